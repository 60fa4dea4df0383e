/*
 * Wraps the vivo unified interstitial SDK in video mode (loadVideoAd and showVideoAd) behind
 * IFullScreenVideoAd, so one instance loads, shows and reloads a full-screen video ad for a
 * position id. load creates a new UnifiedVivoInterstitialAd wired to a new listener of its own,
 * kept in mInterstitialVideoAdListener, and arms an 8-second timer. The listener's callbacks
 * update mLoading and mLoaded, answer the one-shot load listener or the long-lived
 * IFullScreenVideoAdListener, and send analytics events. show needs a completed load and a live
 * activity; each close triggers the next load, and destroy makes later loads fail with -1.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

/**
 * @desc vivo 插屏视频 广告
 */
public class VivoInterstitialVideoAd implements IFullScreenVideoAd {

    private static final String TAG = VivoInterstitialVideoAd.class.getName();

    /**
     * The SDK ad object, recreated on each real load request and dropped by destroy.
     */
    private UnifiedVivoInterstitialAd mInterstitialVideoAd;
    private String mPosId;
    private IFullScreenVideoAdListener mListener;
    private Activity mActivity;
    /**
     * Set by onAdReady and cleared by onAdShow or onAdFailed; show does not clear it, so isReady
     * stays true between showVideoAd and the onAdShow callback.
     */
    private boolean mLoaded;
    private Handler mHandler;
    private static final int LOADING_TIMEOUT = 1;
    private String mScene;
    /**
     * Blocks overlapping requests; cleared by ready, failure or the timeout message.
     */
    private boolean mLoading = false;
    /**
     * Receives one request's result and is then nulled; while it is null, failures go to
     * mListener.
     */
    private OnAdLoadListener mOnAdLoadListener;
    /**
     * Marks a request started by load, limiting each request to one success or failure analytics
     * event.
     */
    private boolean mLoadingAd;

    public VivoInterstitialVideoAd(Activity activity, String posId) {
        this.mActivity = activity;
        this.mPosId = posId;
        // On timeout mLoading is cleared, so a request the SDK never answers stops blocking new
        // loads, and the pending listener is told that the load failed.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "vivo interstitial video ad load timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };
    }

    @Override
    public void setAdListener(IFullScreenVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        // This readiness test has no showing check; only the SDK object and mLoaded decide it.
        boolean isReady = (mInterstitialVideoAd != null && mLoaded);
        if (isReady) {
            LogUtils.d(TAG, "[vivo interstitial video ad is ready] true");
        }
        return isReady;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // A null activity means destroy has run, so the request is refused with -1.
        if (mActivity != null) {
            // A cached ad is reported as loaded without a new request.
            if (mInterstitialVideoAd != null && mLoaded) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return;
            }
            // A call during a request is rejected with -1; the first caller still gets the SDK
            // result.
            if (mLoading) {
                LogUtils.w(TAG, "[vivo interstitial video ad is loading] " + mPosId);
                if (listener != null) {
                    listener.onAdError(-1, "vivo interstitial video ad is loading");
                }
                return;
            }
            mOnAdLoadListener = listener;
            LogUtils.d(TAG, "[vivo interstitial video ad posId] " + mPosId);
            mLoadingAd = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("sdk_request_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
            AdParams.Builder builder = new AdParams.Builder(mPosId);
            // Every SDK object gets a listener of its own, so a late answer from a replaced one
            // cannot mark the new object ready.
            mInterstitialVideoAdListener = new InterstitialVideoAdListener();
            mInterstitialVideoAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), mInterstitialVideoAdListener);
            mInterstitialVideoAd.loadVideoAd();
            if (mHandler != null) {
                // For example, with no SDK callback within 8000 ms, the caller is told of the
                // failure, mLoading turns false and the next load issues a new request.
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000L);
            }
            mLoading = true;
            return;
        }
        LogUtils.e(TAG, "[vivo interstitial video ad is destroy] ");
        if (listener != null) {
            listener.onAdError(-1, "vivo interstitial video ad is destroy");
        }
    }

    @Override
    public void show(String scene) {
        mScene = scene;
        // showVideoAd takes the activity, so a destroyed instance reports "not ready" through
        // mListener instead of showing.
        if (mInterstitialVideoAd != null && mLoaded && mActivity != null) {
            mInterstitialVideoAd.showVideoAd(mActivity);
        } else if (mListener != null) {
            mListener.onAdError(-1, "vivo interstitial video ad is not ready,please load first.");
        }
    }

    @Override
    public void destroy() {
        if (mInterstitialVideoAd != null) {
            mInterstitialVideoAd = null;
        }
        // Drops a pending timeout message; unlike a close, destroy sends no event to mListener.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener = null;
        mActivity = null;
    }

    private InterstitialVideoAdListener mInterstitialVideoAdListener;

    private class InterstitialVideoAdListener implements UnifiedVivoInterstitialAdListener {
        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "[vivo interstitial video ad onAdShow] ");
            // The shown ad is consumed here, so after this point isReady is false and load issues
            // a new request.
            mLoaded = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClose() {
            LogUtils.d(TAG, "[vivo interstitial video ad onAdClose] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
            // Preloads the next ad; mLoaded is already false from onAdShow, so this starts a real
            // request whose failure reaches mListener.onAdError.
            load(null);
        }

        @Override
        public void onAdReady(boolean isVideo) {
            LogUtils.d(TAG, "[vivo interstitial video ad onAdReady] ");
            if (this != mInterstitialVideoAdListener) {
                return;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            // Clearing the handler and mLoading ends the guard, so later loads return this cached
            // ad.
            mLoading = false;
            mLoaded = true;
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_success");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(TAG, "[vivo interstitial video ad onAdFailed] " + vivoAdError);
            if (this != mInterstitialVideoAdListener) {
                return;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // A failure also clears mLoaded, so an ad cached earlier is no longer reported ready.
            mLoaded = false;
            // The error goes to the caller that started the request, or to mListener when there
            // was none, as with the reload after a close.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(vivoAdError.getCode(), vivoAdError.getMsg());
                mOnAdLoadListener = null;
            } else {
                if (mListener != null) {
                    mListener.onAdError(vivoAdError.getCode(), vivoAdError.getMsg());
                }
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + vivoAdError.getCode() + ",msg=" + vivoAdError.getMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[vivo interstitial video ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }
    }
}
