package com.zeus.ads.api.rewardvideo;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.IZeusAdListener;

/**
 * <pre>
 *   desc   : 激励视频广告回调
 * </pre>
 */
public interface IZeusRewardVideoAdListener extends IZeusAdListener {

    /**
     * 视频播放开始
     */
    void onVideoPlayStart(AdsInfo info);

    /**
     * 视频播放结束
     */
    void onVideoPlayFinish(AdsInfo info);

    /**
     * 视频播放完成，可以获得奖励
     */
    void onAdReward(AdsInfo info);

    /**
     * 视频播放完成，但无法获得奖励
     */
    void onAdRewardFailed(AdsInfo info);
}
