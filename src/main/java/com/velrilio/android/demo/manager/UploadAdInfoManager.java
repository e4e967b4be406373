/*
 * Turns an ad-info record into an upload request and sends it through the shared Retrofit API. The
 * request is built by the private mapper, then passed through the RxUtil transformer and
 * subscribed to. Success and failure are only logged, and nothing is returned to the caller.
 */
package com.velrilio.android.demo.manager;

import android.util.Log;

import com.velrilio.android.demo.network.RetrofitUtil;
import com.velrilio.android.demo.network.request.UploadAdInfoRequest;
import com.velrilio.android.demo.network.response.UploadAdInfoResponse;
import com.velrilio.android.demo.utils.RxUtil;
import com.velrilio.sdk.models.AdInfo;

import io.reactivex.functions.Consumer;

public class UploadAdInfoManager {
    /**
     * A null record is ignored without any log. The lock covers building the request and starting
     * the subscription, not whatever the observable does afterwards.
     */
    public synchronized void uploadAdInfo(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }

        UploadAdInfoRequest request = setModel(adInfo);
        RetrofitUtil.getInstance()
                .getApi()
                .uploadAdInfo(request)
                .compose(RxUtil.ioToMain())
                .subscribe(new Consumer<UploadAdInfoResponse>() {
                    @Override
                    public void accept(UploadAdInfoResponse uploadAdInfoResponse) throws Exception {
                        Log.e("上传Ad成功=========>", "response: " + uploadAdInfoResponse.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The null check avoids calling getMessage on a missing throwable.
                        if (throwable != null) {
                            Log.e("上传Ad异常=========>", "msg: " + throwable.getMessage());
                        }
                    }
                });
    }

    private UploadAdInfoRequest setModel(AdInfo adInfo) {
        UploadAdInfoRequest request = new UploadAdInfoRequest();
        // Adding "" turns any value into text, so a null field is sent as the string "null", not
        // left empty; for example, a null scene becomes "null".
        request.setPlacementId("" + adInfo.getPlacementId());
        request.setNetworkPlacementId("" + adInfo.getNetworkPlacementId());
        // Fields set without the "" prefix keep the type the getter returns.
        request.setNetworkId(adInfo.getNetworkId());
        request.setNetworkName("" + adInfo.getNetworkName());
        request.setGroupId("" + adInfo.getGroupId());
        request.setAbFlag(adInfo.getAbFlag());
        request.setLoadPriority(adInfo.getLoadPriority());
        request.setPlayPriority(adInfo.getPlayPriority());
        request.seteCPM("" + adInfo.geteCPM());
        request.setCurrency("" + adInfo.getCurrency());
        request.setHeaderBidding(adInfo.isHeaderBidding());
        request.setLoadId("" + adInfo.getLoadId());
        request.setUserId("" + adInfo.getUserId());
        request.setAdType(adInfo.getAdType());
        request.setScene("" + adInfo.getScene());
        // An options object is always attached, even when the record has none. Its userId then
        // holds the whole options value's toString.
        UploadAdInfoRequest.OptionsDTO dto = new UploadAdInfoRequest.OptionsDTO();
        if (adInfo.getOptions() != null) {
            dto.setUserId(adInfo.getOptions().toString());
        }
        request.setOptions(dto);
        return request;
    }
}
