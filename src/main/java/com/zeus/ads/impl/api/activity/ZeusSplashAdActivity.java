/*
 * Fills the whole screen with a new FrameLayout and asks AdsPluginCreatorManager for a splash ad
 * that renders into it, with the splash request timeout. It then sets a listener and shows the ad
 * at once for the scene. The listener only logs load, show and click. onDestroy destroys the ad,
 * so the ad's lifetime ends with the activity's.
 */
package com.zeus.ads.impl.api.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zeus.ads.api.creator.AdsPluginCreatorManager;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.splash.IZeusSplashAd;
import com.zeus.ads.api.splash.IZeusSplashAdListener;
import com.zeus.ads.api.splash.ZeusSplashAd;
import com.zeus.log.api.LogUtils;

/**
 * Shows the splash ad EXTRA_SPLASH_POS_ID for the scene EXTRA_SPLASH_SCENE over the whole screen,
 * as SwitchAdManager asks when the app comes back, and finishes once the ad is closed or fails.
 */
public class ZeusSplashAdActivity extends Activity {

    private static final String TAG = ZeusSplashAdActivity.class.getName();

    private IZeusSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container must exist and be the content view before the ad is created, since the ad
        // is bound to it.
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        String posId = getIntent().getStringExtra("EXTRA_SPLASH_POS_ID");
        String scene = getIntent().getStringExtra("EXTRA_SPLASH_SCENE");
        LogUtils.d(TAG, "[show splash ad] posId=" + posId + ",scene=" + scene);
        splashAd = AdsPluginCreatorManager.getInstance().createSplashAd(this, posId, container, ZeusSplashAd.REQUEST_TIMEOUT_MS);
        // A null ad means none could be created for this position, so the activity finishes
        // instead of staying as a blank screen.
        if (splashAd == null) {
            finish();
            return;
        }
        // The listener is attached before show so that callbacks caused by show reach it.
        splashAd.setAdListener(new IZeusSplashAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.d(TAG, "[onAdLoaded] ");
            }

            @Override
            public void onAdError(int code, String msg) {
                LogUtils.e(TAG, "[onAdError] code=" + code + ",msg=" + msg);
                finish();
            }

            @Override
            public void onAdShow(AdsInfo info) {
                LogUtils.d(TAG, "[onAdShow] " + info);
            }

            @Override
            public void onAdClick(AdsInfo info) {
                LogUtils.d(TAG, "[onAdClick] " + info);
            }

            @Override
            public void onAdClose(AdsInfo info) {
                LogUtils.d(TAG, "[onAdClose] " + info);
                finish();
            }
        });
        // The scene is taken from the intent and may be null when the extra is absent.
        splashAd.show(scene);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // splashAd stays null when creation failed, and onDestroy still runs after that early
        // finish.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
