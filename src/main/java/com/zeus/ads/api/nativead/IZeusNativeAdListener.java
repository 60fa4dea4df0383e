package com.zeus.ads.api.nativead;

import com.zeus.ads.api.plugin.IZeusAdListener;

/**
 * <pre>
 *   desc   : 信息流广告相关监听
 * </pre>
 */
public interface IZeusNativeAdListener extends IZeusAdListener {
}
