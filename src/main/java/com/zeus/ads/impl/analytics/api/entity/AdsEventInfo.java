/*
 * Holds one ad event's fields behind getters and setters, and AdEventReporter reads it through the
 * getters. Only some fields have setters. The source, extra, SDK version, currency, revenue and
 * ecpm fields are only read here. toString prints the name, scene, both position ids, type,
 * platform, message and reward flag, and leaves out the other fields.
 */
package com.zeus.ads.impl.analytics.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;

/**
 * One ad event as the module and its plug-ins tell it; AdEventReporter maps it to the analytics
 * record. Fields are null, zero or false until set.
 */
public class AdsEventInfo {

    /**
     * The event's name, such as game_load_ad or call_show_ad as AbstractZeusAd reports them.
     */
    private String eventName;
    /**
     * The ad scene. ZeusAdsAnalytics puts the reward button's key here instead.
     */
    private String scene;
    /**
     * The Zeus position id, as opposed to adPosId. It has a setter but no getter here.
     */
    private String zeusPosId;
    private AdType adType;
    /**
     * The platform the event is about, if one is set.
     */
    private AdPlatform adPlat;
    private String adPosId;
    private String adSourcePlat;
    private String adSourcePosId;
    private String adExtraPosId;
    private String adSdkVersion;
    /**
     * AbstractZeusAd sets the error text on game_load_ad_failed and leaves it null on its other
     * events.
     */
    private String msg;
    private String currency;
    /**
     * Revenue and ecpm are primitive doubles, so they read 0.0 rather than null when never filled.
     */
    private double revenue;
    private double ecpm;
    /**
     * True when an interstitial is shown as a reward ad; AdEventReporter then names its type
     * rewardInterstitial and the like.
     */
    private boolean reward;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setZeusPosId(String zeusPosId) {
        this.zeusPosId = zeusPosId;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public AdPlatform getAdPlat() {
        return adPlat;
    }

    public void setAdPlat(AdPlatform adPlat) {
        this.adPlat = adPlat;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getAdSourcePlat() {
        return adSourcePlat;
    }

    public String getAdSourcePosId() {
        return adSourcePosId;
    }

    public String getAdExtraPosId() {
        return adExtraPosId;
    }

    public String getAdSdkVersion() {
        return adSdkVersion;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCurrency() {
        return currency;
    }

    public double getRevenue() {
        return revenue;
    }

    public double getEcpm() {
        return ecpm;
    }

    public boolean isReward() {
        return reward;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    @Override
    public String toString() {
        // Quotes the string fields, so a null prints as 'null' inside quotes.
        return "AdsEventInfo{" +
                "eventName='" + eventName + '\'' +
                ", scene='" + scene + '\'' +
                ", zeusPosId='" + zeusPosId + '\'' +
                ", adType=" + adType +
                ", adPlat=" + adPlat +
                ", adPosId='" + adPosId + '\'' +
                ", msg='" + msg + '\'' +
                ", reward=" + reward +
                '}';
    }
}
