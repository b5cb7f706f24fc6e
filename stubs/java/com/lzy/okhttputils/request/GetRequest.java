/*
 * Replacement for the okhttputils library (not served by any registry): a GET request, params in the query.
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.url(urlWithQuery()).method("GET", null);
    }
}
