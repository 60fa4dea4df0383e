/*
 * Top-level ad configuration made of two lists: platform accounts in adParam and ad positions in
 * adPos. Both lists are stored and returned as the same objects and stay null until set, so
 * readers must handle null as well as empty.
 */
package com.zeus.ads.impl.api.entity;

import java.util.List;

/**
 * <pre>
 *   desc   : 广告参数
 * </pre>
 */
public class AdsParams {

    private List<AdsAppIdParams> adParam;
    private List<AdsPosIdParams> adPos;

    public List<AdsAppIdParams> getAdParam() {
        return adParam;
    }

    public List<AdsPosIdParams> getAdPos() {
        return adPos;
    }

    public void setAdParam(List<AdsAppIdParams> adParam) {
        this.adParam = adParam;
    }

    public void setAdPos(List<AdsPosIdParams> adPos) {
        this.adPos = adPos;
    }

    /**
     * Nested entries print through their own toString methods.
     */
    @Override
    public String toString() {
        return "AdsParams{" +
                "adParam=" + adParam +
                ", adPos=" + adPos +
                '}';
    }

}
