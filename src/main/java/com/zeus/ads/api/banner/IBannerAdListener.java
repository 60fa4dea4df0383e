/*
 * Callbacks from a platform banner: the load result as loaded or as an error code with a message,
 * then show, click and close, each tagged with the platform and the ad position id.
 */
package com.zeus.ads.api.banner;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * <pre>
 *   desc   : 平台 Banner 广告回调
 * </pre>
 */
public interface IBannerAdListener {

    void onAdLoaded();

    void onAdError(int code, String msg);

    void onAdShow(AdPlatform platform, String adPosId);

    void onAdClick(AdPlatform platform, String adPosId);

    void onAdClose(AdPlatform platform, String adPosId);
}
