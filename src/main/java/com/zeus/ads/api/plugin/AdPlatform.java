/*
 * Ad platforms, each tied to a fixed lower-case name; getAdPlatform turns a name back into its
 * constant.
 */
package com.zeus.ads.api.plugin;

/**
 * <pre>
 *   desc   : 广告平台，value 是服务端参数和插件配置使用的名字
 * </pre>
 */
public enum AdPlatform {
    TEST("test"),
    VIVO_AD("vivo"),
    XIAOMI_AD("xiaomi"),
    HUAWEI_AD("huawei"),
    TT_AD("tt"),
    GDT_AD("gdt"),
    UC_AD("uc");

    private final String value;

    AdPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null for a null or unknown name.
     */
    public static AdPlatform getAdPlatform(String value) {
        for (AdPlatform adPlatform : values()) {
            // The match is exact and case-sensitive: "vivo" gives VIVO_AD, while "Vivo" gives
            // null.
            if (adPlatform.value.equals(value)) {
                return adPlatform;
            }
        }
        return null;
    }
}
