/*
 * Stand-in for the Umeng social SDK (an outside share and sign-in service): the platforms the app
 * shares to and signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ
}
