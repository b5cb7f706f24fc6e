/*
 * Receives each uncaught throwable twice: first on the crashing thread, then on a separate looper
 * thread.
 */
package com.zalnorel.acrash.handler;

public interface CrashListener {
    void onCrash(Throwable throwable);

    void onThreadCrash(Thread thread, Throwable throwable);
}
