/*
 * Holds one shared setup point that connects a crash reporter to the process-wide uncaught
 * exception handler. Callers set the reporter first, then call init to install the handler as the
 * default for all threads.
 */
package com.zalnorel.acrash;

import android.content.Context;
import android.util.Log;

import com.zalnorel.acrash.handler.UncaughtHandler;
import com.zalnorel.acrash.report.CrashReporter;

/**
 *
 *          捕获崩溃异常，获取错误信息
 *          加载自定义捕获错误工具类
 *
 */
public class CrashManager {
    private static final String TAG = CrashManager.class.getSimpleName();
    /**
     * This single instance is created eagerly when the class loads.
     */
    private static final CrashManager instance = new CrashManager();
    private CrashReporter reporter;

    private CrashManager() {
    }

    public static CrashManager getInstance() {
        return instance;
    }

    public CrashManager setReporter(CrashReporter reporter) {
        this.reporter = reporter;
        return this;
    }

    /**
     * Call setReporter before this method, because the handler receives whatever reporter is held
     * at this moment. The context argument is not used here.
     */
    public void init(Context context) {
        UncaughtHandler.getInstance().setListener(reporter);
        //将自定义异常处理器设为系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(UncaughtHandler.getInstance());
        // Logs the class of the handler now installed.
        Log.d(TAG, "init success: " + Thread.getDefaultUncaughtExceptionHandler().getClass());
    }
}
