/*
 * Turns an uncaught exception on a thread into one report and then ends the app. onThreadCrash
 * builds a title from the package name, version name and code, and the thread name. It builds a
 * second string of device fields, passes both to the subclass's sendReport, and then kills its own
 * process. onCrash only logs the throwable.
 */
package com.zalnorel.acrash.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.zalnorel.acrash.handler.CrashListener;

/**
 *
 *          崩溃报告基类：组织标题与设备信息，交给子类发送，然后结束进程
 *
 */
public abstract class CrashReporter implements CrashListener {
    private static final String TAG = CrashReporter.class.getSimpleName();
    protected final Context context;

    public CrashReporter(Context context) {
        this.context = context;
    }

    /**
     * Sends one report: firstParam is the title (app and version), secondParam the device info.
     */
    protected abstract void sendReport(String firstParam, String secondParam, Throwable throwable);

    @Override
    public void onCrash(Throwable throwable) {
        Log.e(TAG, "uncaught exception", throwable);
    }

    @Override
    public void onThreadCrash(Thread thread, Throwable throwable) {
        // If the package lookup fails, the stack trace is printed and the title carries an empty
        // version.
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + "(" + info.versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = context.getPackageName() + " " + version + " crashed in " + thread.getName();
        String device = "model=" + Build.MODEL + "; brand=" + Build.BRAND
                + "; sdk=" + Build.VERSION.SDK_INT + "; release=" + Build.VERSION.RELEASE;
        // The process is killed as soon as this returns, so work that sendReport leaves to run
        // later may never run.
        sendReport(title, device, throwable);
        //报告发出后结束进程
        Process.killProcess(Process.myPid());
    }
}
