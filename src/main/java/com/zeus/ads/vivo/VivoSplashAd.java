/*
 * Wraps a splash ad from the ad SDK as an ISplashAd. The constructor stores the placement id and
 * texts and decides the orientation once. show(scene) then schedules init() on the main thread 800
 * ms later, and init() builds the request, logs it and starts the SDK load. Results come back
 * through mSplashAdListener: onADPresent counts as both loaded and shown, onNoAD reports an error,
 * and onADDismissed reports the close. mLoadingAd keeps each request's outcome to one analytics
 * event.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.view.Surface;
import android.view.Window;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

/**
 * vivo splash ad
 */

public class VivoSplashAd implements ISplashAd {

    private static final String TAG = VivoSplashAd.class.getName();

    /**
     * 5 * 1000 = 5000 ms, passed to the request as its fetch timeout.
     */
    private static final int FETCH_TIME_OUT = 5 * 1000;

    private Activity mActivity;
    private ISplashAdListener mListener;
    private String mPosId;
    /**
     * Title and description are stored as given and only shortened inside init().
     */
    private String mSplashAdTitle;
    private String mSplashAdDesc;

    private com.vivo.mobilead.splash.VivoSplashAd mSplashAd;
    private boolean mLoadingAd;
    private String mScene;
    /**
     * Decided once in the constructor; rotating the device later does not change it.
     */
    private boolean mIsLandscape;

    private SplashAdListener mSplashAdListener = new SplashAdListener() {
        @Override
        public void onADDismissed() {
            LogUtils.d(TAG, "[vivo splash ad onADDismissed] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtils.e(TAG, "[vivo splash ad onNoAD] " + adError);
            if (mListener != null) {
                mListener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }

            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.SPLASH);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onADPresent() {
            LogUtils.d(TAG, "[vivo splash ad onADPresent] ");
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_success");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.SPLASH);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
            if (mListener != null) {
                mListener.onAdLoaded();
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.SPLASH);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onADClicked() {
            LogUtils.d(TAG, "[vivo splash ad onADClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.SPLASH);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }
    };

    public VivoSplashAd(Activity activity, String posId, String splashAdTitle, String splashAdDesc) {
        this.mActivity = activity;
        this.mPosId = posId;
        this.mSplashAdTitle = splashAdTitle;
        this.mSplashAdDesc = splashAdDesc;

        Window window = activity.getWindow();
        // Landscape if the display is wider than tall; for example 2340x1080 is landscape right
        // away, while 1080x2340 falls through to the rotation check.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        //horizontal
        if (width > height) {
            mIsLandscape = true;
        } else {
            // With no window the mode stays portrait; otherwise a rotation of 90 or 270 degrees
            // also counts as landscape.
            if (window != null) {
                int rotation = window.getWindowManager().getDefaultDisplay().getOrientation();
                LogUtils.d(TAG, "[orientation] " + rotation);
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    mIsLandscape = true;
                }
            }
        }
    }

    private void init(final Activity activity, final String splashPosId, final String splashAdTitle, final String splashAdDesc) {
        // Runs on the main thread after an 800 ms delay, using the arguments captured here, not
        // re-read fields.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "[vivo ad current splash id] " + splashPosId);

                //长度限制
                String appTitle = splashAdTitle;//广告标题 长度：最多5个字
                // Limits are counted in Java chars; for example the seven-character title
                // "ABCDEFG" is sent as "ABCDE", and the description is cut to its first 8 chars
                // the same way.
                if (splashAdTitle.length() > 5) {
                    appTitle = splashAdTitle.substring(0, 5);
                }

                String appDesc = splashAdDesc;//广告描述 长度：最多8个字
                if (splashAdDesc.length() > 8) {
                    appDesc = splashAdDesc.substring(0, 8);
                }

                SplashAdParams.Builder builder = new SplashAdParams.Builder(splashPosId);
                builder.setFetchTimeout(FETCH_TIME_OUT);
                builder.setAppTitle(appTitle);
                builder.setAppDesc(appDesc);

                // 1 = portrait, 2 = landscape
                int orientation = 1;
                if (mIsLandscape) {
                    orientation = 2;
                }
                LogUtils.d(TAG, "[vivo splash ad orientation] " + orientation);
                builder.setSplashOrientation(orientation);

                try {
                    // Set before the SDK call so that the first result callback logs the outcome.
                    mLoadingAd = true;

                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("sdk_request_ad");
                    adsEventInfo.setScene(mScene);
                    adsEventInfo.setAdType(AdType.SPLASH);
                    adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                    adsEventInfo.setAdPosId(mPosId);
                    ZeusAdsAnalytics.adEvent(adsEventInfo);

                    // Each show creates a new SDK splash object that replaces the previous one.
                    mSplashAd = new com.vivo.mobilead.splash.VivoSplashAd(activity, mSplashAdListener, builder.build());
                    mSplashAd.loadAd();
                } catch (Exception e) {
                    LogUtils.w(TAG, "", e);
                    if (mListener != null) {
                        mListener.onAdError(-1, e.getMessage());
                    }
                }
            }
        }, 800L);
    }

    @Override
    public void setAdListener(ISplashAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show(String scene) {
        // The scene is stored before init is scheduled, so the request and result events carry it.
        this.mScene = scene;
        if (mActivity != null) {
            init(mActivity, mPosId, mSplashAdTitle, mSplashAdDesc);
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "vivo splash ad id destroy");
            }
        }
    }

    @Override
    public void destroy() {
        // Only references are dropped; nulling the listener stops later SDK callbacks from
        // reaching the caller.
        if (mSplashAd != null) {
            mSplashAd = null;
        }
        this.mListener = null;
        this.mActivity = null;
    }
}
