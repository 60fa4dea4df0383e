/*
 * Starts one local ZeusServer for the class with a switches reply, and before each test waits
 * until that reply is stored under show_ad. The reply turns the general show_ad off, sets a
 * one-minute play-time minimum and a 30 s interstitial cooldown, and turns show_ad on under the
 * vivo key. The tests then query AdControl and AdsManager against those values.
 */
package com.zeus.ads.impl.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.manager.plugin.AdControl;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.server.ZeusServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import support.TestSupport;

/** The server's switches, the play time, the block flags and the cooldown decide whether ads show. */
@RunWith(RobolectricTestRunner.class)
public class AdControlTest {

    private static ZeusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ZeusServer.start(ZeusServer.DEFAULT_PORT);
        server.respond(ZeusServer.SWITCHES_PATH, 200,
                "{\"show_ad\":false,\"show_ad_duration\":1,\"cd_ins_ins\":30,\"vivo\":{\"show_ad\":true}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void waitForSwitches() {
        // The switches reach storage after the application start; without this wait the checks
        // could run before they are stored.
        TestSupport.waitUntil(() -> ZeusStorageManager.getInstance().containsKey("show_ad"), 10_000);
    }

    @Test
    public void serverSwitchesPlayTimeAndBlockingDecide() {
        // show_ad_duration: no ads before one minute of play.
        assertTrue(AdControl.checkNoAd());
        // onResume starts the play time that show_ad_duration measures, and 61 s of idle passes
        // the one-minute minimum.
        ZeusPlatform.Lifecycle.onResume();
        TestSupport.idleFor(61_000);
        assertFalse(AdControl.checkNoAd());
        // The general show_ad is off; the switch given for the ad platform in use wins.
        assertFalse(AdControl.canShowAd());
        // Once the platform is set, its own show_ad true overrides the general false.
        AdControl.setAdPlatform(AdPlatform.VIVO_AD);
        assertTrue(AdsManager.getInstance().shouldShowAdTip());

        // The block flag overrides the switches until it is cleared again.
        AdsManager.getInstance().setBlockAd(true);
        assertFalse(AdsManager.getInstance().shouldShowAdTip());
        AdsManager.getInstance().setBlockAd(false);
        assertTrue(AdControl.canShowAd());
    }

    @Test
    public void interstitialCooldownFromTheServer() throws Exception {
        // Recording sets lastInterstitialTime to now, so the 30 s cooldown from cd_ins_ins has not
        // yet passed.
        AdControl.recordInterstitialTime();
        assertFalse(AdControl.isCdFinished());
        // Moving the private static time 31 s back passes the 30 s cooldown without a real wait.
        Field last = AdControl.class.getDeclaredField("lastInterstitialTime");
        last.setAccessible(true);
        last.setLong(null, System.currentTimeMillis() - 31_000);
        assertTrue(AdControl.isCdFinished());
    }
}
