/*
 * Stand-in for the Xiaomi push SDK (an outside push service): a pushed message, read from the
 * extras of the broadcast that brings it ("content", "title", "topic", "alias", "user_account").
 */
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

public class MiPushMessage {
    private final String mContent;
    private final String mTitle;
    private final String mTopic;
    private final String mAlias;
    private final String mUserAccount;

    MiPushMessage(Bundle extras) {
        mContent = extras.getString("content");
        mTitle = extras.getString("title");
        mTopic = extras.getString("topic");
        mAlias = extras.getString("alias");
        mUserAccount = extras.getString("user_account");
    }

    public String getContent() {
        return mContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTopic() {
        return mTopic;
    }

    public String getAlias() {
        return mAlias;
    }

    public String getUserAccount() {
        return mUserAccount;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + mTitle + ", content=" + mContent + ", topic=" + mTopic
                + ", alias=" + mAlias + ", userAccount=" + mUserAccount + "}";
    }
}
