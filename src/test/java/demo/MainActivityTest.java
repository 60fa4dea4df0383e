/*
 * Tests MainActivity on the test_channel channel. Starting the activity must show the policy
 * dialog, the game view and the loading dialog in a full-screen window, and must pass resume,
 * pause and destroy to lifecycle listeners and to the engine log. JSBridge calls must set the
 * loading screen's percentage, tips, colours and visibility. Back must ask before finishing, and
 * exitApp must end the process. The network check must follow connectivity and the config flag,
 * and the settings dialog must open settings or finish.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import layaair.game.config.config;
import start.ExitTrap;

/** The game's activity on the test channel: the game screen, the loading screen, exit and the network check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends GameTestBase {

    @BeforeClass
    public static void testChannel() {
        // Set once for the class, before any test method builds the activity that reads it.
        System.setProperty("zeus.channel", "test_channel");
    }

    @Test
    public void engineStartsAtOnceAndHearsTheLifecycle() {
        // Records the order of the callbacks the lifecycle manager relays; only resume, pause and
        // destroy are overridden, so only those three can appear.
        List<String> heard = new ArrayList<>();
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                heard.add("resume");
            }

            @Override
            public void onPause() {
                heard.add("pause");
            }

            @Override
            public void onDestroy() {
                heard.add("destroy");
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNotNull(findText(activity.findViewById(android.R.id.content), "GAME"));
        // The loading dialog is a static field of MainActivity, so it is read from the class
        // rather than the instance.
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        controller.pause().stop().destroy();
        assertEquals(List.of("resume", "pause", "destroy"), heard);
        // skip(1) ignores the first GameEngine line, so only the three lifecycle lines are
        // compared, in that order.
        assertEquals(List.of("resumed", "paused", "destroyed"), ShadowLog.getLogsForTag("GameEngine")
                .stream().skip(1).map(item -> item.msg).collect(Collectors.toList()));
    }

    @Test
    public void bridgeDrivesTheLoadingScreen() throws Exception {
        startGame();
        SplashDialog splash = MainActivity.mSplashDialog;
        // The loading screen is the first child of the dialog's content view; its texts and
        // background are checked below.
        ViewGroup screen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // 60.9 must show as "60%", so the fraction is cut off rather than rounded up to 61.
        JSBridge.loading(60.9);
        JSBridge.setTips(new JSONArray("[\"first tip\", \"second tip\"]"));
        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#00FF00");
        // Idling runs any work the bridge calls queued on the main looper before the screen is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(Color.RED, findText(screen, "60%").getCurrentTextColor());
        assertEquals(Color.RED, findText(screen, "second tip").getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) screen.getBackground()).getColor());

        // Hiding the text info hides the percentage view, and findText skips views that are not
        // shown, so it returns null.
        JSBridge.showTextInfo(false);
        ShadowLooper.idleMainLooper();
        assertNull(findText(screen, "60%"));
        JSBridge.showTextInfo(true);
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(screen, "60%"));
        JSBridge.hideSplash();
        ShadowLooper.idleMainLooper();
        assertFalse(splash.isShowing());
    }

    @Test
    public void backKeyAsksToExitAndExitAppEndsTheProcess() {
        MainActivity activity = startGame();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key fires event 1 through ZeusEventManager and opens an exit dialog; the
        // activity finishes only after the positive button.
        assertEquals(1, logged("ZeusEventManager", "[event] 1,"));
        assertFalse(activity.isFinishing());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // ExitTrap turns System.exit into a SecurityException that carries the status, expected
        // here to be 0; the previous manager comes back in finally so later tests run without the
        // trap.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            JSBridge.exitApp();
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("the app ended the process, status 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void networkStateAndSettingsDialog() {
        MainActivity activity = startGame();
        assertTrue(activity.isOpenNetwork(activity));
        // With no active network the check fails; clearing m_bCheckNetwork in the config singleton
        // makes it pass anyway.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(activity.isOpenNetwork(activity));
        config.GetInstance().m_bCheckNetwork = false;
        assertTrue(activity.isOpenNetwork(activity));

        // The request code passed in must come back on the wireless-settings intent started for
        // result; the negative button finishes the activity instead.
        activity.settingNetwork(activity, 7);
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(7, settings.requestCode);
        assertFalse(activity.isFinishing());
        activity.settingNetwork(activity, 7);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
