/*
 * Adapts the vivo ad SDK to the Zeus ad plugin interface. It reports which ad types it serves and
 * builds the matching vivo-backed ad object for each create call. SDK initialization waits for
 * privacy consent. init stores the app id and initializes at once only if consent was already
 * given; otherwise initialization waits for a call to onPrivacyPolicyAgree. mInit gates every
 * factory method, so before initialization is requested each create call logs an error and returns
 * null. Each factory also returns null, without logging, when its activity, position id or other
 * required argument is missing.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.log.api.LogUtils;

public class VivoAd extends IAdPluginAdapter implements PrivatePolicyCallback {

    private static final String TAG = VivoAd.class.getName();
    /**
     * App id taken from AdInitParams. When it is null or empty, onPrivacyPolicyAgree never
     * initializes the SDK and mInit stays false.
     */
    private String mAppId;
    /**
     * Set once the SDK init call has been issued, not when its callback reports success. A failure
     * is only logged, so mInit remains true after it.
     */
    private boolean mInit;

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.VIVO_AD;
    }

    @Override
    public boolean isSupport(AdType adType) {
        return adType == AdType.SPLASH
                || adType == AdType.BANNER
                || adType == AdType.INTERSTITIAL
                || adType == AdType.NATIVE_INTERSTITIAL
                || adType == AdType.NATIVE
                || adType == AdType.VIDEO
                || adType == AdType.FULLSCREEN_VIDEO;
    }

    @Override
    public void init(Context context, AdInitParams adInitParams) {
        LogUtils.i(TAG, "[vivo ad plugin init] version=v5.0.0");
        mAppId = adInitParams.getAppId();

        // 是否已经同意隐私协议
        if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            // Consent is already recorded, so initialization runs now instead of waiting for the
            // callback.
            onPrivacyPolicyAgree();
        }
    }

    @Override
    public void onPrivacyPolicyAgree() {
        // The guard stops repeated calls from init, createSplashAd and the consent callback from
        // initializing the SDK twice.
        if (!mInit) {
            LogUtils.d(TAG, "[vivo ad init] appId = " + mAppId);
            if (!TextUtils.isEmpty(mAppId)) {
                // The custom controller lets the SDK use location, phone state, WLAN state and
                // external storage. It supplies no location or IMEI itself: both getters return
                // null.
                VAdConfig adConfig = new VAdConfig.Builder()
                        .setMediaId(mAppId)// 设置appId
                        .setDebug(ZeusSDK.getInstance().isDebugMode()) // 调试模式跟随SDK设置
                        .setCustomController(new VCustomController() {// 个性化推广接口配置
                            @Override
                            public boolean isCanUseLocation() { // 是否允许使用地理位置以及基站信息
                                return true;
                            }

                            @Override
                            public VLocation getLocation() { // 当前设备的地理位置
                                return null;
                            }

                            @Override
                            public boolean isCanUsePhoneState() { // 是否允许使用手机IMEI号
                                return true;
                            }

                            @Override
                            public String getImei() { // 当前设备的IMEI号
                                return null;
                            }

                            @Override
                            public boolean isCanUseWifiState() { // 是否允许使用获取WLAN状态
                                return true;
                            }

                            @Override
                            public boolean isCanUseWriteExternal() { // 是否允许使用外部存储空间
                                return true;
                            }
                        })
                        .build();
                // Initializes with the application object from ZeusSDK rather than the context
                // given to init. Both outcomes of the callback are only logged.
                VivoAdManager.getInstance().init(ZeusSDK.getInstance().getApplication(), adConfig, new VInitCallback() {
                    @Override
                    public void suceess() {
                        LogUtils.i(TAG, "[vivo ad init success] ");
                    }

                    @Override
                    public void failed(@NonNull VivoAdError vivoAdError) {
                        LogUtils.e(TAG, "[vivo ad init failed] " + vivoAdError.toString());
                    }
                });

                // Turns off the SDK's own log output whatever debug mode was passed to setDebug
                // above.
                VOpenLog.setEnableLog(false); // debug
                mInit = true;
            }
        }
    }

    /**
     * Leaves mInit set, so later create calls still treat the SDK as initialized.
     */
    @Override
    public void destroy() {
        //ignore
    }


    @Override
    public ISplashAd createSplashAd(final Activity activity,
                                    String posId,
                                    ViewGroup splashContainer,
                                    String appName,
                                    String appDescription) {
        ISplashAd splashAd = null;
        LogUtils.d(TAG, "[createSplashAd] " + "activity=" + activity + ",posId=" + posId
                + ",title=" + appName + ",desc=" + appDescription);

        // 初始化
        if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            // Unlike the other factories, the splash factory re-attempts initialization when
            // consent exists. The mInit guard makes the call do nothing once initialization has
            // been requested.
            onPrivacyPolicyAgree();
        }
        if (!mInit) {
            LogUtils.e(TAG, "[vivo ad is not init] ");
            return null;
        }

        // Activity, position id, app name and description must all be present. Otherwise null is
        // returned without an error log.
        if (activity != null
                && !TextUtils.isEmpty(posId)
                && !TextUtils.isEmpty(appName)
                && !TextUtils.isEmpty(appDescription)) {
            splashAd = new VivoSplashAd(activity, posId, appName, appDescription);
        }
        return splashAd;
    }

    @Override
    public IBannerAd createBannerAd(Activity activity, String posId, ViewGroup bannerContainer) {
        IBannerAd bannerAd = null;
        LogUtils.d(TAG, "[createBannerAd] " + "activity=" + activity + ",posId=" + posId);

        if (!mInit) {
            LogUtils.e(TAG, "[vivo ad is not init] ");
            return null;
        }

        // The plain banner also needs a non-null container, unlike createNativeBannerAd below.
        if (activity != null && !TextUtils.isEmpty(posId) && bannerContainer != null) {
            bannerAd = new VivoBannerAd(activity, posId, bannerContainer);
        }
        return bannerAd;
    }

    @Override
    public IBannerAd createNativeBannerAd(Activity activity, String posId, ViewGroup bannerContainer) {
        IBannerAd bannerAd = null;
        LogUtils.d(TAG, "[getNativeBannerAd] " + "activity=" + activity + ",posId=" + posId);

        if (!mInit) {
            LogUtils.e(TAG, "[vivo ad is not init] ");
            return null;
        }

        // The container may be null here; it is passed to VivoNativeBannerAd as it is.
        if (activity != null && !TextUtils.isEmpty(posId)) {
            bannerAd = new VivoNativeBannerAd(activity, posId, bannerContainer);
        }
        return bannerAd;
    }

    @Override
    public IInterstitialAd createInterstitialAd(Activity activity, String posId) {
        IInterstitialAd interstitialAd = null;
        LogUtils.d(TAG, "[createInterstitialAd] " + "activity=" + activity + ",posId=" + posId);
        if (!mInit) {
            LogUtils.e(TAG, "[vivo ad is not init] ");
            return null;
        }

        if (activity != null && !TextUtils.isEmpty(posId)) {
            interstitialAd = new VivoInterstitialAd(activity, posId);
        }
        return interstitialAd;
    }

    @Override
    public IInterstitialAd createNativeInterstitialAd(Activity activity, String posId) {
        IInterstitialAd interstitialAd = null;
        LogUtils.d(TAG, "[createNativeInterstitialAd] " + "activity=" + activity + ",posId=" + posId);
        if (!mInit) {
            LogUtils.e(TAG, "[vivo ad is not init] ");
            return null;
        }

        if (activity != null && !TextUtils.isEmpty(posId)) {
            // Native interstitial requests are served by the template interstitial class.
            interstitialAd = new VivoNativeInterstitialTemplateAd(activity, posId);
        }
        return interstitialAd;
    }

    @Override
    public IFullScreenVideoAd createFullScreenVideoAd(Activity activity, String posId) {
        IFullScreenVideoAd fullScreenVideoAd = null;
        LogUtils.d(TAG, "[createFullScreenVideoAd] " + "activity=" + activity + ",posId=" + posId);
        if (!mInit) {
            LogUtils.e(TAG, "[vivo ad is not init] ");
            return null;
        }

        if (activity != null && !TextUtils.isEmpty(posId)) {
            // Full-screen video requests are served by the interstitial video class.
            fullScreenVideoAd = new VivoInterstitialVideoAd(activity, posId);
        }
        return fullScreenVideoAd;
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Activity activity, String posId) {
        IRewardVideoAd rewardVideoAd = null;
        LogUtils.d(TAG, "[createRewardVideoAd] " + "activity=" + activity + ",posId=" + posId);
        if (!mInit) {
            LogUtils.e(TAG, "[vivo ad is not init] ");
            return null;
        }

        if (activity != null && !TextUtils.isEmpty(posId)) {
            // Reward video requests map to VivoVideoAd.
            rewardVideoAd = new VivoVideoAd(activity, posId);
        }
        return rewardVideoAd;
    }

    @Override
    public INativeAd createNativeAd(Activity activity, String posId, int viewWidth, int viewHeight) {
        INativeAd nativeAd = null;
        LogUtils.d(TAG, "[createNativeAd] " + "activity=" + activity + ",posId=" + posId);
        if (!mInit) {
            LogUtils.e(TAG, "[vivo ad is not init] ");
            return null;
        }

        if (activity != null && !TextUtils.isEmpty(posId)) {
            // Native requests are served by the template class.
            nativeAd = new VivoNativeTemplateAd(activity, posId);
        }
        return nativeAd;
    }
}
