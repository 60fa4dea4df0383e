/*
 * Public banner that has AdsPluginCreatorManager build the platform-backed banner and passes every
 * call on to it. The constructor and each method wrap their work in a Runnable posted through
 * ZeusPlatform.runOnMainThread. The delegate is only created and used inside those runnables, and
 * each use checks it for null first. No-argument show is show with a null scene.
 */
package com.zeus.ads.api.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.ads.api.creator.AdsPluginCreatorManager;
import com.zeus.core.api.ZeusPlatform;

/**
 * <pre>
 *   desc   : Banner 广告
 * </pre>
 */
public class ZeusBannerAd implements IZeusBannerAd {

    private static final String TAG = ZeusBannerAd.class.getName();

    /**
     * Created on the main thread; stays null with bad parameters or without a plugin
     * implementation, and every later call then does nothing.
     */
    private IZeusBannerAd mZeusBannerAd;

    public ZeusBannerAd(Activity activity, String zeusPosId, BannerGravity gravity) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Bad input is logged and the delegate is left null instead of throwing, so the
                // caller gets an object whose calls do nothing.
                if (null == activity || TextUtils.isEmpty(zeusPosId)) {
                    Log.e(TAG, "BannerAd constructor param activity and posId can't be null.");
                    return;
                }

                Log.d(TAG, "[create ZeusBannerAd] activity=" + activity + ",zeusPosId=" + zeusPosId + ",gravity=" + gravity);
                // gravity is passed on without a check, so a null gravity reaches the creator as
                // is.
                mZeusBannerAd = AdsPluginCreatorManager.getInstance().createBannerAd(activity, zeusPosId, gravity);

                if (null == mZeusBannerAd) {
                    Log.e(TAG, "[create ZeusBannerAd failed] Not found plugin impl");
                }
            }
        });
    }

    @Override
    public void setAdListener(IZeusBannerAdListener listener) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusBannerAd setAdListener] " + listener);
                if (null != mZeusBannerAd) {
                    // The listener is handed over unchecked; a null listener is passed on as null.
                    mZeusBannerAd.setAdListener(listener);
                }
            }
        });
    }

    @Override
    public void show() {
        // A null scene means no scene was named for this show.
        show(null);
    }

    @Override
    public void show(final String scene) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusBannerAd show] scene=" + scene);
                if (null != mZeusBannerAd) {
                    // The scene string is passed through unchanged; this class neither validates
                    // nor records it.
                    mZeusBannerAd.show(scene);
                }
            }
        });
    }

    @Override
    public void hide() {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusBannerAd hide] ");
                if (null != mZeusBannerAd) {
                    mZeusBannerAd.hide();
                }
            }
        });
    }

    @Override
    public void destroy() {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusBannerAd destroy] ");
                if (null != mZeusBannerAd) {
                    // Nothing here clears the field, so later calls still reach the destroyed
                    // delegate.
                    mZeusBannerAd.destroy();
                }
            }
        });
    }

}
