/*
 * Public full-screen video that wraps a delegate built by AdsPluginCreatorManager. The constructor
 * and every action except isReady post a Runnable through ZeusPlatform.runOnMainThread, and that
 * Runnable creates or uses the delegate, skipping it when it is null. isReady instead reads the
 * field on the caller's thread, so it answers false while the creating Runnable has not yet run or
 * when creation failed. The no-argument show and loadAndShow pass a null scene.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.ads.api.creator.AdsPluginCreatorManager;
import com.zeus.core.api.ZeusPlatform;

/**
 * <pre>
 *   desc   : 全屏视频广告
 * </pre>
 */
public class ZeusFullScreenVideoAd implements IZeusFullScreenVideoAd {

    private static final String TAG = ZeusFullScreenVideoAd.class.getName();

    /**
     * Created on the main thread; stays null with bad parameters or without a plugin
     * implementation, and every later call then does nothing.
     */
    private IZeusFullScreenVideoAd mZeusFullScreenVideoAd;

    public ZeusFullScreenVideoAd(Activity activity, String zeusPosId) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Bad input is logged and the delegate stays null, so every later call does
                // nothing and isReady returns false.
                if (null == activity || TextUtils.isEmpty(zeusPosId)) {
                    Log.e(TAG, "FullScreenVideoAd constructor param activity and posId can't be null.");
                    return;
                }

                Log.d(TAG, "[create ZeusFullScreenVideoAd] activity=" + activity + ",zeusPosId=" + zeusPosId);
                // The creator returns the public interface type, so the calls below go through the
                // same methods this class implements.
                mZeusFullScreenVideoAd = AdsPluginCreatorManager.getInstance().createFullScreenVideoAd(activity, zeusPosId);

                if (null == mZeusFullScreenVideoAd) {
                    Log.e(TAG, "[create ZeusFullScreenVideoAd failed] Not found plugin impl");
                }
            }
        });
    }

    @Override
    public void setAdListener(IZeusFullScreenVideoAdListener listener) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusFullScreenVideoAd setAdListener] " + listener);
                if (null != mZeusFullScreenVideoAd) {
                    // The listener is handed over unchecked, null included.
                    mZeusFullScreenVideoAd.setAdListener(listener);
                }
            }
        });
    }

    @Override
    public void load() {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusFullScreenVideoAd load] ");
                if (null != mZeusFullScreenVideoAd) {
                    // The call is forwarded as is; this class keeps no loading state of its own.
                    mZeusFullScreenVideoAd.load();
                }
            }
        });
    }

    @Override
    public void loadAndShow() {
        // A null scene means the show was not tied to a named scene.
        loadAndShow(null);
    }

    @Override
    public void loadAndShow(final String scene) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusFullScreenVideoAd loadAndShow] scene=" + scene);
                if (null != mZeusFullScreenVideoAd) {
                    // Loading and showing both happen in the delegate, inside this single posted
                    // Runnable.
                    mZeusFullScreenVideoAd.loadAndShow(scene);
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Read on the calling thread: false until the delegate exists.
        return null != mZeusFullScreenVideoAd && mZeusFullScreenVideoAd.isReady();
    }

    @Override
    public void show() {
        show(null);
    }

    @Override
    public void show(final String scene) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusFullScreenVideoAd show] scene=" + scene);
                if (null != mZeusFullScreenVideoAd) {
                    // show is posted even when isReady was false; the delegate decides what
                    // happens then.
                    mZeusFullScreenVideoAd.show(scene);
                }
            }
        });
    }

    @Override
    public void destroy() {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusFullScreenVideoAd destroy] ");
                if (null != mZeusFullScreenVideoAd) {
                    // The field is not cleared, so calls made after destroy still reach the
                    // delegate.
                    mZeusFullScreenVideoAd.destroy();
                }
            }
        });
    }

}
