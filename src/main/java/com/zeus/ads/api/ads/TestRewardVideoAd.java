/*
 * Test IRewardVideoAd that loads at once and shows by starting ZeusRewardVideoActivity with a
 * VideoAdData. Playback events come back through a VideoCacheCallback registered with
 * VideoCacheManager under this ad's videoId, and are forwarded to the listener as TEST platform
 * events with this ad's posId. A reward is granted on close only if a play-finish event arrived
 * after the most recent show.
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zeus.ads.api.activity.ZeusRewardVideoActivity;
import com.zeus.ads.api.entity.VideoAdData;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.api.video.VideoCacheCallback;
import com.zeus.ads.api.video.VideoCacheManager;

import java.io.File;
import java.util.Random;

public class TestRewardVideoAd implements IRewardVideoAd {

    private Activity activity;
    private IRewardVideoAdListener listener;

    private final String videoId;
    private final String posId;
    private boolean loaded;
    private boolean videoFinished;

    public TestRewardVideoAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
        // The id comes from Object.toString (class name plus identity hash), giving each instance
        // its own key in the callback registry and in the VideoAdData passed to the player.
        this.videoId = this.toString();
        VideoCacheManager.addVideoCallback(videoId, new VideoCacheCallback() {
            @Override
            public void onPlayFinish() {
                if (listener != null) {
                    listener.onVideoPlayFinish(AdPlatform.TEST, TestRewardVideoAd.this.posId);
                }
                videoFinished = true;
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onAdError(code, msg);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose(AdPlatform.TEST, TestRewardVideoAd.this.posId);
                }
                // onAdClose always comes before the reward outcome: if play finished and the ad is
                // then closed, the listener gets close then reward; if the ad is closed early, it
                // gets close then rewardFailed.
                if (videoFinished) {
                    if (listener != null) {
                        listener.onAdReward(AdPlatform.TEST, TestRewardVideoAd.this.posId);
                    }
                } else {
                    if (listener != null) {
                        listener.onAdRewardFailed(AdPlatform.TEST, TestRewardVideoAd.this.posId);
                    }
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick(AdPlatform.TEST, TestRewardVideoAd.this.posId);
                }
            }

            @Override
            public void onPlayStart() {
                if (listener != null) {
                    listener.onVideoPlayStart(AdPlatform.TEST, TestRewardVideoAd.this.posId);
                }
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
        // Unregistering the callback stops further playback events from reaching this ad.
        VideoCacheManager.removeVideoCallback(videoId);
    }

    @Override
    public boolean isReady() {
        // Before a load, nextInt(10) yields 0 to 9 and only 7, 8 and 9 exceed 6, so about 3 in 10
        // calls still report ready.
        return loaded || new Random().nextInt(10) > 6;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Completes synchronously: onAdLoaded runs before load returns, while RewardVideoAdImpl
        // still has loading set.
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(String scene) {
        VideoAdData data = new VideoAdData();
        data.setPackageName(activity.getPackageName());
        data.setGameName("测试测试");
        data.setTitle("测试测试");
        data.setDesc("广告广告广告广告");
        data.setVideoId(videoId);
        // 本地存在缓存视频的时候,使用缓存文件路径
        String path = VideoCacheManager.getVideoCachePath(activity.getApplicationContext());
        data.setVideoUrl(TextUtils.isEmpty(path) || !new File(path).exists() ? "http://media.example/sdk/download/video.mp4" : path);
        data.setCanSkip(false);
        Intent intent = new Intent(activity, ZeusRewardVideoActivity.class);
        intent.putExtra("video_data", data);
        activity.startActivity(intent);
        if (this.listener != null) {
            // onAdShow fires right after the Activity is launched, not when playback starts, which
            // is reported separately by onPlayStart.
            this.listener.onAdShow(AdPlatform.TEST, posId);
        }
        // Each show resets the finish flag, so every show needs its own play-finish event before a
        // reward. It also clears loaded, so isReady falls back to the random check until the next
        // load.
        videoFinished = false;
        loaded = false;
    }
}
