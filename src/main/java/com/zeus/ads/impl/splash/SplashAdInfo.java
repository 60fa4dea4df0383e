/*
 * Holds one splash ad candidate: the platform it comes from, the platform-side position ID and the
 * ISplashAd instance created for it. Setters fill it once, and only the platform and the ad
 * instance can be read back.
 */
package com.zeus.ads.impl.splash;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.splash.ISplashAd;

public class SplashAdInfo {

    /**
     * SplashAd平台类型
     */
    private AdPlatform adPlatform;

    /**
     * SplashAd广告位ID
     */
    private String adPosId;

    /**
     * SplashAd实例
     */
    private ISplashAd splashAd;

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setSplashAd(ISplashAd splashAd) {
        this.splashAd = splashAd;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public ISplashAd getSplashAd() {
        return splashAd;
    }

    @Override
    public String toString() {
        // adPosId has no getter, so this string is the only place outside the class where the
        // value shows up.
        return "SplashAdInfo{" +
                "adPlatform=" + adPlatform +
                ", adPosId='" + adPosId + '\'' +
                ", splashAd=" + splashAd +
                '}';
    }
}
