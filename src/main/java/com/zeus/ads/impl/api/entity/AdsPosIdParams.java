/*
 * One ad position in the configuration: its posId, a showType string, an opt string and the adUnit
 * list of AdsSourceIdParams for the sources configured under it. AdsParams keeps these in its
 * adPos list, giving a position-to-source tree.
 */
package com.zeus.ads.impl.api.entity;

import java.util.List;

/**
 * <pre>
 *   desc   : 广告场景 - 广告平台数据
 * </pre>
 */
public class AdsPosIdParams {

    private String posId;
    private String showType;
    private String opt;
    /**
     * Kept as the same list object that was set; it is null until setAdUnit runs, which is
     * distinct from an empty list.
     */
    private List<AdsSourceIdParams> adUnit;

    public List<AdsSourceIdParams> getAdUnit() {
        return adUnit;
    }

    public String getOpt() {
        return opt;
    }

    public String getPosId() {
        return posId;
    }

    public String getShowType() {
        return showType;
    }

    public void setAdUnit(List<AdsSourceIdParams> adUnit) {
        this.adUnit = adUnit;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * The strings are quoted and adUnit prints each AdsSourceIdParams through its own toString.
     */
    @Override
    public String toString() {
        return "AdsPosIdParams{" +
                "posId='" + posId + '\'' +
                ", showType='" + showType + '\'' +
                ", opt='" + opt + '\'' +
                ", adUnit=" + adUnit +
                '}';
    }
}
