package com.zeus.ads.api.splash;

import com.zeus.ads.api.plugin.IZeusAdListener;

/**
 * <pre>
 *   desc   : 开屏广告回调
 * </pre>
 */
public interface IZeusSplashAdListener extends IZeusAdListener {

}
