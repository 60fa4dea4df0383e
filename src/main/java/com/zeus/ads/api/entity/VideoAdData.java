/*
 * Serializable description of one video ad: the texts to display, the id used to route playback
 * events, the URL to play and whether it can be skipped. The launching side fills it through
 * setters and puts it in an Intent, and the playback activity reads it back with the getters.
 */
package com.zeus.ads.api.entity;

import java.io.Serializable;

/**
 * 视频广告数据，通过 Intent 的 "video_data" 传给 ZeusRewardVideoActivity
 */
public class VideoAdData implements Serializable {

    /**
     * Fixed so that the serialized form read from the Intent extra matches the class on the
     * receiving side.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Has a setter but no getter; it is read only by toString.
     */
    private String packageName;
    private String gameName;
    private String title;
    private String desc;
    /**
     * 播放事件通过 VideoCacheManager 按此 id 回调给广告
     */
    private String videoId;
    private String videoUrl;
    /**
     * When true, the close button is shown from the start with a skip label; when false, it stays
     * hidden until the video finishes or fails.
     */
    private boolean canSkip;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isCanSkip() {
        return canSkip;
    }

    public void setCanSkip(boolean canSkip) {
        this.canSkip = canSkip;
    }

    @Override
    public String toString() {
        // Leaves out the display texts, and logs the package, id, URL and skip flag.
        return "VideoAdData{packageName='" + packageName + "', videoId='" + videoId + "', videoUrl='" + videoUrl
                + "', canSkip=" + canSkip + "}";
    }
}
