/*
 * Immutable holder that pairs a platform native ad with the platform and source position id it was
 * created for; NativeAdImpl reads the platform for canShow and the ad for loading and showing, and
 * toString prints all three.
 */
package com.zeus.ads.impl.nativead;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * One platform native ad with its platform and source position id, as NativeAdLoader loads it.
 */
public class NativeAdInfo {

    private final AdPlatform platform;
    /**
     * Read only by toString in this class.
     */
    private final String posId;
    private final INativeAd nativeAd;

    public NativeAdInfo(AdPlatform platform, String posId, INativeAd nativeAd) {
        this.platform = platform;
        this.posId = posId;
        this.nativeAd = nativeAd;
    }

    public AdPlatform getPlatform() {
        return platform;
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public String toString() {
        return "NativeAdInfo{" +
                "adPlatform=" + platform +
                ", adPosId='" + posId + '\'' +
                ", nativeAd=" + nativeAd +
                '}';
    }
}
