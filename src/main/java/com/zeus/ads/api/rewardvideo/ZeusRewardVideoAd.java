/*
 * Public reward-video front that hands every operation to an IZeusRewardVideoAd built by
 * AdsPluginCreatorManager. Construction and every call except isReady are wrapped in runnables
 * passed to ZeusPlatform.runOnMainThread. Each runnable checks the delegate for null first, so if
 * the arguments were rejected or no plugin implementation was found, every later call is logged
 * and then does nothing. isReady reads the delegate directly on the calling thread.
 */
package com.zeus.ads.api.rewardvideo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.ads.api.creator.AdsPluginCreatorManager;
import com.zeus.core.api.ZeusPlatform;

/**
 * <pre>
 *   desc   : 激励视频广告
 * </pre>
 */
public class ZeusRewardVideoAd implements IZeusRewardVideoAd {

    private static final String TAG = ZeusRewardVideoAd.class.getName();

    /**
     * Delegate set only inside the constructor's runnable; it stays null on bad arguments or when
     * the creator manager returns null.
     */
    private IZeusRewardVideoAd mZeusRewardVideoAd;

    public ZeusRewardVideoAd(Activity activity, String zeusPosId) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null activity, or a null or empty zeusPosId, aborts before anything is created
                // and leaves the delegate null.
                if (null == activity || TextUtils.isEmpty(zeusPosId)) {
                    Log.e(TAG, "RewardVideoAd constructor param activity and posId can't be null.");
                    return;
                }

                Log.d(TAG, "[create ZeusRewardVideoAd] activity=" + activity + ",zeusPosId=" + zeusPosId);
                mZeusRewardVideoAd = AdsPluginCreatorManager.getInstance().createRewardVideoAd(activity, zeusPosId);

                if (null == mZeusRewardVideoAd) {
                    Log.e(TAG, "[create ZeusRewardVideoAd failed] Not found plugin impl");
                }
            }
        });
    }

    @Override
    public void setAdListener(IZeusRewardVideoAdListener listener) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusRewardVideoAd setAdListener] " + listener);
                if (null != mZeusRewardVideoAd) {
                    mZeusRewardVideoAd.setAdListener(listener);
                }
            }
        });
    }

    @Override
    public void load() {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusRewardVideoAd load] ");
                if (null != mZeusRewardVideoAd) {
                    mZeusRewardVideoAd.load();
                }
            }
        });
    }

    @Override
    public void loadAndShow() {
        // Same as loadAndShow(scene) with the scene set to null.
        loadAndShow(null);
    }

    @Override
    public void loadAndShow(final String scene) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusRewardVideoAd loadAndShow] scene=" + scene);
                if (null != mZeusRewardVideoAd) {
                    mZeusRewardVideoAd.loadAndShow(scene);
                }
            }
        });
    }

    /**
     * Runs on the calling thread rather than through runOnMainThread, and answers false whenever
     * the delegate is unset, whether creation failed or has not run yet.
     */
    @Override
    public boolean isReady() {
        return null != mZeusRewardVideoAd && mZeusRewardVideoAd.isReady();
    }

    @Override
    public void show() {
        // Same as show(scene) with the scene set to null.
        show(null);
    }

    @Override
    public void show(final String scene) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusRewardVideoAd show] scene=" + scene);
                if (null != mZeusRewardVideoAd) {
                    mZeusRewardVideoAd.show(scene);
                }
            }
        });
    }

    /**
     * Forwards destroy but keeps the delegate reference, so any call made afterwards is still
     * forwarded to the destroyed delegate.
     */
    @Override
    public void destroy() {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusRewardVideoAd destroy] ");
                if (null != mZeusRewardVideoAd) {
                    mZeusRewardVideoAd.destroy();
                }
            }
        });
    }

}
