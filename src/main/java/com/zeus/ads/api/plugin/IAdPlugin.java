/*
 * One ad platform's plugin: it names its platform, answers isSupport per AdType, goes through init
 * and destroy, and acts as a factory for that platform's ad objects. Banner and splash factories
 * take the ViewGroup the ad is placed in, and the native factory takes a view width and height.
 * Each factory takes the activity and the platform position id.
 */
package com.zeus.ads.api.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

/**
 * <pre>
 *   desc   : 广告平台插件，AdPluginManager 按 zeus_ads_plugin_config 里的类名创建
 * </pre>
 */
public interface IAdPlugin {

    AdPlatform getAdPlatform();

    boolean isSupport(AdType adType);

    void init(Context context, AdInitParams adInitParams);

    void destroy();

    ISplashAd createSplashAd(Activity activity, String posId, ViewGroup splashContainer, String appName, String appDescription);

    IBannerAd createBannerAd(Activity activity, String posId, ViewGroup bannerContainer);

    IBannerAd createNativeBannerAd(Activity activity, String posId, ViewGroup bannerContainer);

    IInterstitialAd createInterstitialAd(Activity activity, String posId);

    IInterstitialAd createNativeInterstitialAd(Activity activity, String posId);

    IFullScreenVideoAd createFullScreenVideoAd(Activity activity, String posId);

    IRewardVideoAd createRewardVideoAd(Activity activity, String posId);

    INativeAd createNativeAd(Activity activity, String posId, int viewWidth, int viewHeight);
}
