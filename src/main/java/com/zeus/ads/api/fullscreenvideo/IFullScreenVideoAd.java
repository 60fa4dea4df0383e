/*
 * Platform full-screen video: load reports its outcome through OnAdLoadListener, isReady says
 * whether show can play, and the listener receives playback events.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * <pre>
 *   desc   : 平台全屏视频广告
 * </pre>
 */
public interface IFullScreenVideoAd {

    void load(OnAdLoadListener listener);

    boolean isReady();

    void show(String scene);

    void destroy();

    void setAdListener(IFullScreenVideoAdListener listener);
}
