/*
 * Public splash ad that has AdsPluginCreatorManager build a platform-backed splash in the given
 * container, with REQUEST_TIMEOUT_MS as the request timeout. The constructor and every method post
 * a Runnable through ZeusPlatform.runOnMainThread, and that Runnable creates or uses the delegate,
 * skipping it when it is null. No-argument show passes a null scene.
 */
package com.zeus.ads.api.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.zeus.ads.api.creator.AdsPluginCreatorManager;
import com.zeus.core.api.ZeusPlatform;

/**
 * <pre>
 *   desc   : 开屏广告
 * </pre>
 */
public class ZeusSplashAd implements IZeusSplashAd {

    private static final String TAG = ZeusSplashAd.class.getName();

    /**
     * 开屏广告请求超时(毫秒)，传给插件实现
     */
    public static final int REQUEST_TIMEOUT_MS = 5000;

    /**
     * Created on the main thread; stays null with bad parameters or without a plugin
     * implementation, and every later call then does nothing.
     */
    private IZeusSplashAd mZeusSplashAd;

    public ZeusSplashAd(Activity activity, String zeusPosId, ViewGroup container) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only the activity and the id are checked; a null container is passed on to the
                // creator as is.
                if (null == activity || TextUtils.isEmpty(zeusPosId)) {
                    Log.e(TAG, "SplashAd constructor param activity and posId can't be null.");
                    return;
                }

                Log.d(TAG, "[create ZeusSplashAd] activity=" + activity + ",zeusPosId=" + zeusPosId);
                // The timeout is passed as a number of milliseconds: 5000 means five seconds.
                mZeusSplashAd = AdsPluginCreatorManager.getInstance().createSplashAd(activity, zeusPosId, container, REQUEST_TIMEOUT_MS);

                if (null == mZeusSplashAd) {
                    Log.e(TAG, "[create ZeusSplashAd failed] Not found plugin impl");
                }
            }
        });
    }

    @Override
    public void setAdListener(IZeusSplashAdListener listener) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusSplashAd setAdListener] " + listener);
                if (null != mZeusSplashAd) {
                    // The listener is handed over unchecked, null included.
                    mZeusSplashAd.setAdListener(listener);
                }
            }
        });
    }

    @Override
    public void show() {
        // A null scene means the show was not tied to a named scene.
        show(null);
    }

    @Override
    public void show(final String scene) {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusSplashAd show] scene=" + scene);
                if (null != mZeusSplashAd) {
                    mZeusSplashAd.show(scene);
                }
            }
        });
    }

    @Override
    public void destroy() {
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "[ZeusSplashAd destroy] ");
                if (null != mZeusSplashAd) {
                    // The field is not cleared, so later calls still reach the destroyed delegate.
                    mZeusSplashAd.destroy();
                }
            }
        });
    }

}
