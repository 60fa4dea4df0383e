/*
 * Sends platform event codes through ZeusEventManager and lifecycle calls, then checks which ad
 * appears on screen and what is logged under the ZeusAnalytics tag. Each round ends by dismissing
 * the ad, so the next round starts with nothing on screen. The setup runs before every test so
 * that the ads are built against that test's activity.
 */
package com.zeus.ads.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zeus.ads.impl.display.SwitchAdManager;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusEventManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import support.TestSupport;

/**
 * The platform's events as GameEventAdHandler answers them: exit and pay show the
 * full-screen video in their scene; 3, 6 and 7 hold back the next switch-in ad.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEventsTest extends AdsTestBase {

    /** The switch-in and event ads share one ad object, kept from the previous test's activity. */
    @Before
    public void bindThisActivity() {
        SwitchAdManager.destroyFullscreenVideo();
        // destroyFullscreenVideo must come before init, so the ad object from the last test is not
        // reused; init then binds AdsManager to this test's activity.
        AdsManager.getInstance().init(activity);
    }

    @Test
    public void exitAndPayEventsShowTheFullScreenVideoInTheirScene() {
        // codes and scenes are parallel arrays: codes[i] must show the video with scene scenes[i],
        // so both 4 and 5 map to pay.
        int[] codes = {1, 4, 5};
        String[] scenes = {"exit", "pay", "pay"};
        for (int i = 0; i < codes.length; i++) {
            // Clearing the log each round stops an earlier round's show_ad line from passing this
            // round's check.
            ShadowLog.clear();
            ZeusEventManager.getInstance().sendEvent(codes[i], null);
            // The 500 ms idle, then polling up to 5 s for the X view, leaves time for the ad to
            // load before it shows.
            TestSupport.idleFor(500);
            TestSupport.waitUntil(() -> find(screen(), "X") != null, 5000);
            assertTrue(analytics("adEvent=show_ad, adScene=" + scenes[i]));
            // The ad is closed here so that the next code is sent with no ad open.
            find(screen(), "X").performClick();
            idle();
        }
    }

    @Test
    public void eventsThreeSixAndSevenHoldBackTheNextSwitchInAd() {
        // This resume comes before the loop, so each stop/resume pair inside the loop counts as a
        // return to the app.
        ZeusPlatform.Lifecycle.onResume();
        for (int code : new int[]{3, 6, 7}) {
            ZeusEventManager.getInstance().sendEvent(code, null);
            ZeusPlatform.Lifecycle.onStop();
            ZeusPlatform.Lifecycle.onResume();
            TestSupport.idleFor(1000);
            // Each event held back the return that followed it, so no close view appears within a
            // second.
            assertNull("event " + code, find(screen(), "X"));
        }
        // One more return with no event sent does show the switch-in ad, the full-screen video, so
        // each hold covered just one return.
        ZeusPlatform.Lifecycle.onStop();
        ZeusPlatform.Lifecycle.onResume();
        TestSupport.idleFor(500);
        TestSupport.waitUntil(() -> find(screen(), "X") != null, 5000);
        assertNotNull(find(screen(), "AD VIDEO"));
    }

    /**
     * Scans every line logged under ZeusAnalytics for the fragment and returns true on the first
     * match, so any line logged since the last clear can satisfy it.
     */
    private static boolean analytics(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZeusAnalytics")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
