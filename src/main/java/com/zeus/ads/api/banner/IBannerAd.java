package com.zeus.ads.api.banner;

/**
 * <pre>
 *   desc   : 平台 Banner 广告，show 时加载并放入容器
 * </pre>
 */
public interface IBannerAd {

    void setAdListener(IBannerAdListener listener);

    void show(String scene);

    void hide();

    void destroy();
}
