/*
 * Replacement for the okhttputils library (not served by any registry), written from the app's
 * calls: the request callback. parseNetworkResponse runs on the network thread; every other
 * callback runs on the main thread. On failure onError then onAfter are called, never onResponse.
 */
package com.lzy.okhttputils.callback;

import android.support.annotation.Nullable;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** When the request was made: a cancel of its tag after this drops its callbacks. */
    public final long madeAt = OkHttpUtils.tick();

    /** Called on the main thread before the request is built; the params may still be changed. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns the response into the value handed to onResponse; runs on the network thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response);

    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
    }

    public void onAfter(boolean isFromCache, @Nullable T t, Call call, @Nullable Response response, @Nullable Exception e) {
    }
}
