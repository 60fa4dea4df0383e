/*
 * Stand-in for the game platform's ad analytics record (the platform is not shipped with the
 * project): the fields the ad module sets, printed in the order they were set.
 */
package com.zeus.analytics.impl.ifc.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdEvent {

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setAdEvent(String adEvent) {
        fields.put("adEvent", adEvent);
    }

    public void setAdScene(String adScene) {
        fields.put("adScene", adScene);
    }

    public void setAdType(String adType) {
        fields.put("adType", adType);
    }

    public void setAdPlat(String adPlat) {
        fields.put("adPlat", adPlat);
    }

    public void setAdPosId(String adPosId) {
        fields.put("adPosId", adPosId);
    }

    public void setAdSourcePlat(String adSourcePlat) {
        fields.put("adSourcePlat", adSourcePlat);
    }

    public void setAdSourcePosId(String adSourcePosId) {
        fields.put("adSourcePosId", adSourcePosId);
    }

    public void setAdExtraPosId(String adExtraPosId) {
        fields.put("adExtraPosId", adExtraPosId);
    }

    public void setAdSdkVersion(String adSdkVersion) {
        fields.put("adSdkVersion", adSdkVersion);
    }

    public void setMsg(String msg) {
        fields.put("msg", msg);
    }

    public void setCurrency(String currency) {
        fields.put("currency", currency);
    }

    public void setRevenue(double revenue) {
        fields.put("revenue", revenue);
    }

    public void setEcpm(double ecpm) {
        fields.put("ecpm", ecpm);
    }

    @Override
    public String toString() {
        return "AdEvent" + fields;
    }
}
