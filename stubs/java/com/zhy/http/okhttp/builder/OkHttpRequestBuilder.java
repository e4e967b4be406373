// Stand-in for the HTTP helper library (com.zhy.http.okhttp); it is not that library. Written from this project's callers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/** What GET and form POST builders share: the address and the parameters. */
public abstract class OkHttpRequestBuilder {

    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public abstract RequestCall build();
}
