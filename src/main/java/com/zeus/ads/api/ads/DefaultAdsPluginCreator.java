/*
 * Factory that returns a new ad object on each call, one method per ad kind, and keeps no state
 * between calls. Banners become a StubZeusBannerAd, which puts a test banner on screen.
 * Full-screen video, interstitial, native and reward video ads go to their implementation classes,
 * with the caller's activity, position id and layout arguments passed through unchanged.
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IZeusBannerAd;
import com.zeus.ads.api.creator.IZeusAdsPluginCreator;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAd;
import com.zeus.ads.api.splash.IZeusSplashAd;

public class DefaultAdsPluginCreator implements IZeusAdsPluginCreator {

    @Override
    public IZeusBannerAd createBannerAd(Activity activity, String posId, BannerGravity bannerGravity) {
        // StubZeusBannerAd places the banner at the bottom only for BOTTOM; any other gravity,
        // including null, puts it at the top.
        return new StubZeusBannerAd(activity, posId, bannerGravity);
    }

    @Override
    public IZeusFullScreenVideoAd createFullScreenVideoAd(Activity activity, String posId) {
        return new ZeusFullScreenVideoAdImpl(activity, posId);
    }

    @Override
    public IZeusInterstitialAd createInterstitialAd(Activity activity, String posId) {
        return new ZeusInterstitialAdImpl(activity, posId);
    }

    @Override
    public IZeusNativeAd createNativeAd(Activity activity, String posId, int x, int y, int width, int height) {
        // The rectangle values are passed on as given, with no range check here.
        return new NativeAdImpl(activity, posId, x, y, width, height);
    }

    @Override
    public IZeusNativeAd createNativeAd(Activity activity, String posId, ViewGroup adContainer) {
        return new NativeAdImpl(activity, posId, adContainer);
    }

    @Override
    public IZeusRewardVideoAd createRewardVideoAd(Activity activity, String posId) {
        return new RewardVideoAdImpl(activity, posId);
    }

    @Override
    public IZeusSplashAd createSplashAd(Activity activity, String posId, ViewGroup adContainer, int timeoutMs) {
        // No splash ad is built, so callers get null and must check for it before using the
        // result.
        return null;
    }

}
