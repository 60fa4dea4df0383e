/*
 * Public splash contract: show, with or without a scene, and destroy.
 */
package com.zeus.ads.api.splash;

/**
 * <pre>
 *   desc   : 开屏广告
 * </pre>
 */
public interface IZeusSplashAd {

    void setAdListener(IZeusSplashAdListener listener);

    void show();

    void show(String scene);

    void destroy();
}
