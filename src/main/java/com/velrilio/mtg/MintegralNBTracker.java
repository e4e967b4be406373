package com.velrilio.mtg;

import android.view.View;

import com.czhj.sdk.logger.SigmobLog;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.velrilio.sdk.widget.BannerEventHandler;

import java.util.Map;

/**
 * The event handler a native campaign is rendered from as a banner: gives the campaign's texts,
 * registers the rendered view with the native handler and reports the tracked clicks and impressions.
 */
public class MintegralNBTracker implements BannerEventHandler {

    /** Hears each tracked event ("click" or "impression") with the ids it is reported for. */
    public interface TrackListener {
        void onTrack(String event, int channelId, int biddingType, String placementId, String unitId);
    }

    private final Object nativeHandler;
    private final Campaign campaign;
    private final Map<String, Object> serverExtra;
    private final TrackListener listener;
    private final int channelId;
    private final int biddingType;

    public MintegralNBTracker(Object nativeHandler, Campaign campaign, Map<String, Object> serverExtra,
                              TrackListener listener, int channelId, int biddingType) {
        this.nativeHandler = nativeHandler;
        this.campaign = campaign;
        this.serverExtra = serverExtra;
        this.listener = listener;
        this.channelId = channelId;
        this.biddingType = biddingType;
    }

    @Override
    public String getTitle() {
        return campaign.getAppName();
    }

    @Override
    public String getDescription() {
        return campaign.getAppDesc();
    }

    @Override
    public String getCallToAction() {
        return campaign.getAdCall();
    }

    @Override
    public void registerView(View view) {
        if (nativeHandler instanceof MBBidNativeHandler) {
            ((MBBidNativeHandler) nativeHandler).registerView(view, campaign);
        } else if (nativeHandler instanceof MBNativeHandler) {
            ((MBNativeHandler) nativeHandler).registerView(view, campaign);
        }
    }

    public void trackClick() {
        track("click");
    }

    public void trackImpression() {
        track("impression");
    }

    private void track(String event) {
        String placementId = String.valueOf(serverExtra.get("placementId"));
        String unitId = String.valueOf(serverExtra.get("unitId"));
        SigmobLog.i(getClass().getSimpleName() + " track " + event + " channelId=" + channelId
                + " biddingType=" + biddingType + " " + placementId + ":" + unitId);
        if (listener != null) {
            listener.onTrack(event, channelId, biddingType, placementId, unitId);
        }
    }
}
