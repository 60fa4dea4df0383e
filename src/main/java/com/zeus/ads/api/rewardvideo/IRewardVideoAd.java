package com.zeus.ads.api.rewardvideo;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * <pre>
 *   desc   : 激励视频广告
 * </pre>
 */
public interface IRewardVideoAd {

    /**
     * 加载广告
     */
    void load(OnAdLoadListener listener);

    /**
     * 判断广告是否加载完成
     */
    boolean isReady();

    /**
     * 展示广告
     *
     * @param scene 场景
     */
    void show(String scene);

    /**
     * 销毁广告
     */
    void destroy();

    /**
     * 添加广告回调
     */
    void setAdListener(IRewardVideoAdListener listener);
}
