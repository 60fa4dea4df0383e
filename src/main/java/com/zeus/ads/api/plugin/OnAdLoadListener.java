package com.zeus.ads.api.plugin;

/**
 * <pre>
 *   desc   : 广告加载结果回调
 * </pre>
 */
public interface OnAdLoadListener {

    void onAdLoaded();

    void onAdError(int code, String msg);
}
