/*
 * Wraps the vivo unified interstitial SDK behind IInterstitialAd, so that one instance loads,
 * shows and reloads a single interstitial for a position id, optionally as a click-for-reward ad.
 * load builds a fresh UnifiedVivoInterstitialAd and arms an 8-second timer. The inner
 * InterstitialAdListener receives the SDK callbacks, updates the shared flags mLoading, mLoaded,
 * mShowing and mOnReward, and forwards events to either the one-shot load listener or the
 * long-lived IInterstitialAdListener, sending analytics events along the way. show needs a
 * completed load, and closing a shown ad starts the next load by itself. After destroy, load only
 * reports an error.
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
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

/**
 * @desc vivo 插屏广告
 */
public class VivoInterstitialAd implements IInterstitialAd {

    private static final String TAG = VivoInterstitialAd.class.getName();

    /**
     * The SDK ad object, replaced on every real load request and dropped by destroy; its callbacks
     * act on this instance's flags.
     */
    private UnifiedVivoInterstitialAd mInterstitialAd;
    private String mPosId;
    private IInterstitialAdListener mListener;
    private Activity mActivity;
    /**
     * True from onAdReady until show is called; together with a non-null mInterstitialAd it makes
     * isReady true and makes load answer at once from the cached ad.
     */
    private boolean mLoaded = false;
    /**
     * Set in onAdShow and cleared on close or destroy; while true, isReady is false and load
     * rejects with -1.
     */
    private boolean mShowing = false;
    private Handler mHandler;
    /**
     * The what-code of the delayed message that ends the loading guard.
     */
    private static final int LOADING_TIMEOUT = 1;
    /**
     * Captured by show and read later by onAdShow and the delayed close task; mScene stays null in
     * the request event of any load made before the first show.
     */
    private boolean mIsReward;
    private String mScene;
    /**
     * Set by onAdClick and read 500 ms after close to choose between onAdReward and
     * onAdRewardFailed; reset at each show and after that decision.
     */
    private boolean mOnReward = false;
    /**
     * Guards against overlapping requests; cleared by onAdReady, onAdFailed or the timeout
     * message.
     */
    private boolean mLoading = false;
    /**
     * Per-request listener, told the result once and then nulled; while it is null, load failures
     * go to mListener instead.
     */
    private OnAdLoadListener mOnAdLoadListener;
    /**
     * The listener of the latest request; the load answers of earlier requests are ignored.
     */
    private InterstitialAdListener mInterstitialAdListener;
    /**
     * Marks a request started by load, so each request sends at most one success or failure
     * analytics event.
     */
    private boolean mLoadingAd;
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    public VivoInterstitialAd(Activity activity, String posId) {
        this.mActivity = activity;
        this.mPosId = posId;
        // The timeout clears mLoading, so a request the SDK never answers stops blocking new
        // loads, and tells the pending load listener that the load failed.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "vivo interstitial ad load timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        boolean isReady = (!mShowing && mInterstitialAd != null && mLoaded);
        if (isReady) {
            LogUtils.d(TAG, "[vivo interstitial ad is ready] true");
        }
        return isReady;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // A null activity means destroy has run, so the request is refused with -1.
        if (mActivity != null) {
            if (mShowing) {
                LogUtils.w(TAG, "[vivo interstitial ad is showing] ");
                if (listener != null) {
                    listener.onAdError(-1, "vivo interstitial ad is showing");
                }
                return;
            }
            // A cached ad is reported as loaded without a new SDK request.
            if (mInterstitialAd != null && mLoaded) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return;
            }
            // A second call during a request is rejected, not queued; the first caller's listener
            // still waits for the SDK result.
            if (mLoading) {
                LogUtils.w(TAG, "[vivo interstitial ad is loading] " + mPosId);
                if (listener != null) {
                    listener.onAdError(-1, "vivo interstitial ad is loading");
                }
                return;
            }
            mOnAdLoadListener = listener;
            LogUtils.d(TAG, "[vivo interstitial ad posId] " + mPosId);
            mLoadingAd = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("sdk_request_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
            AdParams.Builder builder = new AdParams.Builder(mPosId);
            // Every request creates a new SDK object with its own inner listener, so the previous
            // object is discarded and its late answers are ignored.
            mInterstitialAdListener = new InterstitialAdListener();
            mInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), mInterstitialAdListener);
            mInterstitialAd.loadAd();
            if (mHandler != null) {
                // If no SDK callback arrives within 8000 ms, the handler fails the request and a
                // later load starts a fresh one.
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000L);
            }
            mLoading = true;
            return;
        }
        LogUtils.e(TAG, "[vivo interstitial ad is destroy] ");
        if (listener != null) {
            listener.onAdError(-1, "vivo interstitial ad is destroy");
        }
    }

    @Override
    public void show(String scene, boolean isReward) {
        mScene = scene;
        mIsReward = isReward;
        // mLoaded is cleared right after showAd, so a second show before the SDK calls back
        // reports "not ready" instead of showing again.
        if (mInterstitialAd != null && mLoaded) {
            mOnReward = false;
            LogUtils.d(TAG, "[to show vivo interstitial ad] ");
            mInterstitialAd.showAd();
            mLoaded = false;
        } else if (mListener != null) {
            mListener.onAdError(-1, "vivo interstitial ad is not ready,please load first.");
        }
    }

    @Override
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        // If an ad is on screen, a close is sent first so the caller gets a matching close before
        // the listener is released.
        if (mShowing) {
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
            mShowing = false;
        }
        if (mHandler != null) {
            // Removes any pending timeout message so it cannot fire after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener = null;
        mActivity = null;
    }

    private class InterstitialAdListener implements UnifiedVivoInterstitialAdListener {

        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "[vivo interstitial ad onAdShow] ");
            if (mHandler != null) {
                // Cancels the timeout left from the request that produced this ad.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mLoaded = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }
            // The guide toast appears only for reward shows, and only when the stored "adguide"
            // flag is true.
            if (mIsReward && ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
            }
            mShowing = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setReward(mIsReward);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClose() {
            LogUtils.d(TAG, "[vivo interstitial ad onAdClosed] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
            mShowing = false;
            // The reward decision runs 500 ms later on the main thread, after onAdClose. For
            // example, show("x", true), a click sets mOnReward, then the close sends onAdClose and
            // about 500 ms later onAdReward; without a click it sends onAdRewardFailed.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward) {
                        if (mOnReward) {
                            if (mListener != null) {
                                mListener.onAdReward(AdPlatform.VIVO_AD, mPosId);
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onAdRewardFailed(AdPlatform.VIVO_AD, mPosId);
                            }
                        }
                        mOnReward = false;
                    }
                }
            }, 500);
            // Preloads the next ad; mShowing is already false, so the request is not rejected, and
            // with a null listener a failure reaches mListener.onAdError.
            load(null);
        }

        @Override
        public void onAdReady(boolean isVideo) {
            LogUtils.d(TAG, "[vivo interstitial ad onAdReady] ");
            if (this != mInterstitialAdListener) {
                return;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mLoaded = true;
            // Only the caller that started this request is told of success; mListener gets no
            // load-success event.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }
            // Ready callbacks that do not follow a load request send no success event.
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_success");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(TAG, "[vivo interstitial ad onAdFailed] " + vivoAdError);
            if (this != mInterstitialAdListener) {
                return;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // A failure goes to the pending load listener if there is one, otherwise to mListener;
            // mLoaded is left unchanged.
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
                adsEventInfo.setAdType(AdType.INTERSTITIAL);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + vivoAdError.getCode() + ",msg=" + vivoAdError.getMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[vivo interstitial ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }
            // Any click during the show counts as earning the reward checked on close.
            mOnReward = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.INTERSTITIAL);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }
    }
}
