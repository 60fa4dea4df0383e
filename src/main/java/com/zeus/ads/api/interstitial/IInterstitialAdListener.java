/*
 * Callbacks from a platform interstitial: an error, show, click and close, plus a reward outcome
 * that arrives either as granted or as failed, each tagged with the platform and the ad position
 * id.
 */
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * <pre>
 *   desc   : 平台插屏广告回调，插屏当激励使用时回调奖励结果
 * </pre>
 */
public interface IInterstitialAdListener {

    void onAdError(int code, String msg);

    void onAdShow(AdPlatform platform, String adPosId);

    void onAdClick(AdPlatform platform, String adPosId);

    void onAdClose(AdPlatform platform, String adPosId);

    void onAdReward(AdPlatform platform, String adPosId);

    void onAdRewardFailed(AdPlatform platform, String adPosId);
}
