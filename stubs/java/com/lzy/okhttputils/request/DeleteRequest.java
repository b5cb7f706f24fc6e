/*
 * Replacement for the okhttputils library (not served by any registry): a DELETE request, params in
 * the query and the content, when set, as a text/plain body.
 */
package com.lzy.okhttputils.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class DeleteRequest extends BaseRequest<DeleteRequest> {

    private String content;

    public DeleteRequest(String url) {
        super(url);
    }

    public DeleteRequest content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        RequestBody body = content == null ? null
                : RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), content);
        return builder.url(urlWithQuery()).method("DELETE", body);
    }
}
