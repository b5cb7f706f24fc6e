/*
 * Stand-in for the Umeng push SDK (an outside push service; the served com.umeng.sdk:push:4.2.0
 * fails bytecode verification on the JVM, so it cannot run under Robolectric). No push server is
 * reachable: the agent counts the app starts it is told of and keeps the notification setting.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent sInstance;

    private int mAppStarts;
    private int mDisplayNotificationNumber;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    /** Tells the service that the app was opened (the SDK reports it for its statistics). */
    public void onAppStart() {
        mAppStarts++;
    }

    /** How many of the app's push notifications stay shown at once. */
    public void setDisplayNotificationNumber(int number) {
        mDisplayNotificationNumber = number;
    }
}
