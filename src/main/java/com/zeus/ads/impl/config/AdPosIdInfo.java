/*
 * Holds one ad source bound to a position: its platform, type, unit id, optional title and
 * description, and an integer weight that orders sources within the position.
 */
package com.zeus.ads.impl.config;

import android.support.annotation.NonNull;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;

public class AdPosIdInfo implements Comparable {
    //广告平台
    private AdPlatform platform;
    //广告类型
    private AdType type;
    //广告位ID
    private String adPosId;
    //广告标题
    private String title;
    //广告描述
    private String desc;
    //广告版本
    private String version;
    //广告权重，值越大，排序越靠前
    private int weight;

    public AdPlatform getPlatform() {
        return platform;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setPlatform(AdPlatform platform) {
        this.platform = platform;
    }

    public void setType(AdType type) {
        this.type = type;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public AdType getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Orders by descending weight so Collections.sort puts the heaviest first; e.g. this weight 2
     * against 7 gives -(2-7)=5, placing this one after. Any object that is not an AdPosIdInfo
     * compares as equal.
     */
    @Override
    public int compareTo(@NonNull Object obj) {
        int value = 0;
        if(obj instanceof AdPosIdInfo){
            //取反,权重值越大，排序越靠前
            value = -(this.getWeight() - ((AdPosIdInfo) obj).getWeight());
        }
        return value;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "AdPosIdInfo{" +
                "adPlatform=" + platform +
                ", adType=" + type +
                ", adPosId='" + adPosId + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", version='" + version + '\'' +
                ", weight=" + weight +
                '}';
    }
}
