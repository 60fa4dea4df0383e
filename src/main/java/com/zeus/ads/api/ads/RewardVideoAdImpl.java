/*
 * Wraps a platform rewarded-video ad (IRewardVideoAd) behind IZeusRewardVideoAd, with no view
 * container. It follows the same load, auto-show and relay flow as NativeAdImpl. A load started by
 * load or loadAndShow reports to an OnAdLoadListener, which updates the loading and ready flags
 * and calls show with the stored scene when showPending is set. The inner relay listener turns
 * each platform event, including reward, reward failure and video start and finish, into an
 * AdsInfo carrying the platform, this wrapper's position id, the platform's source id and the
 * scene. Errors sent to the caller use code 1602.
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAdListener;

import java.lang.ref.WeakReference;

public class RewardVideoAdImpl implements IZeusRewardVideoAd {

    private static final String TAG = RewardVideoAdImpl.class.getName();

    /**
     * Weak so the wrapper does not keep the Activity alive; destroy clears it.
     */
    private WeakReference<Activity> activityRef;
    private String posId;
    private IRewardVideoAd rewardVideoAd;
    private IZeusRewardVideoAdListener listener;
    /**
     * Guards the load callbacks: only the first callback after loadRewardVideo sets it acts, and
     * later ones are ignored.
     */
    private boolean loading;
    /**
     * Recomputed from the platform ad by isReady, set by a successful load and cleared after each
     * show and by destroy.
     */
    private boolean ready;
    private boolean showPending;//页面显示等待,准备好自动展示
    private String scene;

    /**
     * A single relay instance, attached before every load and every show; scene is read when each
     * event fires, so events report the scene from the most recent show or loadAndShow.
     */
    private IRewardVideoAdListener adListener = new IRewardVideoAdListener() {

        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on RewardVideoAd click] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdClick(adsInfo);
            }
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on RewardVideoAd close] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdClose(adsInfo);
            }
        }

        @Override
        public void onAdError(int code, String msg) {
            Log.w(TAG, "[on RewardVideoAd error] code=" + code + ",msg=" + msg);
            if (listener != null) {
                // As with the load error, the platform code and message move into the text: code 5
                // with msg "no fill" becomes 1602 with "[code=5,msg=no fill]".
                listener.onAdError(1602, "[code=" + code + ",msg=" + msg + "]");
            }
        }

        @Override
        public void onAdReward(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on RewardVideoAd onAdReward] ");
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdReward(adsInfo);
            }
        }

        // Relayed when the platform ad closes without granting a reward; it is separate from
        // onAdError.
        @Override
        public void onAdRewardFailed(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on RewardVideoAd onAdRewardFailed] ");
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdRewardFailed(adsInfo);
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on RewardVideoAd show] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdShow(adsInfo);
            }
        }

        @Override
        public void onVideoPlayFinish(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on RewardVideoAd onVideoPlayFinish] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onVideoPlayFinish(adsInfo);
            }
        }

        @Override
        public void onVideoPlayStart(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on RewardVideoAd onVideoPlayStart] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onVideoPlayStart(adsInfo);
            }
        }
    };

    /**
     * posId is used only in the AdsInfo sent to the caller; the platform ad is built with its own
     * fixed id string.
     */
    public RewardVideoAdImpl(Activity activity, String posId) {
        this.activityRef = new WeakReference<>(activity);
        this.posId = posId;

        rewardVideoAd = new TestRewardVideoAd(activity, "reward_video_test");
    }

    private void loadRewardVideo() {
        if (rewardVideoAd != null) {
            loading = true;
            // ready is dropped before loading so a stale value cannot pass show while the new load
            // is pending.
            ready = false;
            rewardVideoAd.setAdListener(adListener);
            rewardVideoAd.load(new OnAdLoadListener() {
                @Override
                public void onAdError(int code, String msg) {
                    Log.w(TAG, "[on RewardVideoAd error] code=" + code + ",msg=" + msg);
                    if (loading) {
                        loading = false;
                        if (listener != null) {
                            listener.onAdError(1602, "[code=" + code + ",msg=" + msg + "]");
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "[on RewardVideoAd loaded] ");
                    // When loadAndShow runs during a load, two loads share this one flag; the
                    // first callback clears it, so only that callback notifies the caller or
                    // triggers the auto-show.
                    if (loading) {
                        loading = false;
                        ready = true;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        if (showPending) {
                            // showPending is cleared before show runs, so the pending request is
                            // consumed exactly once even if show fails with "not ready".
                            showPending = false;
                            show(scene);
                        }
                    }
                }
            });
        } else {
            // Reached only after destroy, which nulls rewardVideoAd.
            if (listener != null) {
                listener.onAdError(1602, "RewardVideoAd is destroy");
            }
        }
    }

    @Override
    public void destroy() {
        // The caller's listener is cleared first, so no callback reaches the caller during
        // teardown. Unlike NativeAdImpl, there is no hide step, and the flags are reset so that a
        // late load callback is ignored.
        listener = null;
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdListener(null);
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
        if (activityRef != null) {
            activityRef.clear();
        }
        loading = false;
        ready = false;
    }

    @Override
    public boolean isReady() {
        // Starts from false on every call, so unlike the native wrapper this can also turn ready
        // off when the platform ad is no longer ready.
        ready = false;
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            ready = true;
        }
        return ready;
    }

    @Override
    public void load() {
        // Cancels any auto-show pending from an earlier loadAndShow; a second load while one is
        // running is rejected with an error.
        showPending = false;
        if (loading) {
            if (listener != null) {
                listener.onAdError(1602, "RewardVideoAd is loading.");
            }
        } else {
            loadRewardVideo();
        }
    }

    @Override
    public void loadAndShow() {
        loadAndShow(null);
    }

    @Override
    public void loadAndShow(String scene) {
        Log.d(TAG, "[RewardVideoAd loadAndShow] scene=" + scene);
        this.scene = scene;
        // Unlike load, this does not reject a load already in progress; the shared loading flag
        // decides which callback counts.
        showPending = true;
        loadRewardVideo();
    }

    @Override
    public void setAdListener(IZeusRewardVideoAdListener listener) {
        Log.d(TAG, "[RewardVideoAd setAdListener] " + listener);
        this.listener = listener;
    }

    @Override
    public void show() {
        show(null);
    }

    @Override
    public void show(String scene) {
        Log.d(TAG, "[Call show RewardVideoAd] scene=" + scene);
        this.scene = scene;
        // Refreshes ready from the platform ad, so the show can proceed without a load through
        // this wrapper when the platform ad reports ready.
        isReady();
        if (!ready) {
            if (listener != null) {
                listener.onAdError(1602, "The RewardVideoAd is not ready,please load ad first.");
            }
        } else if (rewardVideoAd != null) {
            rewardVideoAd.setAdListener(adListener);
            // The platform ad receives only the scene and must find its own Activity; ready is
            // cleared afterwards, and the next show re-checks it.
            rewardVideoAd.show(scene);
            ready = false;
        }
    }
}
