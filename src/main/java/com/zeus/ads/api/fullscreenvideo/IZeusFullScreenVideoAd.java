/*
 * Public full-screen video contract: load ahead and show later, or call loadAndShow once; each
 * show-type call comes with and without a scene.
 */
package com.zeus.ads.api.fullscreenvideo;

/**
 * <pre>
 *   desc   : 全屏视频广告
 * </pre>
 */
public interface IZeusFullScreenVideoAd {

    void setAdListener(IZeusFullScreenVideoAdListener listener);

    void load();

    void loadAndShow();

    void loadAndShow(String scene);

    boolean isReady();

    void show();

    void show(String scene);

    void destroy();
}
