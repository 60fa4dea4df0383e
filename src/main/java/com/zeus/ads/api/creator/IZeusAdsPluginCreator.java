/*
 * Factory contract for each ad format. Each method takes the hosting Activity and an ad id, plus
 * layout data where the format needs it: a container, a position and size, or a banner gravity.
 */
package com.zeus.ads.api.creator;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IZeusBannerAd;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAd;
import com.zeus.ads.api.splash.IZeusSplashAd;

public interface IZeusAdsPluginCreator {

    /**
     * The manager passes requestTimeoutMs through untouched; its units and limits are set by the
     * implementation.
     */
    IZeusSplashAd createSplashAd(Activity activity, String id, ViewGroup container, int requestTimeoutMs);

    /**
     * One overload places the native ad in a given container; the other takes explicit
     * coordinates.
     */
    IZeusNativeAd createNativeAd(Activity activity, String id, ViewGroup container);

    /**
     * x/y and width/height are passed on unchanged; how they are used is up to the
     * implementation.
     */
    IZeusNativeAd createNativeAd(Activity activity, String id,  int x, int y, int width, int height);

    /**
     * Banner placement is given only as a gravity value, not as a container.
     */
    IZeusBannerAd createBannerAd(Activity activity, String id, BannerGravity gravity);

    IZeusInterstitialAd createInterstitialAd(Activity activity, String id);

    IZeusRewardVideoAd createRewardVideoAd(Activity activity, String id);

    IZeusFullScreenVideoAd createFullScreenVideoAd(Activity activity, String id);

}
