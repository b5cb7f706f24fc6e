/*
 * Stand-in for the Xiaomi push SDK's client (an outside push service; no push server is reachable).
 * Registering and setting an alias succeed at once: the result goes to the app's push receiver as
 * the SDK's command broadcast (com.xiaomi.mipush.RECEIVE_MESSAGE with command, command_arguments
 * and result_code 0).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        sendCommand(context, "register", "local-" + context.getPackageName() + "-" + appId);
    }

    public static void setAlias(Context context, String alias, String category) {
        sendCommand(context, "set-alias", alias);
    }

    private static void sendCommand(Context context, String command, String argument) {
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", command);
        intent.putStringArrayListExtra("command_arguments", new ArrayList<>(Arrays.asList(argument)));
        intent.putExtra("result_code", 0L);
        context.sendBroadcast(intent);
    }
}
