/*
 * Wraps OkHttpUtils so callers can send GET, POST, PUT, OPTIONS and DELETE requests to one API
 * whose URLs come from UrlBuilder, optionally signed with a key fetched from the server first.
 * init configures the shared OkHttpUtils client that every request method uses. When no guid is
 * stored in preferences, init also starts loadGuid, which chains the sign-key fetch into a signed
 * user registration and saves the returned guid. Every request method resolves its final URL
 * through buildUrl on a new thread, which moves an id parameter into the path, then issues the
 * call from the Android main thread with the caller's tag, params and callback. The signed
 * variants first subscribe to the shared signKey observable, which performs one blocking network
 * call per subscription, and add sign and r parameters; deleteSigned additionally hashes the
 * params through signParams.
 */
package cn.fenvonor.yangsheng.api;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.fenvonor.yangsheng.network.interceptor.CookieInterceptor;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ApiClient {

    /**
     * Serves two roles: it is the errno value that marks a successful JSON response, and it is the
     * version number UrlBuilder writes after "ysv". Changing it therefore changes both the success
     * check and every URL.
     */
    private static final int SUCCESS_CODE = 1;

    public static final boolean DEBUG = false;
    /**
     * Host for the default BASE_URL, and the only name the hostname verifier in init accepts,
     * compared ignoring letter case.
     */
    private static final String HOST = "api.service.example";
    // 系统属性 yangsheng.api 可将接口指向另一台服务器(如本机的测试服务器)，默认为HOST
    private static final String BASE_URL = System.getProperty("yangsheng.api", "https://" + HOST + "/");

    //https 证书
    public static final String CERTIFICATE = "-----BEGIN CERTIFICATE-----\n" +
            "MIIDjzCCAncCCQC18q3epAKX8TANBgkqhkiG9w0BAQUFADCBkTELMAkGA1UEBhMC\n" +
            "Y24xDjAMBgNVBAgMBWh1bmFuMREwDwYDVQQHDAhjaGFuZ3NoYTENMAsGA1UECgwE\n" +
            "eHhjYjENMAsGA1UECwwEeHhjYjEkMCIGA1UEAwwbbGFvcmVuLmNvbRtbRBtbRBtb\n" +
            "RBtbRBtbRAgIMRswGQYJKoZIhvcNAQkBFgx4eGNiQHh4Y2IuY24wHhcNMTYwMzMw\n" +
            "MDMxMDA5WhcNMjYwMzI4MDMxMDA5WjCBgDELMAkGA1UEBhMCY24xDjAMBgNVBAgM\n" +
            "BWh1bmFuMREwDwYDVQQHDAhjaGFuZ3NoYTENMAsGA1UECgwEeHhjYjENMAsGA1UE\n" +
            "CwwEeHhjYjETMBEGA1UEAwwKbGFvcmVuLmNvbTEbMBkGCSqGSIb3DQEJARYMeHhj\n" +
            "YkB4eGNiLmNuMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0U+CsqnZ\n" +
            "ryRMDalCScoDRn8eV4rhcftHqSsMquwkX+6mTzVHX4bV48PAaPf/ySReaQOEcm3D\n" +
            "7QfYbpI9rZVCsrpCAJ8MBQ/GOgAGcwM+alQ9nSzY1bhi81u29FisRq4J8VJTR5qd\n" +
            "ZPui8w17L/dxtoxIacq8sjFMKl4zMRNbvcyGzaX4qgCOieMGL2FGKynaQFHXm9iT\n" +
            "8lD2qmmsx6rmL3pscRErG1HWPFgiN18i01Hq0Ggpnb8yvR0GtAoGgRT5FAKc4VTh\n" +
            "tT3c3ahqwFL+/vp8fokZeSEHG4DSh0Kvr3K+by/TIAhGFdccz1d4ljIs0ALuRqTl\n" +
            "LND/+d+bKMZP8wIDAQABMA0GCSqGSIb3DQEBBQUAA4IBAQBIDRMH2Ou1c0FgZAj5\n" +
            "tGCutmYNtAYHXgxEcpDkLD8VslQacnYbAmK9EtrRZW/STKfQwBK6Z5BHoJGyyPnb\n" +
            "8hSCWSjTsB/I2GtxD/mLzMHlMz4f7ar6trh7Mfzxj6HWg4MqvrBGPYb3NzsoGcbJ\n" +
            "E/kZx4DRqqi2UfNE9KKh7lSvE0/LjxNsWINI6IHsODmToljJPekT9yL/bkpz7uQ5\n" +
            "FhNXQa9kqrAYv3lsc0n4Zp/PUjRnTuCL5+pS0eEHSnOEzuZEBNqvBQdVQdwsg43J\n" +
            "iMhC1mnQhtfrAFhq38MSQtmgIJ1mkPw6MjxbQxRT5V2Mejf6SMdqDDB+CranVFnW\n" +
            "gvr2\n" +
            "-----END CERTIFICATE-----";

    /**
     * get请求参数 id转路径
     * post参数 加入sign
     */

    public static void init(Application application) {
        OkHttpUtils.init(application);
        // The PEM text in CERTIFICATE is handed to the client as the certificates to trust for
        // https. NO_CACHE makes every request go to the network, and the cookie interceptor is
        // added to the client used by all request methods.
        OkHttpUtils.getInstance()
                .setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // A server chosen through the yangsheng.api property must present this
                        // same host name for https connections to pass this check.
                        return hostname.equalsIgnoreCase(HOST);
                    }
                })
                .setCertificates(CERTIFICATE)
                .setCacheMode(CacheMode.NO_CACHE)
                .addInterceptor(new CookieInterceptor());

        // A guid is requested only when the stored "_Guid" preference is missing or empty, so it
        // is fetched at startup until one has been stored.
        if (TextUtils.isEmpty((String) PreferencesUtils.getValue(application, "_Guid", ""))) {
            loadGuid();
        }
    }

    //开启新线程获取
    private static Observable<String> signKey = Observable.create(new Observable.OnSubscribe<String>() {
        // Cold observable: every subscriber, meaning loadGuid and each signed request, triggers
        // its own blocking POST to the sign-keys endpoint. It has to run off the main thread,
        // which the callers arrange with subscribeOn. It never calls onCompleted; callers use only
        // the single onNext value that each handled path emits.
        @Override
        public void call(Subscriber<? super String> subscriber) {
            // Stays empty on every handled failure path, so the subscriber still receives a value
            // and the chained request goes out with an empty sign key.
            String signKey = "";

            try {
                // execute() blocks this thread until the server answers; the URL is BASE_URL +
                // "ysv1/sign-keys" as produced by UrlBuilder.
                String signKeyResponse = OkHttpUtils.post(new UrlBuilder("/sign-keys").build())
                        .params("machine_code", YsApp.getInstance().getMachineCode())
                        .execute()
                        .body()
                        .string();

                // An empty body is handled like the other failures: the empty key is emitted at
                // once and the rest of the parsing is skipped.
                if (TextUtils.isEmpty(signKeyResponse)) {
                    // 空响应同其他失败：发出空签名，请求照常发出并由回调收到结果
                    subscriber.onNext(signKey);
                    return;
                }
                JSONObject jsonObject = new JSONObject(signKeyResponse);
                // Responses share one envelope: errno is the status, and rsm holds the payload as
                // a nested JSON string. A missing errno defaults to 0, which counts as failure
                // because success is 1.
                String err = jsonObject.optString("err", "");
                int errno = jsonObject.optInt("errno", 0);
                String rsm = jsonObject.optString("rsm", "");

                switch (errno) {
                    case SUCCESS_CODE:
                        // rsm is itself JSON text, so it is parsed a second time; a missing
                        // sign_key gives an empty string from optString.
                        signKey = new JSONObject(rsm).optString("sign_key");
                        break;
                    default:
                        // The user is told the fetch failed, but control still falls through to
                        // emit the empty key below.
                        YsApp.getInstance().showMessage("获取签名失败");
                        break;
                }
            } catch (IOException e) {
                // Network and parse errors are only logged, so the empty key is still emitted and
                // the dependent request is not blocked.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            subscriber.onNext(signKey);
        }
    });

    /**
     * Registers the device and returns an observable that emits the server's guid. The received
     * sign key is put under sign so it becomes part of the hashed string, and the MD5 of that
     * string is then put under sign for sending. Worked example with key K and machine code M: the
     * sorted keys give "machine_code=M&phone_type=Android&r=ysv1/users&sign=K", and its MD5 hex is
     * what goes out as sign.
     */
    private static Observable<String> requestGuid(final String sign) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String guid = "";

                try {
                    HttpParams params = new HttpParams();
                    params.put("sign", sign);
                    params.put("phone_type", "Android");
                    params.put("machine_code", YsApp.getInstance().getMachineCode());
                    // r equals the path after BASE_URL for the /users request, the same value the
                    // signed methods derive by cutting BASE_URL off the URL.
                    params.put("r", "ysv1/users");

                    //排序
                    Map<String, String> sortMap = sortParams(params.urlParamsMap);
                    StringBuilder psBuilder = new StringBuilder();
                    for (Map.Entry<String, String> entry : sortMap.entrySet()) {
                        psBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                    }
                    // Drops the trailing "&" left by the loop; the map holds four entries here, so
                    // the builder is never empty.
                    psBuilder.delete(psBuilder.length() - 1, psBuilder.length());
                    params.put("sign", md5(psBuilder.toString()));

                    // Like the key fetch, this call blocks; loadGuid runs the whole chain on a new
                    // thread.
                    String guidResponse = OkHttpUtils.post(new UrlBuilder("/users").build())
                            .params(params)
                            .execute()
                            .body()
                            .string();
                    // An empty body ends the call without emitting anything, so loadGuid's handler
                    // never runs and no guid is stored.
                    if (TextUtils.isEmpty(guidResponse)) {
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(guidResponse);
                    String err = jsonObject.optString("err", "");
                    int errno = jsonObject.optInt("errno", 0);
                    String rsm = jsonObject.optString("rsm", "");
                    // On success rsm is parsed again to read guid; any other errno is reported to
                    // the subscriber as an error.
                    switch (errno) {
                        case SUCCESS_CODE:
                            JSONObject response = new JSONObject(rsm);
                            guid = response.optString("guid");
                            break;
                        default:
                            subscriber.onError(new Exception("Fail to get Guid form Server"));
                            break;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(new Exception("Fail to get Guid form Server"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(new Exception("Fail to get Guid form Server"));
                }
                subscriber.onNext(guid);
            }
        });
    }

    /**
     * Resolves the request URL by moving an id parameter into the path. For example, url BASE_URL
     * + "ysv1/articles" with params {id=42, page=2} emits BASE_URL + "ysv1/articles/42", and id is
     * passed to removeUrl so that only page=2 is left as a parameter. Without an id, url is
     * emitted unchanged. The caller's params object is the one modified.
     */
    @NonNull
    private static Observable<String> buildUrl(final String url, final HttpParams params) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String pathUrl = url;
                String completeUrl;

                //处理有id的情况
                for (Map.Entry<String, String> entry : sortParams(params.urlParamsMap).entrySet()) {
                    // The map is sorted only to read each key's first value; keys are unique, so
                    // at most one entry can match.
                    if (TextUtils.equals("id", entry.getKey())) {
                        params.removeUrl("id");
                        // Only the first value of id is used, joined with a single "/"; a url that
                        // already ends in "/" would get a double slash.
                        completeUrl = pathUrl + "/" + entry.getValue();
                        subscriber.onNext(completeUrl);
                        return;
                    }
                }

                // No id was found, so the URL goes out as given and params stay untouched.
                subscriber.onNext(pathUrl);
            }
        });
    }


    /**
     * Fetches a sign key, then the guid, both on one new thread, and hands the guid to the main
     * thread. The empty onError swallows failures, so a failed load leaves the preference empty
     * and the next init call tries again.
     */
    public static void loadGuid() {
        signKey
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        return requestGuid(s);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }


                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String guid) {
                        // Synchronizing on ApiClient.class serializes the save, and lets notifyAll
                        // wake any thread blocked in wait() on that same monitor. Empty guids are
                        // ignored, so waiters are woken only after a real guid has been written.
                        // The preference is written before onGuidLoaded and notifyAll run.
                        synchronized (ApiClient.class) {
                            if (!TextUtils.isEmpty(guid)) {
                                PreferencesUtils.putValue(YsApp.getInstance(), "_Guid", guid);
                                YsApp.onGuidLoaded();
                                ApiClient.class.notifyAll();
                            }
                        }
                    }
                });
    }

    /**
     * Puts an MD5 over all parameters under sign and then removes r, so r is part of the hash but
     * is not sent. Parameters other than sign are joined as key=value& in sorted key order, and an
     * existing sign value is appended last rather than in its sorted place. Example: {time=5, a=1,
     * sign=K, r=x} hashes "a=1&r=x&time=5&sign=K".
     */
    public static void signParams(HttpParams params) {
        //排序
        Map<String, String> sortedOptionalParams = sortParams(params.urlParamsMap);

        //拼接待md5签名的字符串
        StringBuilder builder = new StringBuilder();
        String sign = null;
        for (Map.Entry<String, String> entry : sortedOptionalParams.entrySet()) {
            if (TextUtils.equals("sign", entry.getKey())) {
                sign = entry.getValue();
            } else {
                builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }

        }
        // With no sign value only the trailing "&" is dropped, so {a=1, b=2} hashes "a=1&b=2".
        if (TextUtils.isEmpty(sign)) {
            builder.delete(builder.length() - 1, builder.length());
        } else {
            builder.append("sign").append("=").append(sign);
        }


        //md5签名
        String md5Message = md5(builder.toString());

        Logger.e("md5 message after " + md5Message);
        // The old sign entry is removed before the hash is put, so the params end up holding the
        // hash under that key.
        params.removeUrl("sign");
        params.put("sign", md5Message);

        //在签名之后移除r参数
        params.removeUrl("r");
    }

    /**
     * 排序
     */
    private static Map<String, String> sortParams(LinkedHashMap<String, List<String>> params) {
        //排序 LinkedHashMap->TreeMap->String
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        };
        // Flattens the multi-valued params into one value per key by keeping only the first value.
        // Keys are ordered by String.compareTo, which compares UTF-16 code units, so uppercase
        // sorts before lowercase ("Z" before "a"). The signature strings depend on this exact
        // order. A key whose value list is empty would make get(0) throw.
        Map<String, String> sortMap = new TreeMap<>(comparator);

        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            sortMap.put(entry.getKey(), entry.getValue().get(0));
        }
        return sortMap;
    }


    /**
     * 对字符串全文md5加密
     *
     * @return 加密后的字符串
     */
    public static String md5(String text) {
        // Returns the 32-character lowercase hex MD5 of text's bytes in the platform default
        // charset, which is UTF-8 on Android. If the MD5 algorithm is unavailable, it returns the
        // decimal String.hashCode of text instead.
        String resultStr;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            resultStr = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            resultStr = String.valueOf(text.hashCode());
        }
        return resultStr;
    }

    public static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255 and
            // prints "ff", not "ffffffff".
            String s = Integer.toHexString(buffer[i] & 0xFF);
            // Single-digit values get a leading zero so each byte takes exactly two characters:
            // byte 5 prints "05".
            if (s.length() == 1)
                sb.append('0');
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Unsigned GET. buildUrl resolves the id on a new thread, and the request is then started from
     * the main thread with the remaining params. tag is attached to the request, and callback
     * receives the result.
     */
    public static void get(final Object tag, final String url, final HttpParams params, final AbsCallback callback) {
        buildUrl(url, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String s) {
                        // params here no longer contain id if buildUrl moved it into the path.
                        OkHttpUtils.get(s)
                                .tag(tag).
                                params(params)
                                .execute(callback);
                    }
                });
    }

    /**
     * Signed GET: subscribes to signKey, which makes one blocking key fetch per call, puts the raw
     * key under sign, resolves the URL, and then adds r as the URL minus BASE_URL. Example: url
     * BASE_URL + "ysv1/articles" with id=7 gives request URL BASE_URL + "ysv1/articles/7" and r =
     * "ysv1/articles/7".
     */
    public static void getSigned(final Object tag, final String url, final HttpParams params, final AbsCallback callback) {
        signKey
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        // The key is added before buildUrl runs, so sign is in params when the id
                        // is extracted; an empty key from a failed fetch is still put.
                        params.put("sign", s);
                        return buildUrl(url, params);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String s) {
                        // url must start with BASE_URL, as UrlBuilder's output does. substring
                        // only cuts off a prefix of that length, and a URL shorter than BASE_URL
                        // makes it throw.
                        params.put("r", s.substring(BASE_URL.length()));
                        OkHttpUtils.get(s)
                                .tag(tag)
                                .params(params)
                                .execute(callback);
                    }
                });
    }

    /**
     * Unsigned POST with the same flow as get: buildUrl on a new thread, then OkHttpUtils.post
     * from the main thread with the remaining params.
     */
    public static void post(final Object tag, final String url, final HttpParams params, final AbsCallback callback) {

        //对url 和 id处理
        buildUrl(url, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String s) {
                        OkHttpUtils.post(s)
                                .tag(tag)
                                .params(params)
                                .execute(callback);
                    }
                });
    }


    /**
     * Signed POST with the same sign-key, id and r handling as getSigned.
     */
    public static void postSigned(final Object tag, final String url, final HttpParams params, final AbsCallback callback) {

        signKey
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        params.put("sign", s);
                        return buildUrl(url, params);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String s) {
                        // r is derived from the final URL, so it includes the id segment when
                        // buildUrl added one.
                        params.put("r", s.substring(BASE_URL.length()));

                        OkHttpUtils.post(s)
                                .tag(tag)
                                .params(params)
                                .execute(callback);
                    }
                });
    }

    /**
     * Unsigned PUT with the same flow as get, sent through OkHttpUtils.put.
     */
    public static void put(final Object tag, final String url, final HttpParams params, final AbsCallback callback) {

        buildUrl(url, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String s) {
                        OkHttpUtils.put(s)
                                .tag(tag)
                                .params(params)
                                .execute(callback);
                    }
                });
    }

    /**
     * Signed PUT with the same sign-key, id and r handling as getSigned.
     */
    public static void putSigned(final Object tag, final String url, final HttpParams params, final AbsCallback callback) {
        signKey
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        params.put("sign", s);
                        return buildUrl(url, params);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String s) {
                        params.put("r", s.substring(BASE_URL.length()));
                        OkHttpUtils.put(s)
                                .tag(tag)
                                .params(params)
                                .execute(callback);
                    }
                });
    }


    /**
     * Unsigned OPTIONS with the same flow as get, sent through OkHttpUtils.options.
     */
    public static void options(final Object tag, final String url, final HttpParams params, final AbsCallback callback) {
        buildUrl(url, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String s) {
                        OkHttpUtils.options(s)
                                .tag(tag)
                                .params(params)
                                .execute(callback);
                    }
                });
    }

    /**
     * Signed OPTIONS with the same sign-key, id and r handling as getSigned.
     */
    public static void optionsSigned(final Object tag, final String url, final HttpParams params, final AbsCallback callback) {
        signKey
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        params.put("sign", s);
                        return buildUrl(url, params);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String s) {
                        params.put("r", s.substring(BASE_URL.length()));
                        OkHttpUtils.options(s)
                                .tag(tag)
                                .params(params)
                                .execute(callback);
                    }
                });
    }


    /**
     * Unsigned DELETE: params are not passed through .params(); their text form from
     * params.toString() is sent as the request body with every "[" and "]" removed. Square
     * brackets inside parameter values are stripped as well.
     */
    public static void delete(final Object tag, final String url, final HttpParams params, final AbsCallback callback) {
        buildUrl(url, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String s) {
                        OkHttpUtils.delete(s)
                                .tag(tag)
                                .content(params.toString().replace("[", "").replace("]", ""))//参数通过content手动传输
                                .execute(callback);

                    }
                });

    }

    /**
     * Signed DELETE, and the only request method that runs params through signParams. After the
     * URL is resolved it adds r, the stored guid and machine_code, so all three are covered by the
     * hash, which then takes the raw key's place under sign. signParams removes r, so r is hashed
     * but not sent.
     */
    public static void deleteSigned(final Object tag, final String url, final HttpParams params, final AbsCallback callback) {
        signKey
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        params.put("sign", s);
                        return buildUrl(url, params);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String url) {
                        params.put("r", url.substring(BASE_URL.length()));
                        // guid reads as empty until loadGuid has stored one, and that empty value
                        // is still signed and sent.
                        params.put("guid", (String) PreferencesUtils.getValue(YsApp.getInstance(), "_Guid", ""));
                        params.put("machine_code", YsApp.getInstance().getMachineCode());

                        //在签名前处理guid与machine_code参数
                        signParams(params);

                        // The signed params go out twice: once through .params() and once as the
                        // bracket-stripped text in the body.
                        OkHttpUtils.delete(url)
                                .tag(tag)
                                .params(params)
                                .content(params.toString().replace("[", "").replace("]", ""))//参数另通过content手动传输
                                .execute(callback);

                    }
                });
    }

    /**
     * Builds absolute API URLs as BASE_URL + "ysv" + SUCCESS_CODE + path. path is expected to
     * start with "/" and BASE_URL to end with "/", so "/users" becomes BASE_URL + "ysv1/users".
     */
    public static class UrlBuilder {
        private String path = "";

        public UrlBuilder(String path) {
            this.path = path;
        }

        public String build() {
            // Locale.US keeps the %d digits in ASCII regardless of the device locale.
            return String.format(Locale.US, "%sysv%d%s", BASE_URL, SUCCESS_CODE, path);
        }
    }
}
