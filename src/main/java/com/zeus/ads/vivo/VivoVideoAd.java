/*
 * Wraps the vivo unified reward-video SDK behind IRewardVideoAd and reports each stage to both the
 * caller's listeners and ZeusAdsAnalytics. load() builds a fresh SDK ad object, attaches the two
 * SDK listeners below and starts an 8-second timer. The first of onAdReady, onAdFailed or the
 * timer answers the stored load listener; answers to an earlier, replaced request are ignored.
 * show(scene) plays a loaded ad, and the first of onAdShow or onVideoStart marks it as showing. On
 * close, the reward result is sent 500 ms later and the next ad is loaded right away. Every
 * callback shares the flags mLoading, mLoaded, mShowing, mOnReward and mLoadingAd, so their order
 * of setting matters.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

public class VivoVideoAd implements IRewardVideoAd {

    private static final String TAG = VivoVideoAd.class.getName();

    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "观看完整视频获得奖励！";

    /**
     * Message code for the load timeout; on it the handler fails the request through error(), which
     * lets a new load start and tells the waiting listener.
     */
    private static final int LOADING_TIMEOUT = 1;

    private Handler mHandler;

    private Activity mActivity;
    private IRewardVideoAdListener mListener;
    private OnAdLoadListener mOnAdLoadListener;

    /**
     * True from onAdReady until the first show callback or any error, which is the window in which
     * isReady and show succeed.
     */
    private boolean mLoaded;
    private boolean mOnReward = false;
    /**
     * Blocks overlapping loads; it is cleared by the ready callback, by error, or by the 8-second
     * timeout.
     */
    private boolean mLoading = false;
    private String mPosId;

    /**
     * Set when sdk_request_ad is sent, so that exactly one success or failure event follows it. A
     * playback error after onAdReady sends no failure event because this is already false.
     */
    private boolean mLoadingAd;
    private String mScene;
    private String mRewardTips;
    /**
     * Lets show() run once per display even though onAdShow and onVideoStart both call it; closeAd
     * acts only while it is true.
     */
    private boolean mShowing;

    private UnifiedVivoRewardVideoAd mRewardVideoAd;

    public VivoVideoAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        // Bound to the main looper, so the timeout runs on the main thread whichever thread called
        // load.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    error(-1, "vivo video ad load timeout");
                }
            }
        };
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isReady() {
        if (mRewardVideoAd != null && mLoaded) {
            LogUtils.d(TAG, "[vivo video ad is ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        if (mActivity != null) {
            // An ad that is already loaded answers success at once without a new request.
            if (mRewardVideoAd != null && mLoaded) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } else {
                // A second caller during a load gets error -1, and its listener is not stored; the
                // first caller's listener stays pending.
                if (mLoading) {
                    LogUtils.w(TAG, "[vivo video ad is loading] " + mPosId);
                    if (listener != null) {
                        listener.onAdError(-1, "vivo video ad is loading");
                    }
                    return;
                }
                this.mOnAdLoadListener = listener;
                LogUtils.d(TAG, "[vivo video ad posId] " + mPosId);

                mLoadingAd = true;
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.VIDEO);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);

                AdParams.Builder builder = new AdParams.Builder(mPosId);
                // Each load replaces the previous SDK object and gets an ad listener of its own;
                // both listeners are attached before loadAd so that no early callback is missed.
                mRewardVideoAdListener = new RewardVideoAdListener();
                mRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, builder.build(), mRewardVideoAdListener);
                mRewardVideoAd.setMediaListener(mMediaListener);
                mRewardVideoAd.loadAd();
                // Clears the loading flag if the SDK does not answer in time
                if (mHandler != null) {
                    // An 8000 ms timeout; onAdReady and error remove it, as does destroy.
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                }
                mLoading = true;
            }
        } else {
            LogUtils.e(TAG, "[vivo video ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo video ad is destroy");
            }
        }
    }

    @Override
    public void show(String scene) {
        // The scene is stored before the readiness check, so later analytics events carry the
        // latest scene even when this call fails.
        mScene = scene;
        if (mActivity != null && mRewardVideoAd != null && mLoaded) {
            // Resets the per-display state, so a reward or showing flag from an earlier display
            // cannot leak into this one.
            mRewardTips = REWARD_SCENE_PLAY_COMPLETE_TIPS;
            mOnReward = false;
            mShowing = false;
            mRewardVideoAd.showAd(mActivity);
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "vivo video ad is not ready,please load first.");
            }
        }
    }

    @Override
    public void destroy() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
        if (mHandler != null) {
            // Drops any pending timeout, so the handler will not touch flags after teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
        this.mListener = null;
        this.mActivity = null;
    }

    /**
     * Runs once per display. Clearing mLoaded makes isReady false and makes the next load() fetch
     * a new ad rather than report the spent one.
     */
    private void show() {
        if (!mShowing) {
            mShowing = true;
            mLoaded = false;

            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }
            // The tip toast is shown only when the stored boolean "adguide" is true.
            if (ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(mRewardTips);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }
    }

    /**
     * Sends an error to whichever party is waiting. With a load still pending, the load listener
     * gets it and is cleared. Otherwise the show listener gets it, for example when onVideoError
     * arrives after onAdReady has already answered the load.
     */
    private void error(int code, String msg) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mLoading = false;
        mLoaded = false;
        if (mOnAdLoadListener != null) {
            mOnAdLoadListener.onAdError(code, msg);
            mOnAdLoadListener = null;
        } else {
            if (mListener != null) {
                mListener.onAdError(code, msg);
            }
        }
        // A failure event is sent only for a request that sdk_request_ad started and that has not
        // yet resolved.
        if (mLoadingAd) {
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("sdk_request_ad_failed");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            adsEventInfo.setMsg("code=" + code + ",msg=" + msg);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }
        mLoadingAd = false;
    }

    private RewardVideoAdListener mRewardVideoAdListener;

    private class RewardVideoAdListener implements UnifiedVivoRewardVideoAdListener {

        @Override
        public void onAdReady() {
            LogUtils.d(TAG, "[vivo video ad onAdLoad] ");
            if (this != mRewardVideoAdListener) {
                return;
            }
            // Cancels the timeout, so it cannot later clear mLoading for an ad that already
            // arrived.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mLoaded = true;
            // The load listener is answered once and then cleared, so a later error goes to
            // mListener instead.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_success");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.VIDEO);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdFailed(VivoAdError vivoError) {
            LogUtils.e(TAG, "[vivo video ad onAdFailed] code=" + vivoError.getCode() + ",msg=" + vivoError.getMsg());
            if (this != mRewardVideoAdListener) {
                return;
            }
            error(vivoError.getCode(), vivoError.getMsg());
        }

        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[vivo video ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "[vivo video ad onAdShow] ");
            show();
        }

        @Override
        public void onAdClose() {
            LogUtils.d(TAG, "[vivo video ad onAdClose] ");
            closeAd();
        }

        @Override
        public void onRewardVerify() {
            LogUtils.d(TAG, "[vivo video ad onRewardVerify] ");
            // One of two paths that grant the reward; onVideoCompletion sets the same flag.
            mOnReward = true;
        }

        // Acts only while showing, so duplicate close callbacks report once. onAdClose is sent at
        // once, and the reward result is posted 500 ms later. mOnReward is read when that posted
        // task runs, so a verify that arrives within the delay still counts.
        private void closeAd() {
            if (mShowing) {
                mShowing = false;
                if (mListener != null) {
                    mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
                }
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnReward) {
                            if (mListener != null) {
                                mListener.onAdReward(AdPlatform.VIVO_AD, mPosId);
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onAdRewardFailed(AdPlatform.VIVO_AD, mPosId);
                            }
                        }
                        // Cleared after reporting, so the next display starts without a reward.
                        mOnReward = false;
                    }
                }, 500);
                // Preloads the next ad. With no load listener, a failure of this preload reaches
                // mListener through error(). Because show() cleared mLoaded, this issues a real
                // request unless one is already in flight.
                load(null);
            }
        }
    }

    private MediaListener mMediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            LogUtils.d(TAG, "[vivo video ad onVideoStart] ");
            // Also marks the display, which covers the case where onVideoStart comes before
            // onAdShow; the mShowing guard keeps it to one run.
            show();
            if (mListener != null) {
                mListener.onVideoPlayStart(AdPlatform.VIVO_AD, mPosId);
            }
        }

        @Override
        public void onVideoPause() {
            LogUtils.d(TAG, "[vivo video ad onVideoPause] ");
        }

        @Override
        public void onVideoPlay() {
            LogUtils.d(TAG, "[vivo video ad onVideoPlay] ");
        }

        @Override
        public void onVideoError(VivoAdError vivoError) {
            LogUtils.e(TAG, "[vivo video ad onVideoError] msg=" + vivoError.getMsg());
            // A playback error goes through error(), which clears mLoaded and mLoading and
            // notifies mListener when no load is pending.
            error(vivoError.getCode(), vivoError.getMsg());
        }

        @Override
        public void onVideoCompletion() {
            LogUtils.d(TAG, "[vivo video ad onVideoCompletion] ");
            if (mListener != null) {
                mListener.onVideoPlayFinish(AdPlatform.VIVO_AD, mPosId);
            }
            // Playing to the end grants the reward on its own, even if onRewardVerify never
            // arrives.
            mOnReward = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("play_finish");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.VIDEO);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onVideoCached() {
            LogUtils.d(TAG, "[vivo video ad onVideoCached] ");
        }
    };
}
