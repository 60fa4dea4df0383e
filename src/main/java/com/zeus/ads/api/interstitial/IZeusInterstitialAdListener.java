package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.IZeusAdListener;

/**
 * <pre>
 *   desc   : 插屏广告的相关监听
 * </pre>
 */
public interface IZeusInterstitialAdListener extends IZeusAdListener {
}
