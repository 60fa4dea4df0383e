/*
 * Drives the launcher activity, resolved from the package's launch intent, through the privacy
 * dialog. Accepting shows a splash ad and starts MainActivity only after the ad ends. Pausing
 * while the ad is up holds the start back until the launcher resumes. Refusing starts MainActivity
 * at once with no ad. The tests use GameTestBase's click and waitFor and count log lines tagged
 * with the splash activity's class name.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.zeus.ads.splash.ZeusAdsSplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The launcher asks for the privacy policy; both answers reach the game, also after a leave. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends GameTestBase {
    /**
     * The splash activity logs under its fully qualified class name, so every log count here uses
     * that string as the tag.
     */
    private static final String SPLASH_TAG = ZeusAdsSplashAdActivity.class.getName();
    private static ActivityController<ZeusAdsSplashAdActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start and resume, so the privacy dialog can be clicked as soon as
        // launch returns.
        return Robolectric.buildActivity(ZeusAdsSplashAdActivity.class, intent).setup();
    }

    @Test
    public void acceptShowsTheSplashAdThenStartsTheGame() {
        ZeusAdsSplashAdActivity activity = launch().get();
        ShadowActivity launcher = shadowOf(activity);
        click(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> logged(SPLASH_TAG, "[onAdShow]") == 1);
        // Right after the ad is shown nothing has been started yet; the game activity is expected
        // only once the ad has ended.
        assertNull(launcher.peekNextStartedActivity());

        waitFor(() -> launcher.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                launcher.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashAdClosedWhileAwayStartsTheGameOnReturn() {
        ActivityController<ZeusAdsSplashAdActivity> launcher = launch();
        click(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> logged(SPLASH_TAG, "[onAdShow]") == 1);
        // The launcher is paused before the ad closes, so the close is logged but MainActivity is
        // started only after resume().
        launcher.pause();
        waitFor(() -> logged(SPLASH_TAG, "[onAdClose]") == 1);
        assertNull(shadowOf(launcher.get()).peekNextStartedActivity());
        launcher.resume();
        assertEquals(MainActivity.class.getName(),
                shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refuseStartsTheGameWithoutAnAd() {
        ZeusAdsSplashAdActivity activity = launch().get();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(0, logged(SPLASH_TAG, "[onAdShow]"));
    }
}
