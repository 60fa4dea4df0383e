package com.zeus.ads.api.rewardvideo;

/**
 * <pre>
 *   desc   : 激励视频广告
 * </pre>
 */
public interface IZeusRewardVideoAd {

    /**
     * 添加广告回调
     */
    void setAdListener(IZeusRewardVideoAdListener listener);

    /**
     * 加载广告
     */
    void load();

    /**
     * 加载广告完成后直接展示
     */
    void loadAndShow();

    /**
     * 加载广告完成后直接展示
     *
     * @param scene 场景
     */
    void loadAndShow(String scene);

    /**
     * 判断广告是否加载完成
     */
    boolean isReady();

    /**
     * 展示广告
     */
    void show();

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

}
