package com.velrilio.android.demo.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API on Retrofit. The base URL is the system property api.base.url.
 */
public class RetrofitUtil {

    public static final String BASE_URL_PROPERTY = "api.base.url";
    private static final String DEFAULT_BASE_URL = "https://api.media-app.example/";

    private static RetrofitUtil instance;

    private final String baseUrl;
    private final ApiService api;

    private RetrofitUtil(String baseUrl) {
        this.baseUrl = baseUrl;
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /** Rebuilt when the base URL setting has changed since the last call. */
    public static synchronized RetrofitUtil getInstance() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitUtil(baseUrl);
        }
        return instance;
    }

    public ApiService getApi() {
        return api;
    }
}
