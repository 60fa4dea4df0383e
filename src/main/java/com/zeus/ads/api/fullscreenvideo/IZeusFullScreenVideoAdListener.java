package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.IZeusAdListener;

/**
 * <pre>
 *   desc   : 全屏视频相关监听
 * </pre>
 */
public interface IZeusFullScreenVideoAdListener extends IZeusAdListener {

    /**
     * 视频播放开始
     */
    void onVideoPlayStart(AdsInfo info);

    /**
     * 视频播放结束
     */
    void onVideoPlayFinish(AdsInfo info);

}
