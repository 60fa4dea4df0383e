/*
 * Shows a vivo banner inside a container supplied by the caller and reports its lifecycle both to
 * an IBannerAdListener and to ZeusAdsAnalytics. Each show builds a fresh UnifiedVivoBannerAd with
 * a 20-second refresh interval. One shared callback object places each ready view into the
 * container. hide tears the banner down and sends a close notification only if a show was
 * reported. destroy calls hide and then drops the container, listener and activity, after which
 * show does nothing.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

public class VivoBannerAd implements IBannerAd {

    private static final String TAG = VivoBannerAd.class.getName();
    private Activity mActivity;
    private String mPosId;
    private ViewGroup mContainer;
    private UnifiedVivoBannerAd mBannerAd;
    private IBannerAdListener mListener;
    /**
     * True from a load request until its first ready or failed result. Request success and failure
     * are therefore logged once per show, and later ready views are not logged as request results.
     */
    private boolean mLoadingAd; //广告加载中
    /**
     * Set by onAdShow and cleared by hide; it decides whether hide sends a close notification.
     */
    private boolean mShowing; //广告显示中
    /**
     * Scene from the latest show call, attached to every analytics event.
     */
    private String mScene;

    public VivoBannerAd(Activity activity, String posId, ViewGroup bannerContainer) {
        mActivity = activity;
        mPosId = posId;
        mContainer = bannerContainer;
    }

    private void init(Activity activity, String posId) {
        LogUtils.d(TAG, "[vivo banner ad posId] " + posId);
        AdParams.Builder builder = new AdParams.Builder(posId);
        // Asks the SDK to reload the banner every 20 seconds.
        builder.setRefreshIntervalSeconds(20);
        // A banner from an earlier show is destroyed first, so it stops refreshing and reporting.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        mBannerAd = new UnifiedVivoBannerAd(activity, builder.build(), mBannerAdListener);
        mBannerAd.loadAd();
        mLoadingAd = true;

        // The request event is logged on every show, pairing with the success or failure event
        // logged in the callbacks.
        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("sdk_request_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.BANNER);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);
    }

    /**
     * Shared by every banner this object creates, so callbacks from any of them run the same code
     * and update the same fields.
     */
    private UnifiedVivoBannerAdListener mBannerAdListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdReady(@NonNull View bannerView) {
            LogUtils.d(TAG, "[vivo banner ad onAdReady] ");
            if (mListener != null) {
                mListener.onAdLoaded();
            }

            // Only the first ready result after a request counts as request success; any later
            // ready view skips this event.
            if(mLoadingAd){
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_success");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.BANNER);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }

            mLoadingAd = false;
            if (mContainer != null) {
                // Old content is removed first so the container holds only the newest banner. It
                // is made visible again in case hide left it gone.
                mContainer.removeAllViews();
                mContainer.setVisibility(View.VISIBLE);

                if (bannerView != null) {
                    mContainer.addView(bannerView);
                }
            }
        }

        @Override
        public void onAdFailed(@NonNull VivoAdError vivoAdError) {
            LogUtils.e(TAG, "[vivo banner ad onAdFailed] code=" + vivoAdError.getCode() + ",msg=" + vivoAdError.getMsg());
            if (mListener != null) {
                mListener.onAdError(vivoAdError.getCode(), vivoAdError.getMsg());
            }
            // Same rule as in onAdReady: only a failure that answers the pending request is logged
            // as a failed request.
            if(mLoadingAd){
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.BANNER);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("code=" + vivoAdError.getCode() + ",msg=" + vivoAdError.getMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdShow() {
            LogUtils.d(TAG, "[vivo banner ad onAdShow] ");
            // Arms hide to send a close notification later.
            mShowing = true;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
            }

            // show_ad is logged on every show callback, unlike the request events, which are gated
            // by mLoadingAd.
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("show_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.BANNER);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[vivo banner ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.BANNER);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClose() {
            LogUtils.d(TAG, "[vivo banner ad onAdClose] ");
            // A close from the banner runs the full hide, which destroys the SDK object and
            // notifies the listener.
            hide();
        }

    };

    @Override
    public void setAdListener(IBannerAdListener adListener) {
        this.mListener = adListener;
    }

    @Override
    public void show(String scene) {
        mScene = scene;
        if (mActivity != null && mContainer != null) {
            init(mActivity, mPosId);
        }
    }

    @Override
    public void hide() {
        // Calling hide twice notifies close only once, because the first call clears mShowing.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
        }
    }

    @Override
    public void destroy() {
        hide();
        // After hide, the container reference is dropped. A later show needs both mActivity and
        // mContainer, which are now null, so it does nothing.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }
        mListener = null;
        mActivity = null;
    }
}
