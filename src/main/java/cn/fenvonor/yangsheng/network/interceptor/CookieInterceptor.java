/*
 * Reads the login cookie from YsApp on every request, so a login or logout takes effect from the
 * next call. With no cookie the request passes unchanged; otherwise header() replaces any Cookie
 * header already set.
 */
package cn.fenvonor.yangsheng.network.interceptor;

import android.text.TextUtils;

import cn.fenvonor.yangsheng.context.YsApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录后给每个请求带上登录时保存的 cookie
 */
public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cookie = YsApp.getInstance().getLoginCookie();
        if (!TextUtils.isEmpty(cookie)) {
            request = request.newBuilder().header("Cookie", cookie).build();
        }
        return chain.proceed(request);
    }
}
