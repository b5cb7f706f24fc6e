/*
 * Replacement for the okhttputils library (not served by any registry): a OPTIONS request, params in the query.
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class OptionsRequest extends BaseRequest<OptionsRequest> {

    public OptionsRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.url(urlWithQuery()).method("OPTIONS", null);
    }
}
