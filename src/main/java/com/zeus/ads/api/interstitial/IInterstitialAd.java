/*
 * Platform interstitial: load reports through OnAdLoadListener, isReady gates show, and show also
 * takes the scene and a mute flag.
 */
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * <pre>
 *   desc   : 平台插屏广告
 * </pre>
 */
public interface IInterstitialAd {

    void load(OnAdLoadListener listener);

    boolean isReady();

    /**
     * @param muteFlag 是否静音
     */
    void show(String scene, boolean muteFlag);

    void destroy();

    void setAdListener(IInterstitialAdListener listener);
}
