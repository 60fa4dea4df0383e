/*
 * Describes one reward video entry: its ad platform, its position id, and an IRewardVideoAd or
 * IInterstitialAd to load. RewardVideoAdLoader queues entries that have a reward video ad ahead of
 * entries that have an interstitial ad. RewardVideoAdLoadTask loads the reward video ad when both
 * are set. toString prints all four fields for the load logs.
 */
package com.zeus.ads.impl.rewardvideo;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;

public class RewardVideoAdInfo {

    /**
     * The loaders print its getValue() in every failure log line.
     */
    private AdPlatform platform;
    private String posId;
    private IRewardVideoAd rewardVideoAd;
    private IInterstitialAd interstitialAd;

    public RewardVideoAdInfo() {
    }

    public AdPlatform getPlatform() {
        return platform;
    }


    public void setInterstitialAd(IInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setPlatform(AdPlatform platform) {
        this.platform = platform;
    }

    public void setRewardVideoAd(IRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public IInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public IRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    @Override
    public String toString() {
        return "RewardVideoAdInfo{" +
                "adPlatform=" + platform +
                ", adPosId='" + posId + '\'' +
                ", rewardVideoAd=" + rewardVideoAd +
                ", interstitialAd=" + interstitialAd +
                '}';
    }
}
