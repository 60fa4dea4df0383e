/*
 * Shows ads when the app returns from the background and on request for fullscreen video. A
 * lifecycle listener marks the background on stop and, on resume, if its gates pass, calls
 * showSwitchInAd, which opens a splash activity or falls back to a fullscreen video. Static flags
 * from GameEventAdHandler and CallStateMonitor gate the resume path, and markSplashShown stops a
 * nearby stop from counting as background. A daily count kept through SPUtils is reset when the
 * listener is registered.
 */
package com.zeus.ads.impl.display;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zeus.ads.api.fullscreenvideo.ZeusFullScreenVideoAd;
import com.zeus.ads.api.utils.SPUtils;
import com.zeus.ads.api.utils.SimpleDateUtils;
import com.zeus.ads.impl.api.activity.ZeusSplashAdActivity;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.log.api.LogUtils;

public class SwitchAdManager {

    private static final String TAG = SwitchAdManager.class.getName();

    private static boolean inBackground = false;
    private static boolean pendingFullscreenOnRotate = false;
    private static boolean splashCooldown = false;
    private static long lastStopTime = 0;
    /**
     * Created once against the activity current at first use, with the fullscreen_video_ad
     * position id, and reused until destroyFullscreenVideo.
     */
    private static ZeusFullScreenVideoAd fullscreenVideoAd = null;

    /**
     * Does nothing unless isYunbu() holds; with no activity and no existing ad nothing is shown.
     */
    public static void showFullscreenVideo(String scene) {
        if (ZeusSDK.getInstance().isYunbu()) {
            Activity activity = AdsManager.getInstance().getActivity();
            if (activity != null && fullscreenVideoAd == null) {
                fullscreenVideoAd = new ZeusFullScreenVideoAd(activity, "fullscreen_video_ad");
            }
            if (fullscreenVideoAd != null) {
                fullscreenVideoAd.loadAndShow(scene);
            }
        }
    }

    public static void destroyFullscreenVideo() {
        if (fullscreenVideoAd != null) {
            fullscreenVideoAd.destroy();
            fullscreenVideoAd = null;
        }
    }

    /**
     * Resets the stored switch_ad_splash_times count to zero when the stored day is missing or
     * differs from today, then saves today; showSwitchInAd reads this count back.
     */
    public static void registerLifecycleListener() {
        String saveDate = SPUtils.getString(AdsManager.getInstance().getContext(), "date_of_day");
        String currDate = SimpleDateUtils.getCurrentDay();
        if (TextUtils.isEmpty(saveDate) || !saveDate.equals(currDate)) {
            SPUtils.saveInt(AdsManager.getInstance().getContext(), "switch_ad_splash_times", 0);
            SPUtils.saveString(AdsManager.getInstance().getContext(), "date_of_day", currDate);
        }
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // In a landscape game, turning landscape while an ad is deferred shows it at once;
                // any configuration change clears the flag, so the 1-second runnable in onResume
                // then does nothing.
                if (ZeusSDK.getInstance().isLandscapeGame()) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && pendingFullscreenOnRotate) {
                        showSwitchInAd();
                    }
                }
                pendingFullscreenOnRotate = false;
            }

            @Override
            public void onResume() {
                // Needs a real background stop, no blocking game event, and either no call or a
                // last off-hook over 60 s ago; e.g. resuming 90 s after a call began passes even
                // if inCall is still true.
                if (inBackground && GameEventAdHandler.adAllowed && (!CallStateMonitor.inCall || System.currentTimeMillis() - CallStateMonitor.lastCallTime > 60000L)) {
                    if (!ZeusSDK.getInstance().isNeedPackage()) {
                        // A landscape game resumed in portrait waits for rotation; if none
                        // arrives, the runnable shows the ad after 1000 ms while it is still
                        // pending.
                        if (ZeusSDK.getInstance().isLandscapeGame() && AdsManager.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            pendingFullscreenOnRotate = true;
                            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pendingFullscreenOnRotate) {
                                        pendingFullscreenOnRotate = false;
                                        showSwitchInAd();
                                    }
                                }
                            }, 1000);
                        } else {
                            showSwitchInAd();
                        }
                    }
                }
                // Reset on every resume, shown or not, so each gate covers one background cycle
                // only.
                inBackground = false;
                CallStateMonitor.inCall = false;
                GameEventAdHandler.adAllowed = true;
            }

            @Override
            public void onStop() {
                inBackground = true;
                lastStopTime = System.currentTimeMillis();
                // A stop during the splash cooldown or after event 7 is not counted as background,
                // so the next resume shows no switch-in ad; both flags are one-shot and cleared
                // here.
                if (splashCooldown || GameEventAdHandler.pendingFullscreen) {
                    inBackground = false;
                }
                splashCooldown = false;
                GameEventAdHandler.pendingFullscreen = false;
            }
        });
    }

    /**
     * Opens a 2-second window in which onStop does not mark the app as backgrounded.
     */
    public static void markSplashShown() {
        splashCooldown = true;
        inBackground = false;
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                splashCooldown = false;
            }
        }, 2000L);
    }

    private static void showSwitchInAd() {
        if (ZeusSDK.getInstance().isYunbu()) {
            long currentTimeMillis = System.currentTimeMillis();
            int splashCount = SPUtils.getInt(AdsManager.getInstance().getContext(), "switch_ad_splash_times");
            long lastTime = SPUtils.getLong(AdsManager.getInstance().getContext(), "show_splash_ad_time");
            Activity activity = AdsManager.getInstance().getActivity();
            // The splash path needs an activity and more than 30 s since the last stop; e.g.
            // coming back after 10 s gives the fullscreen video 500 ms later instead. The splash
            // time is saved before the start, even if the start then fails.
            if (!(activity == null || currentTimeMillis - lastStopTime <= 30000L)) {
                SPUtils.saveLong(AdsManager.getInstance().getContext(), "show_splash_ad_time", currentTimeMillis);
                LogUtils.d(TAG, "[switch in, show splash ad] ");
                try {
                    Intent intent = new Intent(activity, ZeusSplashAdActivity.class);
                    intent.putExtra("EXTRA_SPLASH_POS_ID", "splash_ad");
                    intent.putExtra("EXTRA_SPLASH_SCENE", "switchin");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LogUtils.w(TAG, "[switch in, show splash ad failed] " + e.getMessage());
                }
            } else {
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "[switch in, show fullscreen ad] ");
                        SwitchAdManager.showFullscreenVideo("switchin");
                    }
                }, 500);
            }
        }
    }
}
