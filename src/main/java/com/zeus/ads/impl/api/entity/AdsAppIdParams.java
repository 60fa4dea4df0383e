/*
 * Account settings for one ad platform: the platform as a plain string in adPlat, rather than the
 * AdPlatform type used by the api entities, plus the app id and key for that platform. It is the
 * element type of AdsParams.adParam, and every field is null until set.
 */
package com.zeus.ads.impl.api.entity;

/**
 * <pre>
 *   desc   : 广告平台的账号配置
 * </pre>
 */
public class AdsAppIdParams {

    private String adPlat;
    private String adAppId;
    private String adAppKey;

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdAppKey() {
        return adAppKey;
    }

    public String getAdPlat() {
        return adPlat;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setAdAppKey(String adAppKey) {
        this.adAppKey = adAppKey;
    }

    public void setAdPlat(String adPlat) {
        this.adPlat = adPlat;
    }

    /**
     * Prints adAppKey in full next to the id and platform.
     */
    @Override
    public String toString() {
        return "AdsAppIdParams{" +
                "adPlat='" + adPlat + '\'' +
                ", adAppId='" + adAppId + '\'' +
                ", adAppKey='" + adAppKey + '\'' +
                '}';
    }
}
