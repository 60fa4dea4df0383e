/*
 * Public native ad contract: load, loadAndShow, show, hide and destroy, with the scene optional on
 * show calls.
 */
package com.zeus.ads.api.nativead;

/**
 * <pre>
 *   desc   : 信息流广告
 * </pre>
 */
public interface IZeusNativeAd {

    void setAdListener(IZeusNativeAdListener listener);

    void load();

    void loadAndShow();

    void loadAndShow(String scene);

    boolean isReady();

    void show();

    void show(String scene);

    void hide();

    void destroy();
}
