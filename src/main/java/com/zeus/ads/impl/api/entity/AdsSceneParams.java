/*
 * Scene settings grouped by ad type, with one SceneInfo list each for banner, interstitial,
 * splash, video, stream and interstitialVideo. Each list is independent and null until its own
 * setter runs. Lists are stored and returned by reference, so changes made through a returned list
 * show up in this object. A SceneInfo pairs an int ratio with the string sence.
 */
package com.zeus.ads.impl.api.entity;

import java.util.List;

/**
 * <pre>
 *   desc   : 广告场景数据
 * </pre>
 */
public class AdsSceneParams {

    /**
     * Each getter and setter pair touches only its own list, and the pairs are ordered
     * alphabetically rather than by field order.
     */
    private List<SceneInfo> banner;
    private List<SceneInfo> interstitial;
    private List<SceneInfo> splash;
    private List<SceneInfo> video;
    private List<SceneInfo> stream;
    private List<SceneInfo> interstitialVideo;

    public List<SceneInfo> getBanner() {
        return banner;
    }

    public List<SceneInfo> getInterstitial() {
        return interstitial;
    }

    public List<SceneInfo> getInterstitialVideo() {
        return interstitialVideo;
    }

    public List<SceneInfo> getSplash() {
        return splash;
    }

    public List<SceneInfo> getStream() {
        return stream;
    }

    public List<SceneInfo> getVideo() {
        return video;
    }

    public void setBanner(List<SceneInfo> banner) {
        this.banner = banner;
    }

    public void setInterstitial(List<SceneInfo> interstitial) {
        this.interstitial = interstitial;
    }

    public void setInterstitialVideo(List<SceneInfo> interstitialVideo) {
        this.interstitialVideo = interstitialVideo;
    }

    public void setSplash(List<SceneInfo> splash) {
        this.splash = splash;
    }

    public void setStream(List<SceneInfo> stream) {
        this.stream = stream;
    }

    public void setVideo(List<SceneInfo> video) {
        this.video = video;
    }

    /**
     * Lists print in field order, which differs from the getter order, with each SceneInfo
     * printing its ratio and sence.
     */
    @Override
    public String toString() {
        return "AdsSceneParams{" +
                "banner=" + banner +
                ", interstitial=" + interstitial +
                ", splash=" + splash +
                ", video=" + video +
                ", stream=" + stream +
                ", interstitialVideo=" + interstitialVideo +
                '}';
    }

    /**
     * Static nested type, so entries can be built without an AdsSceneParams instance.
     */
    public static class SceneInfo {

        /**
         * Reads 0 when never set; no range is enforced, so negative or very large values are kept
         * as given.
         */
        private int ratio;
        private String sence;

        public int getRatio() {
            return ratio;
        }

        public String getSence() {
            return sence;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }

        public void setSence(String sence) {
            this.sence = sence;
        }

        /**
         * Only sence is quoted; ratio prints as a bare number.
         */
        @Override
        public String toString() {
            return "SceneInfo{" +
                    "ratio=" + ratio +
                    ", sence='" + sence + '\'' +
                    '}';
        }

    }
}
