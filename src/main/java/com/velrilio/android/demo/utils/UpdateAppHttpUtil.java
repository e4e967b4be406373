/*
 * Connects the update library's HttpManager to OkHttpUtils, so update checks and package downloads
 * share one HTTP client. asyncGet and asyncPost send the params map with the request and pass the
 * response body string to the callback unparsed. download writes the file into path under fileName
 * and relays start, progress and completion. Every failure path turns the request error into a
 * single message through validateError before it reaches the caller.
 */
package com.velrilio.android.demo.utils;

import androidx.annotation.NonNull;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, final @NonNull Callback callBack) {
        // Parsing the returned string is left entirely to the callback; this method only chooses
        // the request type and passes the params on.
        OkHttpUtils.get().url(url)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        callBack.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, final @NonNull Callback callBack) {
        OkHttpUtils.post().url(url)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        callBack.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, final @NonNull FileCallback callback) {
        // Downloads send no params; the URL alone names the file, and FileCallBack is given the
        // target directory and file name.
        OkHttpUtils.get().url(url).build()
                .execute(new FileCallBack(path, fileName) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        callback.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // The base FileCallBack setup runs first, and only then is the update
                        // callback told the download is starting.
                        super.onBefore(request, id);
                        callback.onBefore();
                    }
                });
    }

    /**
     * Prefers the HTTP status when a response exists. For example, code 404 with message Not Found
     * gives "404 Not Found". Otherwise it uses the exception's message, or the exception's class
     * name when that message is null, so a message-less exception still produces readable text.
     */
    private String validateError(Exception e, Response response) {
        if (response != null) {
            return response.code() + " " + response.message();
        }
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
