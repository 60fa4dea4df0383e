/*
 * Wraps one template (express) native ad from the ad SDK as an INativeAd. load() requests an ad,
 * the express listener keeps the returned view in a pending slot, and show() moves that view into
 * the caller's container inside an inflated layout that has a close button. Three flags drive the
 * state: mLoading blocks overlapping requests and is cleared by a callback or an 8-second handler
 * timeout that fails the request, mLoadingAd makes each request log its outcome once, and
 * mShowing blocks loading while an ad is on screen. hide() is reached from the close button, the
 * SDK close callback and destroy(); it tears down the shown view and, if an ad was showing, reports
 * the close and preloads the next ad.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.log.api.LogUtils;

public class VivoNativeTemplateAd implements INativeAd {

    private static final String TAG = VivoNativeTemplateAd.class.getName();

    /**
     * Message code posted by load() and handled in the constructor's handler, which clears
     * mLoading and fails the pending request.
     */
    private static final int LOADING_TIMEOUT = 1;

    private Activity mActivity;
    private INativeAdListener mListener;

    private OnAdLoadListener mOnAdLoadListener;

    private ViewGroup mContainer;

    private String mPosId;

    private RelativeLayout mNativeLayout;
    private FrameLayout mNativeView;
    private ImageView mCloseButton;

    private UnifiedVivoNativeExpressAd mNativeTemplateAd;
    /**
     * View currently attached to the container; pause/resume forwarding and hide() act on this one
     * only.
     */
    private VivoNativeExpressView mVivoNativeExpressView;
    /**
     * Loaded but not yet shown view; isReady() and load()'s early success both depend on it being
     * non-null, and show() empties it.
     */
    private VivoNativeExpressView mVivoNativeExpressViewTemp;
    /**
     * Set only by the SDK's onAdShow callback, not by show(), so load() is blocked from the
     * impression until hide() runs.
     */
    private boolean mShowing;

    /**
     * True from load() until the first result callback, so each request logs exactly one success
     * or failure event.
     */
    private boolean mLoadingAd;
    private String mScene;

    private Handler mHandler;
    private boolean mLoading = false;
    private ActivityLifecycleAdapter mLifecycleListener;

    private UnifiedVivoNativeExpressAdListener mExpressListener =
            new UnifiedVivoNativeExpressAdListener() {

                @Override
                public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
                    LogUtils.d(TAG, "[vivo native template ad onAdReady] " + vivoNativeExpressView);
                    if (mHandler != null) {
                        // Drops the pending timeout so it cannot fire later and clear mLoading for
                        // a newer request.
                        mHandler.removeCallbacksAndMessages(null);
                    }

                    mLoading = false;

                    if (vivoNativeExpressView != null) {
                        // The load listener is one-shot: it is nulled after use so a repeated
                        // callback cannot report twice.
                        if (mOnAdLoadListener != null) {
                            mOnAdLoadListener.onAdLoaded();
                            mOnAdLoadListener = null;
                        }

                        // Replaces any earlier pending view; the media listener is attached here,
                        // before show() puts the view on screen.
                        mVivoNativeExpressViewTemp = vivoNativeExpressView;
                        mVivoNativeExpressViewTemp.setMediaListener(mMediaListener);

                        if (mLoadingAd) {
                            AdsEventInfo adsEventInfo = new AdsEventInfo();
                            adsEventInfo.setEventName("sdk_request_ad_success");
                            adsEventInfo.setScene(mScene);
                            adsEventInfo.setAdType(AdType.NATIVE);
                            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                            adsEventInfo.setAdPosId(mPosId);
                            ZeusAdsAnalytics.adEvent(adsEventInfo);
                        }
                        mLoadingAd = false;
                    } else {
                        LogUtils.e(TAG, "[load vivo native template ad data is null] ");
                        if (mOnAdLoadListener != null) {
                            mOnAdLoadListener.onAdError(-1, "load vivo native template ad data is null");
                            mOnAdLoadListener = null;
                        }
                        if (mLoadingAd) {
                            AdsEventInfo adsEventInfo = new AdsEventInfo();
                            adsEventInfo.setEventName("sdk_request_ad_failed");
                            adsEventInfo.setScene(mScene);
                            adsEventInfo.setAdType(AdType.NATIVE);
                            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                            adsEventInfo.setAdPosId(mPosId);
                            adsEventInfo.setMsg("load vivo native template ad data is null");
                            ZeusAdsAnalytics.adEvent(adsEventInfo);
                        }
                        mLoadingAd = false;
                    }
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    LogUtils.e(TAG, "[load vivo native template ad onAdFailed] " + vivoAdError.toString());
                    // Drops the pending timeout so it cannot end a newer request.
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    mLoading = false;

                    if (mOnAdLoadListener != null) {
                        // Passes the SDK's own error code and message to the caller.
                        mOnAdLoadListener.onAdError(vivoAdError.getCode(), vivoAdError.getMsg());
                        mOnAdLoadListener = null;
                    }

                    if (mLoadingAd) {
                        AdsEventInfo adsEventInfo = new AdsEventInfo();
                        adsEventInfo.setEventName("sdk_request_ad_failed");
                        adsEventInfo.setScene(mScene);
                        adsEventInfo.setAdType(AdType.NATIVE);
                        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                        adsEventInfo.setAdPosId(mPosId);
                        adsEventInfo.setMsg("code=" + vivoAdError.getCode() + ",msg=" + vivoAdError.getMsg());
                        ZeusAdsAnalytics.adEvent(adsEventInfo);
                    }
                    mLoadingAd = false;
                }

                @Override
                public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                    LogUtils.d(TAG, "[vivo native template ad onClick] ");
                    if (mListener != null) {
                        mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
                    }

                    // Unlike the request events, clicks are logged every time with no flag guard.
                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("click_ad");
                    adsEventInfo.setScene(mScene);
                    adsEventInfo.setAdType(AdType.NATIVE);
                    adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                    adsEventInfo.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(adsEventInfo);
                }

                @Override
                public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                    LogUtils.d(TAG, "[vivo native template ad onAdShow]");
                    if (mListener != null) {
                        mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
                    }
                    // Read by hide(), which only reports a close and reloads once this flag is
                    // set.
                    mShowing = true;

                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("show_ad");
                    adsEventInfo.setScene(mScene);
                    adsEventInfo.setAdType(AdType.NATIVE);
                    adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                    adsEventInfo.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(adsEventInfo);
                }

                @Override
                public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                    LogUtils.d(TAG, "[vivo native template ad onAdClose]");
                    // Goes through the same path as the close button, so closing from the SDK also
                    // reports onAdClose and starts a preload.
                    hide();
                }
            };

    /**
     * Video events are only logged; none of them changes state or reaches the caller.
     */
    private MediaListener mMediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            LogUtils.d(TAG, "[vivo native ad onVideoStart]");
        }

        @Override
        public void onVideoPause() {
            LogUtils.d(TAG, "[vivo native ad onVideoPause]");
        }

        @Override
        public void onVideoPlay() {
            LogUtils.d(TAG, "[vivo native ad onVideoPlay]");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            LogUtils.d(TAG, "[vivo native ad onVideoError]" + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            LogUtils.d(TAG, "[vivo native ad onVideoCompletion]");
        }

        @Override
        public void onVideoCached() {
            LogUtils.d(TAG, "[vivo native ad onVideoCached]");
        }
    };

    public VivoNativeTemplateAd(final Activity activity, String posId) {
        this.mActivity = activity;
        this.mPosId = posId;

        // Layout and ids are found by name in the host app's package, so these resources must be
        // present there for construction to succeed.
        mNativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("zeus_ads_vivo_layout_native_template", "layout", activity.getPackageName()), null, false);
        mNativeView = mNativeLayout.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_native_template", "id", activity.getPackageName()));
        mCloseButton = mNativeLayout.findViewById(activity.getResources().getIdentifier("zeus_ads_vivo_iv_native_ad_close", "id", activity.getPackageName()));
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // Runs on the main looper; when the 8-second timeout fires it clears mLoading so a later
        // load() can start, and tells the pending load listener that the load failed.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "vivo native template ad load timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };

        // Forwards activity pause and resume to the shown view only; a pending, unshown view is
        // not touched. destroy() removes it again.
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

    @Override
    public void setAdListener(INativeAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isReady() {
        // Both the ad object and a pending view are needed; after show() consumes the view this
        // stays false until the next load finishes.
        if (mNativeTemplateAd == null || mVivoNativeExpressViewTemp == null) {
            return false;
        }
        LogUtils.d(TAG, "[vivo native template ad isReady] true");
        return true;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Checks run in a fixed order: destroyed, then showing, then already loaded, then in
        // flight. For example, a second call made before the first ad arrives gets the "is
        // loading" error, while a call made after it arrives succeeds at once.
        if (mActivity == null) {
            LogUtils.e(TAG, "[vivo native template ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo native template ad is destroy");
            }
            return;
        }

        if (mShowing) {
            LogUtils.w(TAG, "[vivo native template ad is showing] ");
            if (listener != null) {
                listener.onAdError(-1, "vivo native template ad is showing");
            }
            return;
        }

        // A pending ad is reused: success is reported at once and no new request is sent.
        if (mNativeTemplateAd != null && mVivoNativeExpressViewTemp != null) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }

        if (mLoading) {
            LogUtils.w(TAG, "[vivo native template ad is loading] " + mPosId);
            if (listener != null) {
                listener.onAdError(-1, "vivo native template ad is loading");
            }
            return;
        }

        // Stored so the express listener can answer this request later.
        this.mOnAdLoadListener = listener;
        this.mLoadingAd = true;

        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("sdk_request_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.NATIVE);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);

        // Requests a fixed 360 by 200 express size; every call creates a new ad object that
        // replaces the previous one.
        AdParams.Builder builder = new AdParams.Builder(mPosId);
        builder.setNativeExpressWidth(360);
        builder.setNativeExpressHegiht(200);
        builder.setVideoPolicy(1);
        mNativeTemplateAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), mExpressListener);
        mNativeTemplateAd.loadAd();
        LogUtils.d(TAG, "[vivo native template ad posId] " + mPosId);

        // clears the loading flag if no callback arrives within 8s
        if (mHandler != null) {
            // Arms the 8000 ms timeout that the handler above acts on.
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
        }

        mLoading = true;
    }

    @Override
    public void show(final Activity activity, final ViewGroup nativeAdContainer, String scene) {
        // Activity, container and scene are stored before any check, so later analytics events
        // carry this scene even if this show fails.
        this.mActivity = activity;
        this.mContainer = nativeAdContainer;
        this.mScene = scene;

        if (mContainer == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "container is null");
            }
            return;
        }

        if (mVivoNativeExpressViewTemp != null) {
            mVivoNativeExpressView = mVivoNativeExpressViewTemp;

            // Empties both the container and the inner frame, so the reused layout ends up holding
            // only this one ad view.
            mContainer.removeAllViews();
            mNativeView.removeAllViews();
            mContainer.addView(mNativeLayout);
            mNativeView.addView(mVivoNativeExpressView);
            mContainer.setVisibility(View.VISIBLE);

            //invalidate
            mVivoNativeExpressViewTemp = null;
        } else {
            // Reached when no ad is pending, for example a second show() without a load in
            // between.
            if (mListener != null) {
                mListener.onAdError(-1, "native ad is not ready");
            }
        }
    }

    @Override
    public void hide() {
        // Can be called when nothing is shown; it then only clears and hides the container.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }

        if (mVivoNativeExpressView != null) {
            // The shown view is destroyed and dropped, so it cannot be shown again.
            mVivoNativeExpressView.destroy();
            mVivoNativeExpressView = null;
        }

        // Reports a close only if an impression was recorded, then preloads with no listener; the
        // result shows up later through isReady().
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }

            load(null);
        }
    }

    @Override
    public void destroy() {
        // hide() runs before the listener is cleared, so a showing ad still reports its close; a
        // null activity afterwards makes later load() calls fail at once.
        hide();

        this.mNativeTemplateAd = null;
        this.mActivity = null;
        this.mOnAdLoadListener = null;
        this.mListener = null;
        ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(mLifecycleListener);
    }
}
