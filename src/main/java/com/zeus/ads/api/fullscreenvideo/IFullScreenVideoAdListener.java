/*
 * Callbacks from a platform full-screen video: an error code with a message, or show, click,
 * close, and playback start and finish, each tagged with the platform and the ad position id.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * <pre>
 *   desc   : 平台全屏视频广告回调
 * </pre>
 */
public interface IFullScreenVideoAdListener {

    void onAdError(int code, String msg);

    void onAdShow(AdPlatform platform, String adPosId);

    void onAdClick(AdPlatform platform, String adPosId);

    void onAdClose(AdPlatform platform, String adPosId);

    void onVideoPlayStart(AdPlatform platform, String adPosId);

    void onVideoPlayFinish(AdPlatform platform, String adPosId);
}
