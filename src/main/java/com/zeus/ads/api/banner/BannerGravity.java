package com.zeus.ads.api.banner;

/**
 * <pre>
 *   desc   : Banner 广告的位置
 * </pre>
 */
public enum BannerGravity {
    TOP,
    BOTTOM
}
