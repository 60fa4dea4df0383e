package com.zeus.ads.api.splash;

/**
 * <pre>
 *   desc   : 平台开屏广告，show 时加载并展示
 * </pre>
 */
public interface ISplashAd {

    void show(String scene);

    void destroy();

    void setAdListener(ISplashAdListener listener);
}
