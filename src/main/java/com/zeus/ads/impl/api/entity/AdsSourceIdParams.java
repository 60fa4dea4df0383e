/*
 * One ad source under an ad position: the platform string adPlat, the opt, rule and type strings,
 * the unitId used with that platform, title and content text, and an int weight. Instances make up
 * AdsPosIdParams.adUnit. Each field is set on its own, and nothing here checks a value or relates
 * one field to another, so the consumers of this object decide how rule, type and weight combine.
 */
package com.zeus.ads.impl.api.entity;

/**
 * <pre>
 *   desc   : 不同来源的广告平台
 * </pre>
 */
public class AdsSourceIdParams {

    private String adPlat;
    private String opt;
    private String rule;
    private String type;
    private String unitId;
    private String title;
    private String content;
    /**
     * Reads 0 when never set; no bound is enforced here, so zero and negative weights are kept
     * exactly as given.
     */
    private int weight;

    public String getAdPlat() {
        return adPlat;
    }

    public String getContent() {
        return content;
    }

    public String getOpt() {
        return opt;
    }

    public String getRule() {
        return rule;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getWeight() {
        return weight;
    }

    public void setAdPlat(String adPlat) {
        this.adPlat = adPlat;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Prints every field, with the strings, including title and content, in single quotes and
     * weight as a bare number.
     */
    @Override
    public String toString() {
        return "AdsSourceIdParams{" +
                "adPlat='" + adPlat + '\'' +
                ", opt='" + opt + '\'' +
                ", rule='" + rule + '\'' +
                ", type='" + type + '\'' +
                ", unitId='" + unitId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", weight=" + weight +
                '}';
    }
}
