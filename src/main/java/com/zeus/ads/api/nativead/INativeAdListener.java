/*
 * Callbacks from a platform native ad: an error code with a message, or show, click and close with
 * the platform and position id.
 */
package com.zeus.ads.api.nativead;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * <pre>
 *   desc   : 平台原生广告回调
 * </pre>
 */
public interface INativeAdListener {

    void onAdError(int code, String msg);

    void onAdShow(AdPlatform platform, String adPosId);

    void onAdClick(AdPlatform platform, String adPosId);

    void onAdClose(AdPlatform platform, String adPosId);
}
