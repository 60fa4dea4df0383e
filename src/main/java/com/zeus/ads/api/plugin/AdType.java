package com.zeus.ads.api.plugin;

/**
 * <pre>
 *   desc   : 广告类型，value 是服务端参数里 showType 和 type 的取值
 * </pre>
 */
public enum AdType {
    SPLASH("splash"),
    BANNER("banner"),
    NATIVE_BANNER("nativeBanner"),
    INTERSTITIAL("interstitial"),
    NATIVE_INTERSTITIAL("nativeInterstitial"),
    FULLSCREEN_VIDEO("fullscreenVideo"),
    VIDEO("video"),
    NATIVE("native");

    private final String value;

    AdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null for a null or unknown name.
     */
    public static AdType getAdType(String value) {
        for (AdType adType : values()) {
            if (adType.value.equals(value)) {
                return adType;
            }
        }
        return null;
    }
}
