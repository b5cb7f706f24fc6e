/*
 * Stand-in for the Xiaomi push SDK (an outside push service). The receiver takes the SDK's
 * broadcasts and hands the message they carry to the matching callback:
 *  - com.xiaomi.mipush.RECEIVE_MESSAGE with a "command" extra: onCommandResult, and for
 *    "register" also onReceiveRegisterResult;
 *  - com.xiaomi.mipush.RECEIVE_MESSAGE with a message: onReceiveMessage, then
 *    onReceivePassThroughMessage when the extra "pass_through" is 1, else
 *    onNotificationMessageClicked (the user tapped the notification);
 *  - com.xiaomi.mipush.MESSAGE_ARRIVED: onNotificationMessageArrived;
 *  - com.xiaomi.mipush.ERROR: onCommandResult with the failed command.
 * The extras each message reads are listed in MiPushMessage and MiPushCommandMessage.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    private static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = intent.getAction();
        if (ACTION_ERROR.equals(action)) {
            onCommandResult(context, new MiPushCommandMessage(extras));
        } else if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, new MiPushMessage(extras));
        } else if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            if (extras.containsKey("command")) {
                MiPushCommandMessage message = new MiPushCommandMessage(extras);
                onCommandResult(context, message);
                if ("register".equals(message.getCommand())) {
                    onReceiveRegisterResult(context, message);
                }
            } else {
                MiPushMessage message = new MiPushMessage(extras);
                onReceiveMessage(context, message);
                if (extras.getInt("pass_through") == 1) {
                    onReceivePassThroughMessage(context, message);
                } else {
                    onNotificationMessageClicked(context, message);
                }
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
