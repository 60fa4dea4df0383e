/*
 * Holds one ad slot for the full-screen loaders: the platform, the position id, and an ad object,
 * either a full-screen video ad or an interstitial ad. FullScreenAdLoader orders entries by which
 * ad object is set. FullScreenLoadTask loads the video ad when one is present and otherwise the
 * interstitial. toString feeds the loaders' debug and error logs.
 */
package com.zeus.ads.impl.fullscreen;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * @desc: 全屏广告信息
 */
public class FullScreenAdInfo {
    /**
     * Its getValue() is written into the loader's error log on a failed load, so it has to be set
     * before a load can fail.
     */
    private AdPlatform platform;
    private String posId;
    private IFullScreenVideoAd fullScreenVideoAd;
    private IInterstitialAd interstitialAd;

    public AdPlatform getPlatform() {
        return platform;
    }

    public void setFullScreenVideoAd(IFullScreenVideoAd fullScreenVideoAd) {
        this.fullScreenVideoAd = fullScreenVideoAd;
    }

    public void setInterstitialAd(IInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setPlatform(AdPlatform platform) {
        this.platform = platform;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public IFullScreenVideoAd getFullScreenVideoAd() {
        return this.fullScreenVideoAd;
    }

    public IInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public String toString() {
        return "FullScreenVideoAdInfo{" +
                "adPlatform=" + platform +
                ", adPosId='" + posId + '\'' +
                ", fullScreenVideoAd=" + fullScreenVideoAd +
                ", interstitialAd=" + interstitialAd +
                '}';
    }
}
