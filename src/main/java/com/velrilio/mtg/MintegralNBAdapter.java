/*
 * Loads one native ad campaign for a banner slot, renders it into a view through
 * BannerViewManager, and reports each step through the WMCustomBannerAdapter callbacks. loadAd
 * checks the context and IDs and reads an optional size. It then either runs a client bid with
 * BidManager (bidding type 1) or goes straight to loadNativeAd, which picks the handler by bidding
 * type. Load success is reported only after rendering produces a view, so isReady needs both
 * campaign and bannerView. The bid response kept from a client bid is what notifyBiddingResult
 * later reports to.
 */
package com.velrilio.mtg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.czhj.sdk.logger.SigmobLog;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.widget.BannerViewInteractionListener;
import com.velrilio.sdk.widget.BannerViewManager;

import java.util.List;
import java.util.Map;

public class MintegralNBAdapter extends WMCustomBannerAdapter {

    private View bannerView;
    private Campaign campaign;
    private MintegralNBTracker eventHandler;
    /**
     * Holds either an MBBidNativeHandler or an MBNativeHandler depending on bidding type, which is
     * why it is typed as Object. It reaches the tracker in that untyped form.
     */
    private Object nativeAdHandler;
    /**
     * Set only by the first successful client bid and never replaced afterwards. It stays null in
     * the other bidding modes.
     */
    BidResponsed bidResponse;
    /**
     * These stay 0 unless the caller supplies a nonzero size, and they go to BannerViewManager
     * exactly as stored.
     */
    private int adHeight;
    private int adWidth;

    @Override
    public void loadAd(Context activity, Map<String, Object> localExtraData, Map<String, Object> serverExtraData) {

        try {
            // A null context fails at once, before any SDK object is created.
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "activity is null"));
                return;
            }
            // If serverExtraData is null this read throws, and the outer catch reports the failure
            // through callLoadFail.
            String placementId = (String) serverExtraData.get("placementId");
            final String unitId = (String) serverExtraData.get("unitId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId + ":" + unitId);

            if (localExtraData != null) {
                try {
                    Object width = localExtraData.get("ad_key_width");
                    // Zero counts as unset and keeps the current size. The cast expects an
                    // Integer; any other type throws, and the inner catch leaves the size
                    // unchanged, so a bad size never fails the load.
                    if (width != null && ((int) width != 0)) {
                        adWidth = WMBidUtil.parseInt(String.valueOf(width));
                    }
                    Object height = localExtraData.get("ad_key_height");
                    if (height != null && ((int) height != 0)) {
                        adHeight = WMBidUtil.parseInt(String.valueOf(height));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both IDs are required in every bidding mode. If either is empty, the load fails
            // before any request is made.
            if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "placementId or unitId is null"));
                return;
            }

            int biddingType = getBiddingType();
            // Type 1 bids from the client, and the token from a successful bid is what
            // loadNativeAd loads with. All other types skip this step and pass a null token.
            if (biddingType == 1) {
                BidManager bidManager = new BidManager(unitId, placementId);
                // 设置回调
                bidManager.setBidListener(new BidListennning() {
                    @Override
                    public void onFailed(String message) {
                        callLoadFail(new WMAdapterError(
                                WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), placementId + " " + message));
                    }

                    @Override
                    public void onSuccessed(BidResponsed bidResponsed) {
                        if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken())) {
                            // Only the first bid response is kept for win or loss notices,
                            // although every successful bid still starts a load.
                            if (bidResponse == null) bidResponse = bidResponsed;
                            loadNativeAd(activity, serverExtraData, unitId, placementId, bidResponsed.getBidToken());
                        } else {
                            callLoadFail(new WMAdapterError(
                                    WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), placementId + " getBidToken is null"));
                        }
                    }
                });
                bidManager.bid();
            } else {
                loadNativeAd(activity, serverExtraData, unitId, placementId, null);
            }

        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    final void loadNativeAd(final Context activity, final Map<String, Object> serverExtraData, String unitId, String placementId, String token) {
        try {
            Map<String, Object> params = MBNativeHandler.getNativeProperties(unitId, placementId);
            // Asks for a single campaign, which matches onAdLoaded using only the first list
            // entry. The video size is fixed at 720 by 480.
            params.put("ad_num", 1);
            params.put("native_video_width", 720);
            params.put("native_video_height", 480);
            params.put("videoSupport", true);

            NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
                @Override
                public void onAdClick(Campaign campaign) {
                    SigmobLog.i(MintegralNBAdapter.class.getClass().getSimpleName() + " onAdClick()");
                    // Clicks are tracked only for the campaign this adapter loaded. A click
                    // reported for any other campaign is ignored.
                    if (MintegralNBAdapter.this.campaign != null && MintegralNBAdapter.this.campaign.equals(campaign)) {
                        if (eventHandler != null) {
                            eventHandler.trackClick();
                        }
                    }

                }

                @Override
                public void onAdFramesLoaded(List<Frame> frameList) {
                    SigmobLog.i(MintegralNBAdapter.class.getClass().getSimpleName() + " onAdFramesLoaded()");
                }

                @Override
                public void onLoggingImpression(int type) {
                    SigmobLog.i(MintegralNBAdapter.class.getClass().getSimpleName() + "-----------onLoggingImpression---------:" + type);
                    // Impressions are tracked only after onAdLoaded has created the tracker. An
                    // earlier impression callback is logged and nothing more.
                    if (eventHandler != null) {
                        eventHandler.trackImpression();
                    }
                }

                @Override
                public void onAdLoadError(String error) {
                    SigmobLog.i(MintegralNBAdapter.class.getClass().getSimpleName() + " onAdLoadError " + error);
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), error));
                }

                @Override
                public void onAdLoaded(List<Campaign> list, int i) {
                    SigmobLog.i(MintegralNBAdapter.class.getClass().getSimpleName() + " onAdLoaded()");

                    // A null or empty list fails the load, and the unit ID is included in the
                    // message for context.
                    if (list == null || list.isEmpty()) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                "list is null or size be 0 " + unitId));
                        return;
                    }

                    campaign = list.get(0);

                    // nativeAdHandler is assigned before the listener is registered and the load
                    // starts, so it is already set when this callback runs.
                    eventHandler = new MintegralNBTracker(nativeAdHandler, campaign, serverExtraData, null, getChannelId(), getBiddingType());

                    // The tracker is passed to BannerViewManager too, so rendering and interaction
                    // report through the same object. The width and height are the values read in
                    // loadAd, or 0 when unset.
                    BannerViewManager manager = new BannerViewManager(activity, adWidth, adHeight, eventHandler, serverExtraData, new BannerViewInteractionListener() {
                        @Override
                        public void onAdClick() {
                            callBannerAdClick();
                        }

                        @Override
                        public void onAdClose() {
                            try {
                                // Removes the banner from whatever ViewGroup holds it before the
                                // close is reported, so the slot is emptied without extra work
                                // from the caller.
                                if (bannerView != null && bannerView.getParent() != null) {
                                    ViewParent parent = bannerView.getParent();
                                    if (parent instanceof ViewGroup) {
                                        ((ViewGroup) parent).removeView(bannerView);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callBannerAdClosed();
                        }

                        @Override
                        public void onAdRenderError(WMAdapterError adapterError) {
                            callLoadFail(adapterError);
                        }

                        @Override
                        public void onAdRenderSuccess(View view) {
                            // Storing the view before callLoadSuccess means isReady is already
                            // true when success is reported.
                            if (view != null) {
                                bannerView = view;
                                callLoadSuccess();
                            } else {
                                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "onAdRenderSuccess view is null"));
                            }
                        }

                        @Override
                        public void onAdShow() {
                            callBannerAdShow();
                        }

                        @Override
                        public void onAdShowError(WMAdapterError adapterError) {
                            callBannerAdShowError(adapterError);
                        }
                    });

                    // After this call the load ends only through the render success or render
                    // error callbacks above.
                    manager.render();
                }
            };

            // Every tracking callback only logs, and onInterceptDefaultLoadingDialog returns
            // false.
            NativeListener.NativeTrackingListener mNativeTrackingListener = new NativeListener.NativeTrackingListener() {
                @Override
                public void onDismissLoading(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdFramesLoaded---------");
                }

                @Override
                public void onDownloadFinish(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onDownloadFinish---------");
                }

                @Override
                public void onDownloadProgress(int progress) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onDownloadProgress---------");
                }

                @Override
                public void onDownloadStart(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onDownloadStart---------");
                }

                @Override
                public void onFinishRedirection(Campaign campaign, String url) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onFinishRedirection---------");
                }

                @Override
                public boolean onInterceptDefaultLoadingDialog() {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onInterceptDefaultLoadingDialog---------");
                    return false;
                }

                @Override
                public void onRedirectionFailed(Campaign campaign, String url) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onRedirectionFailed---------");
                }

                @Override
                public void onShowLoading(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdFramesLoaded---------");
                }

                @Override
                public void onStartRedirection(Campaign campaign, String url) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onStartRedirection---------");
                }
            };

            // Bidding type 0 loads the server-provided bid string from getHbResponseStr, type 1
            // loads the client bid token, and any other value does a plain load. In each branch
            // the handler is stored first because onAdLoaded passes it to the tracker.
            int biddingType = getBiddingType();
            if (biddingType == 0) {
                nativeAdHandler = new MBBidNativeHandler(params, activity);
                ((MBBidNativeHandler) nativeAdHandler).setAdListener(mNativeAdListener);
                ((MBBidNativeHandler) nativeAdHandler).setTrackingListener(mNativeTrackingListener);
                ((MBBidNativeHandler) nativeAdHandler).bidLoad(getHbResponseStr());
            } else if (biddingType == 1) {
                nativeAdHandler = new MBBidNativeHandler(params, activity);
                ((MBBidNativeHandler) nativeAdHandler).setAdListener(mNativeAdListener);
                ((MBBidNativeHandler) nativeAdHandler).setTrackingListener(mNativeTrackingListener);
                ((MBBidNativeHandler) nativeAdHandler).bidLoad(token);
            } else {
                nativeAdHandler = new MBNativeHandler(params, activity);
                ((MBNativeHandler) nativeAdHandler).setAdListener(mNativeAdListener);
                ((MBNativeHandler) nativeAdHandler).setTrackingListener(mNativeTrackingListener);
                ((MBNativeHandler) nativeAdHandler).load();
            }

        } catch (Exception e) {
            // Any exception thrown while setting up the handler fails the load with that
            // exception's message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }


    @Override
    public void destroyAd() {
        // Clearing these makes isReady return false and getBannerView return null until a new load
        // has rendered.
        if (campaign != null) {
            campaign = null;
        }

        if (bannerView != null) {
            bannerView = null;
        }
        eventHandler = null;
        nativeAdHandler = null;
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        // True only once onAdRenderSuccess has stored a view for the campaign taken in onAdLoaded.
        return (campaign != null && bannerView != null);
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String auctionPrice, Map<String, Object> biddingInfoParams) {
        SigmobLog.i(getClass().getSimpleName() + "notifyBiddingResult:" + isWin + ":" + auctionPrice);
        // Only the client-bid path sets bidResponse, so the other bidding types send no notice. A
        // loss is always sent with the price-not-highest code, whatever auctionPrice holds.
        if (bidResponse != null) {
            if (isWin) {
                bidResponse.sendWinNotice(WindMillAd.sharedAds().getContext());
            } else {
                bidResponse.sendLossNotice(WindMillAd.sharedAds().getContext(), BidLossCode.bidPriceNotHighest());
            }
        }
    }

}
