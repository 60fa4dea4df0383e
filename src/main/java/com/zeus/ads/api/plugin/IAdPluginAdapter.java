/*
 * Base for plugins in which every factory method returns null, so a plugin overrides only the ad
 * types it provides. getAdPlatform, isSupport, init and destroy stay abstract and must still be
 * written by each plugin. Callers of these factories must treat null as "not provided".
 */
package com.zeus.ads.api.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

/**
 * <pre>
 *   desc   : 插件基类，平台不支持的广告类型返回 null
 * </pre>
 */
public abstract class IAdPluginAdapter implements IAdPlugin {

    @Override
    public ISplashAd createSplashAd(Activity activity, String posId, ViewGroup splashContainer, String appName, String appDescription) {
        // Null comes back from any factory that is not overridden, whatever the plugin's isSupport
        // reports for that type.
        return null;
    }

    @Override
    public IBannerAd createBannerAd(Activity activity, String posId, ViewGroup bannerContainer) {
        return null;
    }

    @Override
    public IBannerAd createNativeBannerAd(Activity activity, String posId, ViewGroup bannerContainer) {
        return null;
    }

    @Override
    public IInterstitialAd createInterstitialAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IInterstitialAd createNativeInterstitialAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IFullScreenVideoAd createFullScreenVideoAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public INativeAd createNativeAd(Activity activity, String posId, int viewWidth, int viewHeight) {
        // viewWidth and viewHeight are ignored here; only an overriding plugin uses them.
        return null;
    }
}
