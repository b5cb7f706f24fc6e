/*
 * Installed as the default uncaught handler, it forwards each crash to a single shared listener.
 * It does this in two steps: directly on the failing thread, then on a new thread that has its own
 * Looper.
 */
package com.zalnorel.acrash.handler;

import android.os.Looper;

import com.zalnorel.acrash.util.Checks;

public class UncaughtHandler implements Thread.UncaughtExceptionHandler {

    private static final UncaughtHandler INSTANCE = new UncaughtHandler();
    /**
     * This stays null until setListener is called. A crash before that point throws inside this
     * handler.
     */
    private CrashListener listener;

    public static UncaughtHandler getInstance() {
        return INSTANCE;
    }

    public void setListener(CrashListener crashListener) {
        Checks.notNull("crashListener", crashListener);
        this.listener = crashListener;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        // This call has no try block. If it throws, the second thread is never started.
        listener.onCrash(throwable);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The new thread needs a message queue for work that needs a Looper. loop() then
                // blocks, which keeps this thread alive after the listener returns.
                Looper.prepare();
                try {
                    listener.onThreadCrash(thread, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Looper.loop();
            }
        }).start();
    }
}
