/*
 * Test full-screen video ad that plays a video through ZeusRewardVideoActivity. At construction it
 * registers a callback with VideoCacheManager under an id taken from this instance; that callback
 * forwards play start, finish, click, close and error events to the current listener, tagged with
 * the TEST platform and this position id. load marks the ad ready at once. show fills a
 * VideoAdData with placeholder texts and a local or remote video, starts the activity, reports the
 * show and clears ready. destroy drops the listener and unregisters the callback.
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zeus.ads.api.activity.ZeusRewardVideoActivity;
import com.zeus.ads.api.entity.VideoAdData;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.video.VideoCacheCallback;
import com.zeus.ads.api.video.VideoCacheManager;

import java.io.File;
import java.util.Random;

public class StubFullScreenVideoAd implements IFullScreenVideoAd {
    private final String videoId;
    private Activity activity;
    private final String posId;
    private boolean ready;
    private IFullScreenVideoAdListener listener;

    public StubFullScreenVideoAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;

        // toString is not overridden, so this is Object's class name plus hash code; show puts the
        // same id into the video data.
        videoId = this.toString();
        VideoCacheManager.addVideoCallback(videoId, new VideoCacheCallback() {
            @Override
            public void onPlayFinish() {
                if (null != listener) {
                    listener.onVideoPlayFinish(AdPlatform.TEST, StubFullScreenVideoAd.this.posId);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (null != listener) {
                    listener.onAdError(errCode, errMsg);
                }
            }

            @Override
            public void onClose() {
                if (null != listener) {
                    listener.onAdClose(AdPlatform.TEST, StubFullScreenVideoAd.this.posId);
                }
            }

            @Override
            public void onClick() {
                if (null != listener) {
                    listener.onAdClick(AdPlatform.TEST, StubFullScreenVideoAd.this.posId);
                }
            }

            @Override
            public void onPlayStart() {
                if (null != listener) {
                    listener.onVideoPlayStart(AdPlatform.TEST, StubFullScreenVideoAd.this.posId);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // After this, player events for this id have no registered callback and no listener.
        listener = null;
        VideoCacheManager.removeVideoCallback(videoId);
    }

    @Override
    public boolean isReady() {
        if (ready) {
            return true;
        }

        // nextInt(10) yields 0 to 9, and only 7, 8 or 9 pass, so without a load about 3 calls in
        // 10 report ready.
        if (new Random().nextInt(10) > 6) {
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Loading finishes at once; the parameter hides the field, so the null check below is on
        // the load listener, not the ad listener.
        ready = true;

        if (null != listener) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void setAdListener(IFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(String scene) {
        VideoAdData videoAdData = new VideoAdData();
        videoAdData.setPackageName(activity.getPackageName());
        videoAdData.setGameName("测试测试");
        videoAdData.setTitle("测试测试");
        videoAdData.setDesc("广告广告广告广告");
        videoAdData.setVideoId(videoId);
        // A null or empty path, or a path whose file is missing, falls back to the fixed remote
        // URL below.
        String videoCachePath = VideoCacheManager.getVideoCachePath(activity.getApplicationContext());
        boolean cached = false;
        if (!TextUtils.isEmpty(videoCachePath)) {
            File videoFile = new File(videoCachePath);
            if (videoFile.exists()) {
                videoAdData.setVideoUrl(videoCachePath);
                cached = true;
            }
        }
        if (!cached) {
            videoAdData.setVideoUrl("http://doc.example/sdk/download/video.mp4");
        }
        videoAdData.setCanSkip(true);

        Intent intent = new Intent(activity, ZeusRewardVideoActivity.class);
        // putExtra accepts this object, so VideoAdData is Parcelable or Serializable.
        intent.putExtra("video_data", videoAdData);
        activity.startActivity(intent);
        // startActivity only queues the launch, so show is reported before the video screen
        // appears.
        if (null != listener) {
            listener.onAdShow(AdPlatform.TEST, posId);
        }
        // Ready lasts for one show; after that isReady goes back to the random answer until load
        // is called again.
        ready = false;
    }
}
