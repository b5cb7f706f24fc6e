/*
 * Stand-in for the Xiaomi push SDK (an outside push service): the result of a command such as
 * "register" or "set-alias", read from the extras of the broadcast that brings it ("command",
 * "command_arguments" as a string list, "result_code" as a long, 0 meaning success).
 */
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.List;

public class MiPushCommandMessage {
    private final String mCommand;
    private final List<String> mCommandArguments;
    private final long mResultCode;

    MiPushCommandMessage(Bundle extras) {
        mCommand = extras.getString("command");
        mCommandArguments = extras.getStringArrayList("command_arguments");
        mResultCode = extras.getLong("result_code", -1L);
    }

    public String getCommand() {
        return mCommand;
    }

    public List<String> getCommandArguments() {
        return mCommandArguments;
    }

    public long getResultCode() {
        return mResultCode;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + mCommand + ", arguments=" + mCommandArguments
                + ", resultCode=" + mResultCode + "}";
    }
}
