package com.zeus.ads.api.banner;

/**
 * <pre>
 *   desc   : Banner 广告
 * </pre>
 */
public interface IZeusBannerAd {

    void setAdListener(IZeusBannerAdListener listener);

    void show();

    void show(String scene);

    void hide();

    void destroy();
}
