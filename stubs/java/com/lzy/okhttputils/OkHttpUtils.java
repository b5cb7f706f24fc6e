/*
 * Replacement for the okhttputils library (not served by any registry), written from the app's
 * calls. It hands every request on to okhttp3: one shared OkHttpClient configured here (hostname
 * verifier, trusted certificates, interceptors), the request builders for each method, cancel by
 * tag (a request made before the cancel calls back nothing), and a main-thread Handler that delivers the callbacks.
 */
package com.lzy.okhttputils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.request.DeleteRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.OptionsRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.lzy.okhttputils.request.PutRequest;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils instance;
    private static Application context;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS);
    private OkHttpClient client;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    public static void init(Application app) {
        context = app;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static OptionsRequest options(String url) {
        return new OptionsRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public Handler getDelivery() {
        return delivery;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    private synchronized OkHttpUtils change() {
        if (client != null) {
            builder = client.newBuilder();
            client = null;
        }
        return this;
    }

    public OkHttpUtils setHostnameVerifier(HostnameVerifier verifier) {
        change().builder.hostnameVerifier(verifier);
        return this;
    }

    /** HTTPS trusts exactly the given PEM certificates. */
    public OkHttpUtils setCertificates(String... certificates) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            for (String pem : certificates) {
                Certificate certificate = factory.generateCertificate(
                        new ByteArrayInputStream(pem.getBytes(Charset.forName("UTF-8"))));
                keyStore.setCertificateEntry(Integer.toString(index++), certificate);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            change().builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad certificate", e);
        }
        return this;
    }

    public OkHttpUtils setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public OkHttpUtils addInterceptor(Interceptor interceptor) {
        change().builder.addInterceptor(interceptor);
        return this;
    }

    private static final AtomicLong clock = new AtomicLong();

    /** The next tick of the clock that orders callbacks and cancels. */
    public static long tick() {
        return clock.incrementAndGet();
    }

    /** For each cancelled tag, the tick of its last cancel. */
    private final Map<Object, Long> cancelledAt = Collections.synchronizedMap(new WeakHashMap<Object, Long>());

    /** Whether the tag was cancelled after the request with this callback was made. */
    public boolean isCancelled(Object tag, AbsCallback<?> callback) {
        Long at = tag == null ? null : cancelledAt.get(tag);
        return at != null && callback.madeAt < at;
    }

    /**
     * Cancels the queued and running requests made with this tag: no callback of a request made
     * before the cancel is called, also when it is sent only later (a signed request waiting for
     * its sign key). Requests made after the cancel run as usual.
     */
    public void cancelTag(Object tag) {
        cancelledAt.put(tag, tick());
        OkHttpClient current = getOkHttpClient();
        for (Call call : current.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : current.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
