/*
 * Creates each ad kind through AdsPluginCreatorManager with the base class's events listener and
 * drives it with load, show, clicks and hide. It then compares the order of callbacks heard and
 * the views left on screen. Two tests cover work that starts without a caller. The switch-in ad
 * runs on a return to the app and picks the splash activity or the full-screen video by the time
 * spent away. DialogLauncher starts ZeusAdsDialogActivity with a dialog type, and that activity
 * turns the type into an ExceptionDialog.
 */
package com.zeus.ads.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IZeusBannerAd;
import com.zeus.ads.api.creator.AdsPluginCreatorManager;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAd;
import com.zeus.ads.impl.api.activity.ZeusAdsDialogActivity;
import com.zeus.ads.impl.api.activity.ZeusSplashAdActivity;
import com.zeus.ads.impl.dialog.exception.ExceptionDialog;
import com.zeus.ads.impl.display.SwitchAdManager;
import com.zeus.ads.impl.launcher.DialogLauncher;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.core.api.ZeusPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import support.TestSupport;

/**
 * Each ad type as callers create it through AdsPluginCreatorManager, mediated by impl over the
 * vivo plug-in, and the jobs that start ads by themselves: the switch-in ad and the exception
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationAdsTest extends AdsTestBase {

    @Test
    public void bannerFillsItsContainerAtTheBottomUntilHidden() {
        IZeusBannerAd banner = AdsPluginCreatorManager.getInstance().createBannerAd(activity, "banner_ad", BannerGravity.BOTTOM);
        banner.setAdListener(events);
        banner.show("game");
        idle();
        View ad = find(screen(), "AD");
        assertNotNull(ad);
        // The text view sits two levels below the container that carries the gravity, and BOTTOM
        // becomes bottom plus horizontal centre.
        View container = (View) ad.getParent().getParent();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        // hide removes the ad view, sets its container to GONE and reports close with the same
        // position and scene.
        banner.hide();
        events.expect("loaded", "show banner_ad game", "close banner_ad game");
        assertNull(find(screen(), "AD"));
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void interstitialShowsOnlyOnceLoadedAndIsLoggedAndReported() {
        IZeusInterstitialAd ad = AdsPluginCreatorManager.getInstance().createInterstitialAd(activity, "interstitial_ad");
        ad.setAdListener(events);
        // The show before any load fails with 1402 and a not ready message. The second load, made
        // while the first is still running, fails with 1402 and a loading message, so only one
        // loaded is heard.
        ad.show("level");
        ad.load();
        ad.load();
        idle();
        assertTrue(ad.isReady());
        ad.show("level");
        find(screen(), "AD").performClick();
        find(screen(), "X").performClick();
        events.expect("error 1402", "error 1402", "loaded", "show interstitial_ad level",
                "click interstitial_ad level", "close interstitial_ad level");
        assertTrue(events.errors.get(0).contains("not ready"));
        assertTrue(events.errors.get(1).contains("loading"));
        // The whole ZeusAnalytics log is read as one string. game_load_ad keeps a trailing comma
        // so that game_load_ad_success cannot also satisfy it.
        String reported = ShadowLog.getLogsForTag("ZeusAnalytics").toString();
        for (String event : new String[]{"game_load_ad,", "game_load_ad_success", "call_show_ad"}) {
            assertTrue(event, reported.contains("adEvent=" + event));
        }
    }

    @Test
    public void fullScreenVideoLoadAndShowShowsTheVideoOnceLoaded() {
        IZeusFullScreenVideoAd ad = AdsPluginCreatorManager.getInstance().createFullScreenVideoAd(activity, "insert_ad");
        ad.setAdListener(events);
        // loadAndShow needs no earlier load: a single idle gives both loaded and show.
        ad.loadAndShow("exit");
        idle();
        assertNotNull(find(screen(), "AD VIDEO"));
        find(screen(), "X").performClick();
        events.expect("loaded", "show insert_ad exit", "close insert_ad exit");
    }

    @Test
    public void rewardVideoRewardsOnlyWhenWatchedToTheEnd() {
        IZeusRewardVideoAd ad = AdsPluginCreatorManager.getInstance().createRewardVideoAd(activity, "reward_ad");
        ad.setAdListener(events);
        ad.loadAndShow("shop");
        idle();
        // Waiting 5 s lets the video play to its end, so finish comes before close, and the reward
        // comes after close.
        TestSupport.idleFor(5000);
        find(screen(), "X").performClick();
        TestSupport.idleFor(500);
        events.expect("loaded", "show reward_ad shop", "start reward_ad shop", "finish reward_ad shop",
                "close reward_ad shop", "reward reward_ad shop");

        // Second round: clearing heard makes the expected list start fresh. The close comes with
        // no wait, so finish is missing and rewardFailed takes the place of reward.
        events.heard.clear();
        ad.loadAndShow("shop");
        idle();
        find(screen(), "X").performClick();
        TestSupport.idleFor(500);
        events.expect("loaded", "show reward_ad shop", "start reward_ad shop", "close reward_ad shop",
                "rewardFailed reward_ad shop");
    }

    @Test
    public void nativeAdShowsInTheCallersContainerUntilHidden() {
        FrameLayout container = new FrameLayout(activity);
        // The caller owns this container. The ad adds its views into it, and hide removes every
        // one of them, leaving 0 children.
        activity.addContentView(container, new FrameLayout.LayoutParams(600, 300));
        IZeusNativeAd ad = AdsPluginCreatorManager.getInstance().createNativeAd(activity, "native_ad", container);
        ad.setAdListener(events);
        ad.loadAndShow("feed");
        idle();
        assertTrue(container.getChildCount() > 0);
        ad.hide();
        events.expect("loaded", "show native_ad feed", "close native_ad feed");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void switchInShowsTheSplashAfterThirtySecondsAwayElseTheFullScreenVideo() throws Exception {
        // init binds AdsManager to this activity before any lifecycle call reaches
        // SwitchAdManager.
        AdsManager.getInstance().init(activity);
        // The first resume only arms the switch-in ad: the app has not been away yet.
        ZeusPlatform.Lifecycle.onResume();
        // After a short time away, the switch-in ad is the full-screen video, shown in place over
        // the activity.
        ZeusPlatform.Lifecycle.onStop();
        ZeusPlatform.Lifecycle.onResume();
        TestSupport.idleFor(500);
        idle();
        assertNotNull(find(screen(), "AD VIDEO"));
        find(screen(), "X").performClick();

        ZeusPlatform.Lifecycle.onStop();
        // lastStopTime is a private static long of SwitchAdManager. Moving it 31 s back makes the
        // next resume count as more than thirty seconds away, with no real wait.
        Field lastStopTime = SwitchAdManager.class.getDeclaredField("lastStopTime");
        lastStopTime.setAccessible(true);
        lastStopTime.setLong(null, System.currentTimeMillis() - 31_000);
        ZeusPlatform.Lifecycle.onResume();
        // Here the splash is not drawn in place but started as ZeusSplashAdActivity, with scene
        // switchin in EXTRA_SPLASH_SCENE.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZeusSplashAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("switchin", intent.getStringExtra("EXTRA_SPLASH_SCENE"));

        // Robolectric does not launch the recorded intent, so the test builds the splash activity
        // from it directly.
        ActivityController<ZeusSplashAdActivity> splash = Robolectric.buildActivity(ZeusSplashAdActivity.class, intent).setup();
        TestSupport.idleFor(800);
        View ad = find(splash.get().getWindow().getDecorView(), "X");
        assertNotNull(ad);
        ad.performClick();
        idle();
        // Clicking the splash's close finishes its activity.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void exceptionDialogIsShownOverTheAppByItsActivity() {
        DialogLauncher.launchDialogActivity();
        idle();
        // The intent is taken from the application's shadow rather than the test activity's, which
        // is where the launcher's start is recorded.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity reads DIALOG_TYPE; the 0 default passed here would appear only if the extra
        // were missing.
        assertEquals(101, intent.getIntExtra("DIALOG_TYPE", 0));
        Activity dialogActivity = Robolectric.buildActivity(ZeusAdsDialogActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExceptionDialog && dialog.isShowing());
        // The button's id is looked up by resource name at run time and must resolve inside the
        // shown dialog.
        assertNotNull(dialog.findViewById(dialogActivity.getResources().getIdentifier(
                "zeus_ads_tips_btn", "id", dialogActivity.getPackageName())));
    }
}
