/*
 * Mutable record describing the ad behind a listener callback: the AdPlatform that served it, a
 * zeusPosId and a separate sourcePosId, and the scene string. The show, click and close callbacks
 * of IZeusAdListener receive it, as do the video callbacks of its sub-interfaces. All fields are
 * null until set, and nothing ties the two ids together or checks the scene.
 */
package com.zeus.ads.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;

public class AdsInfo {

    private AdPlatform adPlatform;
    private String zeusPosId;
    private String sourcePosId;
    private String scene;

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public String getScene() {
        return scene;
    }

    public String getSourcePosId() {
        return sourcePosId;
    }

    public String getZeusPosId() {
        return zeusPosId;
    }

    public void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSourcePosId(String sourcePosId) {
        this.sourcePosId = sourcePosId;
    }

    public void setZeusPosId(String zeusPosId) {
        this.zeusPosId = zeusPosId;
    }

    /**
     * The three strings are quoted and adPlatform prints through its own toString, so an unset
     * value shows as null.
     */
    @Override
    public String toString() {
        return "AdsInfo{" +
                "adPlatform=" + adPlatform +
                ", zeusPosId='" + zeusPosId + '\'' +
                ", sourcePosId='" + sourcePosId + '\'' +
                ", scene='" + scene + '\'' +
                '}';
    }
}
