/*
 * Replacement for the okhttputils library (not served by any registry), written from the app's
 * calls: the request builder shared by every method. execute() is synchronous; execute(callback)
 * runs on okhttp's threads and delivers the callbacks on the main thread.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds each request's url, body and tag through the subclass's method() and runs it on the
 * shared OkHttpClient, either synchronously or queued with its callbacks posted to the main
 * thread. No cache is ever read or written, so every callback gets isFromCache false. In
 * okhttputils, by contrast, a cache mode can answer from its cache and pass true.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    /** The HTTP method and body of this request. */
    protected abstract Request.Builder method(Request.Builder builder);

    /** The url with the params as query, for the methods that send them there. */
    protected HttpUrl urlWithQuery() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    /** The params as a form, or as multipart when files are among them. */
    protected RequestBody formBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        return multipart.build();
    }

    private Call newCall() {
        Request request = method(new Request.Builder()).tag(tag).build();
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    public Response execute() throws IOException {
        return newCall().execute();
    }

    public <T> void execute(final AbsCallback<T> callback) {
        if (OkHttpUtils.getInstance().isCancelled(tag, callback)) {
            return;
        }
        callback.onBefore(this);
        final Call call;
        try {
            call = newCall();
        } catch (final RuntimeException e) {
            callback.onError(false, null, null, e);
            callback.onAfter(false, null, null, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call c, final Response response) {
                final T result;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    result = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled() || OkHttpUtils.getInstance().isCancelled(tag, callback)) {
                            return;
                        }
                        callback.onResponse(false, result, call.request(), response);
                        callback.onAfter(false, result, call, response, null);
                    }
                });
            }
        });
    }

    private <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response,
                                         final Exception e) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled() || OkHttpUtils.getInstance().isCancelled(tag, callback)) {
                    return;
                }
                callback.onError(false, call, response, e);
                callback.onAfter(false, null, call, response, e);
            }
        });
    }
}
