/*
 * Starts a local ZeusServer for the class and follows the application start. The plug-in map
 * appears only once the server's params arrive, and it holds a VivoAd. The ad SDK stays
 * uninitialised until the privacy policy is accepted. Clicking the dialog's positive button and
 * then idling the main looper runs the SDK init, using the app id from the server's answer.
 */
package com.zeus.ads.impl.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.vivo.mobilead.manager.VivoAdManager;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.ads.vivo.VivoAd;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.server.ZeusServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import support.TestSupport;

/**
 * The ad module as the platform starts it with the application.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleStartTest {

    private static ZeusServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ZeusServer.start(ZeusServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartInitialisesTheVivoPluginFromTheServerAndItsSdkOnConsent() {
        // No cached params on a first start: the plug-ins wait for the server's answer.
        TestSupport.waitUntil(() -> AdPluginManager.getInstance().getPlugins() != null, 10000);
        // The plug-ins are keyed by AdPlatform, and VIVO_AD maps to a VivoAd.
        assertTrue(AdPluginManager.getInstance().getPlugins().get(AdPlatform.VIVO_AD) instanceof VivoAd);
        // The plug-in exists, but its SDK is not initialised before consent.
        assertFalse(VivoAdManager.getInstance().isInit());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener does nothing; consent comes from clicking the dialog's positive button
        // below.
        ZeusSDK.getInstance().showPrivacyPolicy(activity, false, new OnPrivacyPolicyListener() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onRefuse() {
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the click reach the plug-in before isInit
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VivoAdManager.getInstance().isInit());
        // The app id in the log is the one the server returned.
        assertTrue(ShadowLog.getLogsForTag(VivoAd.class.getName()).stream()
                .anyMatch(log -> log.msg.equals("[vivo ad init] appId = vivo-app-1001")));
    }
}
