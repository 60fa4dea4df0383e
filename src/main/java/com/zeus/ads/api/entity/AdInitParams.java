/*
 * Mutable holder for the values needed to start one ad platform: the AdPlatform, its app id and
 * key, and an SDK version string. Every field starts null and changes only through its setter, and
 * no getter checks or defaults anything, so a value that was never set reads back as null.
 */
package com.zeus.ads.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;

public class AdInitParams {

    private AdPlatform adPlatform;
    private String appId;
    private String appKey;
    private String sdkVersion;

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Prints every field, appKey included, with the string values in single quotes and adPlatform
     * through its own toString.
     */
    @Override
    public String toString() {
        return "AdInitParams{" +
                "adPlatform=" + adPlatform +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
