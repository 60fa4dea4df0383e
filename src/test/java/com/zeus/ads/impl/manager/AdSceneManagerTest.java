/*
 * Starts a local ZeusServer for the class with a scene reply that gives the full-screen video
 * scene exit ratio 0 and pay ratio 100. It waits for the module start to load that reply, then
 * checks both cache keys and the answers canShowScene gives.
 */
package com.zeus.ads.impl.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.manager.plugin.AdSceneManager;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.server.ZeusServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.TestSupport;

/** The module start loads the scene ratios from the server and caches them; canShowScene applies them. */
@RunWith(RobolectricTestRunner.class)
public class AdSceneManagerTest {

    private static ZeusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ZeusServer.start(ZeusServer.DEFAULT_PORT);
        server.respond(ZeusServer.SCENES_PATH, 200, "{\"success\":true,\"message\":\"ok\",\"data\":"
                + "{\"interstitialVideo\":[{\"sence\":\"exit\",\"ratio\":0},{\"sence\":\"pay\",\"ratio\":100}]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void sceneRatiosFromTheServerDecideAndAreCached() {
        // sceneLoaded is polled for up to 10 s, until the start's scene request has been handled.
        TestSupport.waitUntil(() -> AdSceneManager.sceneLoaded, 10_000);
        assertTrue(ZeusCache.getInstance().getBoolean("has_ads_scene_params"));
        assertTrue(ZeusCache.getInstance().getString("ads_scene_params").contains("exit"));
        // With ratios of 0 and 100 the answers are fixed: exit is refused and pay is allowed.
        assertFalse(AdSceneManager.canShowScene(AdType.FULLSCREEN_VIDEO, "exit"));
        assertTrue(AdSceneManager.canShowScene(AdType.FULLSCREEN_VIDEO, "pay"));
        // switchin has no entry in the reply and is still allowed.
        assertTrue(AdSceneManager.canShowScene(AdType.FULLSCREEN_VIDEO, "switchin"));
    }
}
