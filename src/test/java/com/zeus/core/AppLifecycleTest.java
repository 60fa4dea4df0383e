/*
 * Checks under Robolectric that the application built from the manifest is App. It must hand
 * itself to ZeusSDK, with the channel name vivo, and to AdsManager as its context. A trim-memory
 * callback must then show up in the log under the ZeusApplicationProxy tag, together with its
 * level.
 */
package com.zeus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mirifen.admhxzwy.vivo.App;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.core.impl.ZeusSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's callbacks reach ZeusApplicationProxy, which starts the platform and the ad module. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {

    @Test
    public void appStartsThePlatformAndTheAdModule() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertSame(app, ZeusSDK.getInstance().getApplication());
        assertEquals("vivo", ZeusSDK.getInstance().getChannelName());
        assertSame(app, AdsManager.getInstance().getContext());

        // The log line must equal "[onTrimMemory] " followed by the level number exactly, so a
        // change to the message format fails this test.
        app.onTrimMemory(Application.TRIM_MEMORY_BACKGROUND);
        assertTrue(ShadowLog.getLogsForTag("ZeusApplicationProxy").stream()
                .anyMatch(log -> log.msg.equals("[onTrimMemory] " + Application.TRIM_MEMORY_BACKGROUND)));
    }
}
