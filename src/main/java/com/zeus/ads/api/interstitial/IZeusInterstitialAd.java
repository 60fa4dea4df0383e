/*
 * Public interstitial contract: load ahead and show later, or loadAndShow at once, with and
 * without a scene.
 */
package com.zeus.ads.api.interstitial;

/**
 * <pre>
 *   desc   : 插屏广告
 * </pre>
 */
public interface IZeusInterstitialAd {

    void setAdListener(IZeusInterstitialAdListener listener);

    void load();

    void loadAndShow();

    void loadAndShow(String scene);

    boolean isReady();

    void show();

    void show(String scene);

    void destroy();
}
