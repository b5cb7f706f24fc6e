/*
 * Replacement for the okhttputils library (not served by any registry): a PUT request, params as a form (multipart with files).
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class PutRequest extends BaseRequest<PutRequest> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.url(url).method("PUT", formBody());
    }
}
