/*
 * Exercises the checks an ad created through AdsPluginCreatorManager passes, against the local
 * ZeusServer set up in configureServer. One test waits until the scenes and the cooldown switch
 * have loaded, then expects a show in the closed scene and a show inside the cooldown to fail with
 * error 1402 while one in an open scene works. Another expects a position without sources, and a
 * position whose every source fails after the ad SDK is reinitialised without a media id, both to
 * report 1402 and log analytics events. The last sets AdsManager's block flag and expects a reward
 * video to load but not show.
 */
package com.zeus.ads.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.zeus.ads.api.creator.AdsPluginCreatorManager;
import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAd;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.ads.impl.manager.plugin.AdSceneManager;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.server.ZeusServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import support.TestSupport;

/**
 * The rules an ad passes before it shows, with a server that closes the interstitial scene
 * "closed" and sets a 60 s cooldown between interstitials.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AdsTestBase {

    @BeforeClass
    public static void configureServer() {
        // cd_ins_ins is the key the first test later reads back from ZeusStorageManager, expecting
        // 60.
        server.respond(ZeusServer.SWITCHES_PATH, 200, "{\"show_ad\":true,\"cd_ins_ins\":60}");
        // The scene entry uses the key spelt sence; ratio 0 goes with the scene the test expects
        // to be refused.
        server.respond(ZeusServer.SCENES_PATH, 200,
                "{\"success\":true,\"message\":\"ok\",\"data\":{\"interstitial\":[{\"sence\":\"closed\",\"ratio\":0}]}}");
    }

    @Test
    public void interstitialShowsOnlyInOpenScenesAndAfterItsCooldown() {
        // Both server answers arrive asynchronously; waitUntil polls until both have landed, with
        // a limit of 10000.
        TestSupport.waitUntil(() -> AdSceneManager.sceneLoaded
                && ZeusStorageManager.getInstance().getInt("cd_ins_ins") == 60, 10000);
        IZeusInterstitialAd ad = AdsPluginCreatorManager.getInstance().createInterstitialAd(activity, "interstitial_ad");
        ad.setAdListener(events);
        ad.load();
        idle();
        // Refused for its scene: only error 1402 is heard, and the ad stays loaded for the next
        // show.
        ad.show("closed");
        ad.show("level");
        // The interstitial's close view shows the text X; clicking it closes the ad, so the next
        // load and show fall inside the 60 s cooldown.
        find(screen(), "X").performClick();
        idle();
        ad.load();
        idle();
        ad.show("level");
        events.expect("loaded", "error 1402", "show interstitial_ad level", "close interstitial_ad level",
                "loaded", "error 1402");
        // errors keeps the messages in order: the first names the scene, the second the cd time.
        assertTrue(events.errors.get(0).contains("scene"));
        assertTrue(events.errors.get(1).contains("cd time"));
    }

    @Test
    public void loadFailsWithTheTypesCodeWithoutSourcesOrOnceEverySourceFailed() {
        IZeusInterstitialAd unknown = AdsPluginCreatorManager.getInstance().createInterstitialAd(activity, "unknown_ad");
        unknown.setAdListener(events);
        unknown.loadAndShow("level");
        // The vivo SDK loses its media id: every source now fails to load.
        initVivoSdk(null);
        try {
            IZeusInterstitialAd failing = AdsPluginCreatorManager.getInstance().createInterstitialAd(activity, "interstitial_ad");
            failing.setAdListener(events);
            failing.loadAndShow("level");
            idle();
        } finally {
            initVivoSdk("vivo-app-1001");
        }
        events.expect("error 1402", "error 1402");
        String reported = ShadowLog.getLogsForTag("ZeusAnalytics").toString();
        // Both the interstitial source and the native interstitial source log a failed request,
        // and the game-level failure is logged as well.
        assertTrue(reported.contains("adEvent=sdk_req_ad_failed, adScene=null, adType=interstitial,"));
        assertTrue(reported.contains("adEvent=sdk_req_ad_failed, adScene=null, adType=nativeInterstitial,"));
        assertTrue(reported.contains("adEvent=game_load_ad_failed"));
    }

    @Test
    public void blockedAdsLoadButDoNotShow() {
        // The block flag is static state on AdsManager and is cleared once the ad has run.
        AdsManager.getInstance().setBlockAd(true);
        IZeusRewardVideoAd ad = AdsPluginCreatorManager.getInstance().createRewardVideoAd(activity, "reward_ad");
        ad.setAdListener(events);
        ad.loadAndShow("shop");
        idle();
        AdsManager.getInstance().setBlockAd(false);
        events.expect("loaded", "error 1602");
        // The refusal message names the platform whose show was blocked.
        assertEquals("The ad platform can not show ad:VIVO_AD", events.errors.get(0));
    }

    private static void initVivoSdk(String mediaId) {
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new VAdConfig.Builder().setMediaId(mediaId).build(), new VInitCallback() {
                    @Override
                    public void suceess() {
                    }

                    @Override
                    public void failed(@NonNull VivoAdError vivoAdError) {
                    }
                });
    }
}
