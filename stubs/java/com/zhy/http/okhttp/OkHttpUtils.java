// Stand-in for the HTTP helper library (com.zhy.http.okhttp); it is not that library. Written from this project's callers.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/** Entry point: builders whose calls go out through one shared OkHttp client. */
public class OkHttpUtils {

    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
