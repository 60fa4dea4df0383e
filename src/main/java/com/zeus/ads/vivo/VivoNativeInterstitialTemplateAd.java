/*
 * Wraps a native express template ad from the ad SDK as an interstitial: load() requests an ad,
 * the SDK listener stores the returned view, and show() places that view in a full-screen dialog.
 * The methods share state through flags: mLoading blocks overlapping requests and is cleared by
 * the SDK callbacks or by an 8-second timeout message, which fails the request. mShowing becomes
 * true only when the SDK reports the ad shown, and mOnReward records a click. Closing the ad
 * destroys the view, reports close and, for reward shows, reward success or failure, then starts
 * the next load. Callers load, wait for onAdLoaded, then show; destroy releases everything and
 * makes later loads fail.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

public class VivoNativeInterstitialTemplateAd implements IInterstitialAd {

    private static final String TAG = VivoNativeInterstitialTemplateAd.class.getName();
    /**
     * Toast text shown during reward shows when the stored adguide flag is set.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";
    /**
     * Message code of the load timeout that load posts and mHandler consumes.
     */
    private static final int LOADING_TIMEOUT = 1;

    /**
     * Set by a click during the current show and read at close to choose between reward success
     * and reward failure.
     */
    private boolean mOnReward = false;
    private Activity mActivity;
    private UnifiedVivoNativeExpressAd mNativeTemplateAd;
    private IInterstitialAdListener mListener;

    /**
     * True from a request until the SDK answers or the timeout fires, and blocks a second request
     * in the meantime.
     */
    private boolean mLoading = false;
    private Handler mHandler;
    private String mPosId;
    /**
     * Set true only in onAdShow and false on close or destroy, so it follows what the SDK reports
     * rather than the show() call.
     */
    private boolean mShowing;
    private String mScene;
    private boolean mIsReward;
    /**
     * Listener of the pending request; each SDK answer notifies it once and then clears it.
     */
    private OnAdLoadListener mOnAdLoadListener;
    /**
     * Marks that sdk_request_ad was logged, so exactly one success or failure event follows it.
     */
    private boolean mLoadingAd;
    /**
     * The loaded ad view; when both it and mNativeTemplateAd are non-null, an ad is ready to show.
     */
    private VivoNativeExpressView mVivoNativeExpressView;

    private VivoNativeInterstitialAdDialog mAdDialog;
    private ViewGroup mContainer;
    private ActivityLifecycleAdapter mLifecycleListener;

    public VivoNativeInterstitialTemplateAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        // The outer frame fills the dialog and mContainer inside it holds the ad view, so the ad
        // can be added and removed without changing the dialog content.
        FrameLayout adContainer = new FrameLayout(mActivity);
        mContainer = new FrameLayout(mActivity);
        adContainer.addView(mContainer);
        initDialog(activity, adContainer);
        // Clears the loading flag and fails the pending request when a load request times out
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "vivo native interstitial ad load timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };

        // Passes activity pause and resume on to the current ad view so its media follows the host
        // activity; when no ad is loaded it does nothing. destroy removes it again.
        mLifecycleListener = new ActivityLifecycleAdapter() {
            @Override
            public void onPause() {
                if (mVivoNativeExpressView != null) {
                    mVivoNativeExpressView.pause();
                }
            }

            @Override
            public void onResume() {
                if (mVivoNativeExpressView != null) {
                    mVivoNativeExpressView.resume();
                }
            }
        };
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(mLifecycleListener);
    }

    /**
     * Builds the dialog once and gives it the outer frame as full-size, centred content; with a
     * null frame no dialog is built and showing never opens one.
     */
    private void initDialog(Activity activity, FrameLayout adContainer) {
        if (adContainer != null) {
            mAdDialog = new VivoNativeInterstitialAdDialog(activity);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mAdDialog.addContentView(adContainer, layoutParams);
        }
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        // An ad already on screen is not ready, even though its objects still exist until close.
        if (!mShowing && mNativeTemplateAd != null && mVivoNativeExpressView != null) {
            LogUtils.d(TAG, "[vivo native interstitial ad is ready] true");
            ready = true;
        }
        return ready;
    }

    @Override
    public void load(final OnAdLoadListener onAdLoadListener) {
        // A null activity means destroy has run, so every request is refused.
        if (mActivity != null) {
            if (mShowing) {
                LogUtils.w(TAG, "[vivo native interstitial ad is showing] ");
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdError(-1, "vivo native interstitial ad is showing");
                }
            } else if (mNativeTemplateAd != null && mVivoNativeExpressView != null) {
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdLoaded();
                }
            } else if (mLoading) {
                LogUtils.w(TAG, "[vivo native interstitial ad is loading] " + mPosId);
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdError(-1, "vivo native interstitial ad is loading");
                }
            } else {
                // Keeps the listener for the SDK callbacks; it is null when the reload after a
                // close calls load(null).
                mOnAdLoadListener = onAdLoadListener;
                mLoadingAd = true;
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("sdk_request_ad");
                eventInfo.setScene(mScene);
                eventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                eventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(eventInfo);

                LogUtils.d(TAG, "[vivo native interstitial ad posId] " + mPosId);
                AdParams.Builder builder = new AdParams.Builder(mPosId);
                builder.setVideoPolicy(1);
                // Each request creates a new SDK ad object that replaces the previous one, and its
                // answers arrive in mExpressListener.
                mNativeTemplateAd = new UnifiedVivoNativeExpressAd(mActivity,
                        builder.build(), mExpressListener);
                mNativeTemplateAd.loadAd();
                if (mHandler != null) {
                    // After 8000 ms the handler clears mLoading, so a request with no answer
                    // cannot block later loads, and tells mOnAdLoadListener of the failure;
                    // onAdReady and onAdFailed remove this message when the SDK answers in time.
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8 * 1000);
                }
                mLoading = true;
            }
        } else {
            LogUtils.e(TAG, "[vivo native  interstitial ad is destroy] ");
            if (onAdLoadListener != null) {
                onAdLoadListener.onAdError(-1, "vivo native interstitial ad is destroy");
            }
        }
    }

    @Override
    public void show(String scene, boolean useReward) {
        // Scene and reward mode are stored first so the show, click and close events of this show
        // carry them.
        mScene = scene;
        mIsReward = useReward;
        // A view that already sits in the container is on screen, so it is not shown again.
        if (mNativeTemplateAd != null && mVivoNativeExpressView != null
                && mVivoNativeExpressView.getParent() == null) {
            mOnReward = false;
            // mShowing stays false until onAdShow. mOnReward is reset so that a click from an
            // earlier show cannot earn this show a reward.
            mShowing = false;
            LogUtils.d(TAG, "[to show vivo native interstitial ad] ");
            showNativeAd();
        } else {
            // Without a loaded ad the error goes to the ad listener, because showing involves no
            // load listener.
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native interstitial ad is not ready,"
                        + "please load first.");
            }
        }
    }

    /**
     * The ad view keeps its own size and is centred in the full-size container. The dialog opens
     * only if it is not already up and the activity is not finishing.
     */
    private void showNativeAd() {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mContainer.addView(mVivoNativeExpressView, layoutParams);
        mContainer.setVisibility(View.VISIBLE);
        if (mAdDialog != null && !mAdDialog.isShowing()) {
            if (activityIsAlive()) {
                mAdDialog.show();
            }
        }
    }

    private boolean activityIsAlive() {
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * Runs on the SDK close and on destroy. The view is destroyed and cleared, so isReady turns
     * false and the next load makes a new request.
     */
    private void hideNativeAd() {
        if (mAdDialog != null && mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mVivoNativeExpressView != null) {
            mVivoNativeExpressView.destroy();
            mVivoNativeExpressView = null;
        }
        // Close and reward callbacks fire only for an ad the SDK reported as shown, so a destroy
        // before onAdShow reports nothing.
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }

            // The reward outcome comes 800 ms after the close callback. Example: with useReward
            // true and a click during the show, onAdReward fires; with no click, onAdRewardFailed
            // fires; with useReward false, neither fires. It goes to the listener of the show,
            // which destroy may clear in the meantime.
            final IInterstitialAdListener listener = mListener;
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward) {
                        if (mOnReward) {
                            if (listener != null) {
                                listener.onAdReward(AdPlatform.VIVO_AD, mPosId);
                            }
                        } else {
                            if (listener != null) {
                                listener.onAdRewardFailed(AdPlatform.VIVO_AD, mPosId);
                            }
                        }
                        mOnReward = false;
                    }
                }
            }, 800);

            // Preloads the next ad without a listener; mShowing is already false here, so load
            // skips its showing branch.
            load(null);
        }
    }

    @Override
    public void destroy() {
        // With the activity cleared first, the reload after a close below and later load calls
        // fail with the destroyed error.
        mActivity = null;
        // Hiding first reports close and reward for an ad on screen while the listener is still
        // set.
        hideNativeAd();

        if (mNativeTemplateAd != null) {
            mNativeTemplateAd = null;
        }

        if (mVivoNativeExpressView != null) {
            mVivoNativeExpressView.destroy();
            mVivoNativeExpressView = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mAdDialog != null) {
            mAdDialog.dismiss();
            mAdDialog.cancel();
            mAdDialog = null;
        }
        // Removes a pending timeout message so it cannot fire after teardown.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mShowing = false;
        mListener = null;
        ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(mLifecycleListener);
    }

    private UnifiedVivoNativeExpressAdListener mExpressListener =
            new UnifiedVivoNativeExpressAdListener() {
                @Override
                public void onAdReady(VivoNativeExpressView adView) {
                    LogUtils.d(TAG, "[vivo native interstitial ad onAdReady]" + adView);
                    // Removes the pending timeout so it cannot clear mLoading later.
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    mLoading = false;
                    if (adView != null) {
                        // The view is stored in mVivoNativeExpressView before the load listener
                        // is notified, so isReady and show already work from onAdLoaded.
                        mVivoNativeExpressView = adView;
                        mVivoNativeExpressView.setMediaListener(mMediaListener);

                        if (mOnAdLoadListener != null) {
                            mOnAdLoadListener.onAdLoaded();
                            mOnAdLoadListener = null;
                        }
                        // The success event is logged only when it answers a request this object
                        // logged.
                        if (mLoadingAd) {
                            AdsEventInfo eventInfo = new AdsEventInfo();
                            eventInfo.setEventName("sdk_request_ad_success");
                            eventInfo.setScene(mScene);
                            eventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                            eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                            eventInfo.setAdPosId(mPosId);
                            ZeusAdsAnalytics.adEvent(eventInfo);
                        }
                        mLoadingAd = false;
                    } else {
                        // A ready callback without a view counts as a failed load, both for the
                        // listener and for analytics.
                        LogUtils.e(TAG, "[load vivo native interstitial ad data is null] ");
                        if (mOnAdLoadListener != null) {
                            mOnAdLoadListener.onAdError(-1, "load vivo native interstitial ad data is null");
                            mOnAdLoadListener = null;
                        }

                        if (mLoadingAd) {
                            AdsEventInfo eventInfo = new AdsEventInfo();
                            eventInfo.setEventName("sdk_request_ad_failed");
                            eventInfo.setScene(mScene);
                            eventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                            eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                            eventInfo.setAdPosId(mPosId);
                            eventInfo.setMsg("load vivo native interstitial ad data is null");
                            ZeusAdsAnalytics.adEvent(eventInfo);
                        }
                        mLoadingAd = false;
                    }
                }

                @Override
                public void onAdFailed(VivoAdError adError) {
                    LogUtils.e(TAG, "[load vivo native interstitial ad onAdFailed] " + adError.toString());
                    // Removes the pending timeout so it cannot end a newer request.
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    // Clearing mLoading lets the next load call send a request at once.
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(adError.getCode(), adError.getMsg());
                        mOnAdLoadListener = null;
                    }
                    if (mLoadingAd) {
                        AdsEventInfo eventInfo = new AdsEventInfo();
                        eventInfo.setEventName("sdk_request_ad_failed");
                        eventInfo.setScene(mScene);
                        eventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                        eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                        eventInfo.setAdPosId(mPosId);
                        // Example: code 3 and msg "no fill" give the message "code=3,msg=no fill".
                        eventInfo.setMsg("code=" + adError.getCode() + ",msg=" + adError.getMsg());
                        ZeusAdsAnalytics.adEvent(eventInfo);
                    }
                    mLoadingAd = false;
                }

                @Override
                public void onAdClick(VivoNativeExpressView adView) {
                    LogUtils.d(TAG, "[vivo native interstitial ad onClick] ");
                    if (mListener != null) {
                        mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
                    }
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.setEventName("click_ad");
                    eventInfo.setScene(mScene);
                    eventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                    eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                    eventInfo.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(eventInfo);
                    // Any click during the show makes the later close report a reward.
                    mOnReward = true;
                }

                @Override
                public void onAdShow(VivoNativeExpressView adView) {
                    LogUtils.d(TAG, "[vivo native interstitial ad onAdShow]");
                    if (mListener != null) {
                        mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
                    }
                    // From here the ad counts as showing, which blocks load and makes isReady
                    // false until close.
                    mShowing = true;
                    if (mIsReward) {
                        // The guide toast appears only in reward shows, and only when the stored
                        // adguide flag is true.
                        if (ZeusStorageManager.getInstance().getBoolean("adguide")) {
                            ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
                        }
                    }
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.setEventName("show_ad");
                    eventInfo.setScene(mScene);
                    eventInfo.setAdType(AdType.NATIVE_INTERSTITIAL);
                    eventInfo.setAdPlat(AdPlatform.VIVO_AD);
                    eventInfo.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(eventInfo);
                }

                @Override
                public void onAdClose(VivoNativeExpressView adView) {
                    LogUtils.d(TAG, "[vivo native interstitial ad onAdClose]");
                    // All close handling, including the reward decision and the reload, happens in
                    // hideNativeAd.
                    hideNativeAd();
                }
            };

    /**
     * Attached to each loaded view in onAdReady; it only logs video events and changes no state.
     */
    private final MediaListener mMediaListener = new MediaListener() {

        @Override
        public void onVideoStart() {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoStart]");
        }

        @Override
        public void onVideoPause() {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoPause]");
        }

        @Override
        public void onVideoPlay() {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoPlay]");
        }

        @Override
        public void onVideoError(VivoAdError error) {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoError]" + error.toString());
        }

        @Override
        public void onVideoCompletion() {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoCompletion]");
        }

        @Override
        public void onVideoCached() {
            LogUtils.d(TAG, "[vivo native interstitial ad onVideoCached]");
        }
    };
}
