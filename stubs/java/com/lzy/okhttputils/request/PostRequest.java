/*
 * Replacement for the okhttputils library (not served by any registry): a POST request, params as a form (multipart with files).
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.url(url).method("POST", formBody());
    }
}
