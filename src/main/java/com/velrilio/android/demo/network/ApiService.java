package com.velrilio.android.demo.network;

import com.velrilio.android.demo.model.UpdateResponse;
import com.velrilio.android.demo.network.base.BaseResponse;
import com.velrilio.android.demo.network.request.UploadAdInfoRequest;
import com.velrilio.android.demo.network.response.UploadAdInfoResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    /** The update check. */
    @GET("app/version")
    Observable<BaseResponse<UpdateResponse.UpdateModel>> test();

    /** One ad report. */
    @POST("ad/report")
    Observable<UploadAdInfoResponse> uploadAdInfo(@Body UploadAdInfoRequest request);
}
