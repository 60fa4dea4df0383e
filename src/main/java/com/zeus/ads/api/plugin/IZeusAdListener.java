package com.zeus.ads.api.plugin;

import com.zeus.ads.api.entity.AdsInfo;

/**
 * <pre>
 *   desc   : 广告回调
 * </pre>
 */
public interface IZeusAdListener {

    /**
     * 当广告加载完成
     */
    void onAdLoaded();

    /**
     * 广告加载异常
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    void onAdError(int code, String msg);

    /**
     * 广告展示
     */
    void onAdShow(AdsInfo info);

    /**
     * 广告点击
     */
    void onAdClick(AdsInfo info);

    /**
     * 广告关闭
     */
    void onAdClose(AdsInfo info);

}
