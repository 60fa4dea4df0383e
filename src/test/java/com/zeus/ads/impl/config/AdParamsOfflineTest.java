/*
 * Tests AdsParamsLoader and AdParamsManager against a local ZeusServer that each test starts and
 * stops itself, so a request fails while the server is down. The load helper passes a Recorder to
 * a loader call and polls until either callback sets done. Tests then read the result, or the
 * failure code and message. The first test relies on its order of steps: a start that found
 * nothing, a load that writes the cache, then a fresh onCreate that reads that cache.
 */
package com.zeus.ads.impl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.entity.AdsParams;
import com.zeus.ads.impl.api.entity.AdsSceneParams;
import com.zeus.ads.impl.params.AdsParamsLoader;
import com.zeus.ads.impl.params.LoadCallback;
import com.zeus.core.api.proxy.ZeusApplicationProxy;
import com.zeus.core.impl.proxy.RequestProxy;
import com.zeus.server.ZeusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import support.TestSupport;

/** The ad configuration with the server down: a later start uses the cached params; and the requests' failure paths. */
@RunWith(RobolectricTestRunner.class)
public class AdParamsOfflineTest {

    private static final String SCENE_QUERY = "?appKey=mhxzwy_game_01&channel=vivo";

    @Test
    public void laterStartWithTheServerDownUsesTheCachedParams() throws Exception {
        // This start found the server down and nothing cached.
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag(AdParamsManager.class.getName()).stream()
                .anyMatch(log -> log.msg.startsWith("[Load ads params onFailed] code=-1")), 10_000);
        // With the server down, the failed start sets no init params for the platform.
        assertNull(AdParamsManager.getInitParams(AdPlatform.VIVO_AD));
        // An earlier run had the server's answer, which the loader cached.
        ZeusServer server = ZeusServer.start(ZeusServer.DEFAULT_PORT);
        try {
            assertTrue(load(AdsParamsLoader::loadAdsParams).result != null);
        } finally {
            // The server stops in finally, before the second onCreate, so that start can only take
            // its params from the cache.
            server.stop();
        }

        // Running onCreate again on the same application reloads the params; the ids asserted
        // below are those of the cached server answer.
        ZeusApplicationProxy.onCreate(RuntimeEnvironment.getApplication());
        assertEquals("vivo-app-1001", AdParamsManager.getInitParams(AdPlatform.VIVO_AD).getAppId());
        // For insert_ad as a full-screen video, the sources come in a fixed order: the full-screen
        // position first, then the interstitial position.
        List<AdPosIdInfo> sources = AdParamsManager.getAdSources("insert_ad", AdType.FULLSCREEN_VIDEO);
        assertEquals("vivo-fullscreen-01", sources.get(0).getAdPosId());
        assertEquals("vivo-interstitial-01", sources.get(1).getAdPosId());
    }

    @Test
    public void requestFailuresReachTheCallbacksWithTheirCodes() throws Exception {
        // With no server listening, the request fails with code -1.
        assertEquals(-1, load(AdsParamsLoader::loadAdsParams).code);
        ZeusServer server = ZeusServer.start(ZeusServer.DEFAULT_PORT);
        try {
            // A 500 reply passes its status and body straight through as code and msg.
            server.respond(ZeusServer.PARAMS_PATH, 500, "server error");
            Recorder<AdsParams> params = load(AdsParamsLoader::loadAdsParams);
            assertEquals(500, params.code);
            assertEquals("server error", params.msg);
            // A 200 reply with cut-off JSON fails with -1, the same code as no server.
            server.respond(ZeusServer.PARAMS_PATH, 200, "{\"adParam\":");
            assertEquals(-1, load(AdsParamsLoader::loadAdsParams).code);

            String url = RequestProxy.getUrlByKey("load_ad_config") + SCENE_QUERY;
            // For scene requests, a cut-off data field gives 2003. A well-formed success:false
            // gives 2002, with the server's message at the end of msg.
            server.respond(ZeusServer.SCENES_PATH, 200, "{\"success\":true,\"data\":");
            assertEquals(2003, this.<AdsSceneParams>load(cb -> AdsParamsLoader.loadAdsSceneParams(url, cb)).code);
            server.respond(ZeusServer.SCENES_PATH, 200, "{\"success\":false,\"message\":\"closed\"}");
            Recorder<AdsSceneParams> scenes = load(cb -> AdsParamsLoader.loadAdsSceneParams(url, cb));
            assertEquals(2002, scenes.code);
            assertTrue(scenes.msg.endsWith("closed"));
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the request with a fresh Recorder and polls TestSupport.waitUntil for up to 10 s on its
     * done flag.
     */
    private <T> Recorder<T> load(java.util.function.Consumer<LoadCallback<T>> request) {
        Recorder<T> recorder = new Recorder<>();
        request.accept(recorder);
        TestSupport.waitUntil(() -> recorder.done, 10_000);
        return recorder;
    }

    /**
     * Keeps the outcome of whichever callback fired. After onSuccess, code stays 0 and msg stays
     * null; after onFailed, result stays null.
     */
    private static class Recorder<T> implements LoadCallback<T> {
        boolean done;
        T result;
        int code;
        String msg;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFailed(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }
}
