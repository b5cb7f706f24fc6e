/*
 * Sets up the process once at start: HTTP crash reports, the local plan database, the API client,
 * push registration, and a connectivity receiver that posts a NetworkStateEvent on the bus for
 * each change. The static instance is set first in onCreate, so any code can then reach the app
 * object for toasts, stored login values and the device id. Toasts go through runOnMain, so any
 * thread may call them. syncPlans, onGuidLoaded and clearMemoryCache callers read that same
 * static, so they work only after onCreate has run.
 */
package cn.fenvonor.yangsheng.context;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.db.GreenDaoManager;
import cn.fenvonor.yangsheng.db.PlanDao;
import cn.fenvonor.yangsheng.event.NetworkStateEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.model.PlanList;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.lzy.okhttputils.model.HttpParams;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zalnorel.acrash.CrashManager;
import com.zalnorel.acrash.report.http.HttpReporter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

import in.srain.cube.util.LocalDisplay;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用入口：初始化网络、计划库、崩溃上报与网络状态监听，并提供全局的提示与登录信息
 */
public class YsApp extends Application {

    private static final String MIPUSH_APP_ID = "yangsheng";
    private static final String MIPUSH_APP_KEY = "yangsheng";

    /**
     * Null until onCreate runs; set once and never cleared.
     */
    private static YsApp instance;

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        // 先赋值：Activity 的字段初始化和后台线程都会用到
        instance = this;
        super.onCreate();
        LocalDisplay.init(this);
        // The three keys give the parameter names used for each report's title, info and stack,
        // sent to the crash-reports URL built by ApiClient.
        CrashManager.getInstance()
                .setReporter(new HttpReporter(this)
                        .setUrl(new ApiClient.UrlBuilder("/crash-reports").build())
                        .setFirstKey("title")
                        .setSecondKey("info")
                        .setThirdKey("stack"))
                .init(this);
        // Must run before syncPlans reaches the database; GreenDaoManager.getInstance returns null
        // until this line has run.
        GreenDaoManager.init(this);
        ApiClient.init(this);
        // 推送注册
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
        // 网络变化时通知首页（无网时弹出提示）
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Re-reads the current state for each broadcast instead of using the intent
                // extras; a dynamically registered receiver with no handler runs on the main
                // thread, so the post happens there.
                BusHolder.getBus().post(new NetworkStateEvent(isNetworkAvailable(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static YsApp getInstance() {
        return instance;
    }

    /**
     * True only when an active network exists and reports connected; a missing service counts as
     * offline.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Runs on the main thread: at once when already there, else posted to the main looper. */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private void toast(final String text, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A null text becomes an empty string; the application context is used, so no
                // activity needs to be alive for the toast.
                Toast.makeText(YsApp.this, text == null ? "" : text, duration).show();
            }
        });
    }

    public void showToast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    /** A short message; safe from background threads. */
    public void showMessage(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void showErrorToast(String text) {
        // Prefixes a cross mark, e.g. "timeout" is shown as "× timeout"; a null text is shown as
        // "× null", since the concatenation happens before toast checks for null.
        toast("× " + text, Toast.LENGTH_SHORT);
    }

    public void showSuccessToast(String text) {
        // Prefixes a check mark, e.g. "saved" is shown as "√ saved".
        toast("√ " + text, Toast.LENGTH_SHORT);
    }

    /** The device id sent as machine_code: ANDROID_ID, or a generated id kept in the settings. */
    public String getMachineCode() {
        // If ANDROID_ID is usable it is returned as is; otherwise the id stored under machine_code
        // is used, and one is created on the first call, so later calls return the same value
        // until the app's settings are cleared.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // 9774d56d682e549c: the id that many old devices share
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            id = (String) PreferencesUtils.getValue(this, "machine_code", "");
            if (TextUtils.isEmpty(id)) {
                // A random UUID string is 36 characters; removing its four dashes leaves 32 hex
                // characters.
                id = UUID.randomUUID().toString().replace("-", "");
                PreferencesUtils.putValue(this, "machine_code", id);
            }
        }
        return id;
    }

    /** The device's IPv4 address on its active interface, or "" without one. */
    public String getIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address of the first interface that is up and
            // not loopback, in enumeration order; IPv6 addresses are skipped, and any exception is
            // logged and results in "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The cookie stored at login; empty when logged out. */
    public String getLoginCookie() {
        // Returns "" when no cookie is stored under login_cookie.
        return (String) PreferencesUtils.getValue(this, "login_cookie", "");
    }

    public void clearLoginCookie() {
        PreferencesUtils.removeValue(this, "login_cookie");
    }

    public void clearGuid() {
        // Removes the same _Guid key that onGuidLoaded reads.
        PreferencesUtils.removeValue(this, "_Guid");
    }

    /** Caches pages: from the network when it is there, else from the cache. */
    public static void configureWebCache(WebView webView) {
        // DOM storage and the web database are turned on; the cache mode is chosen once, at call
        // time, so a WebView set up offline keeps preferring the cache until this is called again.
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(isNetworkAvailable(webView.getContext())
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /** Replaces the local plans with the user's plans on the server. */
    public static void syncPlans() {
        // One signed request for page 0 with per-page 1440; later pages are never requested.
        HttpParams params = new HttpParams();
        params.put("page", "0");
        params.put("per-page", "1440");
        ApiClient.getSigned(instance, new ApiClient.UrlBuilder("/user-plans").build(), params,
                new JsonCallback<PlanList>(true, false, PlanList.class) {
                    @Override
                    public void onResponse(boolean isFromCache, PlanList planList, Request request,
                                           @Nullable Response response) {
                        // A missing body or item list leaves the local plans as they are instead
                        // of wiping them.
                        if (planList == null || planList.getItems() == null) {
                            return;
                        }
                        PlanDao planDao = GreenDaoManager.getInstance().getSession().getPlanDao();
                        // Delete then insert, so the table ends up holding only the server's
                        // items.
                        planDao.deleteAll();
                        planDao.insertInTx(planList.getItems());
                    }
                });
    }

    /** A new guid has been stored: plan reminders are pushed to it as the alias. */
    public static void onGuidLoaded() {
        // Reads the guid stored under _Guid and passes it to the push SDK as the alias; this needs
        // instance, which onCreate sets.
        MiPushClient.setAlias(instance, (String) PreferencesUtils.getValue(instance, "_Guid", ""), null);
    }
}
