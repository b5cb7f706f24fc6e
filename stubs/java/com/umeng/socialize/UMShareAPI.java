/*
 * Stand-in for the Umeng social SDK (an outside sign-in service). No platform can be reached, so
 * a sign-in with a platform succeeds with a fixed local identity of that platform, handed to the
 * listener on the main thread under the keys each platform uses: QQ "openid" plus "screen_name",
 * "profile_image_url" and "gender"; WeChat "openid" plus "nickname", "headimgurl" and "sex"; Sina
 * "uid", "userName" and "com.sina.weibo.intent.extra.USER_ICON". The profile request answers the
 * same data, and removing a sign-in answers an empty map. isInstall asks the package manager
 * whether the platform's app is installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Results of a platform's screens; the stand-in opens none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String packageName;
        switch (platform) {
            case QQ:
                packageName = "com.tencent.mobileqq";
                break;
            case SINA:
                packageName = "com.sina.weibo";
                break;
            default:
                packageName = "com.tencent.mm";
                break;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_AUTHORIZE, localIdentity(platform), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_GET_PROFILE, localIdentity(platform), listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                          final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    private static Map<String, String> localIdentity(SHARE_MEDIA platform) {
        Map<String, String> data = new HashMap<>();
        switch (platform) {
            case QQ:
                data.put("openid", "local-qq-user");
                data.put("screen_name", "QQ用户");
                data.put("profile_image_url", "");
                data.put("gender", "男");
                break;
            case SINA:
                data.put("uid", "local-sina-user");
                data.put("userName", "微博用户");
                data.put("com.sina.weibo.intent.extra.USER_ICON", "");
                break;
            default:
                data.put("openid", "local-weixin-user");
                data.put("nickname", "微信用户");
                data.put("headimgurl", "");
                data.put("sex", "1");
                break;
        }
        return data;
    }
}
