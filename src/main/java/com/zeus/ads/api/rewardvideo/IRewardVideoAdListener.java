package com.zeus.ads.api.rewardvideo;

import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * <pre>
 *   desc   : 激励视频广告相关监听
 * </pre>
 */
public interface IRewardVideoAdListener extends IInterstitialAdListener {

    /**
     * 视频播放开始
     */
    void onVideoPlayStart(AdPlatform platform, String adPosId);

    /**
     * 视频播放结束
     */
    void onVideoPlayFinish(AdPlatform platform, String adPosId);

}
