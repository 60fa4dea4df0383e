/*
 * Concrete IZeusAdsPluginCreator that turns each ad-type request into the matching implementation
 * class: banner, full-screen video, interstitial, native in two forms, reward video and splash.
 * Each method builds a new object on every call and passes its arguments through unchanged.
 * Nothing is checked here, so validating the activity, the zeusPosId and the other values is left
 * to the implementation constructors. The creator holds no state and keeps no reference to what it
 * returns.
 */
package com.zeus.ads.impl;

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
import com.zeus.ads.impl.banner.BannerAdImpl;
import com.zeus.ads.impl.fullscreen.FullScreenVideoAdImpl;
import com.zeus.ads.impl.interstitial.InterstitialAdImpl;
import com.zeus.ads.impl.nativead.NativeAdImpl;
import com.zeus.ads.impl.rewardvideo.RewardVideoAdImpl;
import com.zeus.ads.impl.splash.ZeusSplashAdImpl;

/**
 * <pre>
 *   desc   : 创造出广告接口实现类
 * </pre>
 */
public class ZeusAdsPluginCreator implements IZeusAdsPluginCreator {

    @Override
    public IZeusBannerAd createBannerAd(Activity activity, String zeusPosId, BannerGravity gravity) {
        // The gravity value reaches BannerAdImpl exactly as given, null included.
        return new BannerAdImpl(activity, zeusPosId, gravity);
    }

    @Override
    public IZeusFullScreenVideoAd createFullScreenVideoAd(Activity activity, String zeusPosId) {
        return new FullScreenVideoAdImpl(activity, zeusPosId);
    }

    @Override
    public IZeusInterstitialAd createInterstitialAd(Activity activity, String zeusPosId) {
        return new InterstitialAdImpl(activity, zeusPosId);
    }

    /**
     * This overload places the native ad at x, y with the given width and height. The overload
     * below takes a caller-supplied container instead.
     */
    @Override
    public IZeusNativeAd createNativeAd(Activity activity, String zeusPosId, int x, int y, int width, int height) {
        // Coordinates and size are forwarded as plain ints, with no check for negative or zero
        // width and height.
        return new NativeAdImpl(activity, zeusPosId, x, y, width, height);
    }

    @Override
    public IZeusNativeAd createNativeAd(Activity activity, String zeusPosId, ViewGroup container) {
        return new NativeAdImpl(activity, zeusPosId, container);
    }

    @Override
    public IZeusRewardVideoAd createRewardVideoAd(Activity activity, String zeusPosId) {
        // A new RewardVideoAdImpl is returned on each call, so two calls with the same zeusPosId
        // give two independent ad objects.
        return new RewardVideoAdImpl(activity, zeusPosId);
    }

    /**
     * requestTimeoutMs is passed through without range checks.
     */
    @Override
    public IZeusSplashAd createSplashAd(Activity activity, String zeusPosId, ViewGroup bottomContainer, int requestTimeoutMs) {
        // bottomContainer is forwarded as is, with no null check at this level.
        return new ZeusSplashAdImpl(activity, zeusPosId, bottomContainer, requestTimeoutMs);
    }

}
