package demo;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.server.ZeusServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import support.TestSupport;

/**
 * What the game tests share: the platform's server on this machine, the player's part and what
 * they read back from the screen and the log.
 */
abstract class GameTestBase {
    private static ZeusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ZeusServer.start(ZeusServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE, ...) of the newest dialog. */
    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits while time passes on the main looper, 100 ms of its clock a turn. */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitUntil(() -> {
            TestSupport.idleFor(100);
            return condition.getAsBoolean();
        }, 10_000);
    }

    static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    /** The shown TextView with this text under the view, the last one if several; else null. */
    static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        TextView found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = findText(((ViewGroup) view).getChildAt(i), text);
                found = child != null ? child : found;
            }
        }
        return found;
    }
}
