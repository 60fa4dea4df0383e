/*
 * Runs the app as a scripted session rather than a set of assertions: it starts ZeusServer,
 * launches the manifest's launcher activity, then runs each step of the start.steps property. The
 * instance keeps its own back stack of activity controllers. launch pushes onto it and follow pops
 * finished activities, so started intents become real activities and each step acts on the top
 * one. After every step settle advances the looper clock in 100 ms slices while following starts
 * and finishes. print then dumps the new log lines, the ConchJNI scripts and the visible view
 * trees. An ExitTrap stays installed for the whole run, so an app exit ends the session with a
 * message.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.server.ZeusServer;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app under Robolectric and plays the device's and the player's part: the server
 * stand-in on this machine, App and the launcher activity as the manifest declares them, then the
 * steps of -Dstart.steps in order (accept, refuse, back, js:method[:arg], background:seconds,
 * tap:text). After each step the main looper runs (12 s of its clock, or the seconds of a step's
 * "@seconds" suffix) and the log, the scripts sent to the game and the views on screen are printed.
 * Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final long SETTLE_MS = 12_000;
    /** A step with its "@seconds" suffix: the step, then how long the looper runs after it. */
    private static final Pattern TIMED = Pattern.compile("(.+)@(\\d+(?:\\.\\d+)?)");
    private static ZeusServer server;
    /**
     * Controllers in start order with the top activity at the head; launch pushes, follow removes
     * finished ones, and run and print act on the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Index into ShadowLog's list up to which lines are already printed, so each print shows only
     * the lines logged since the last print.
     */
    private int printedLogs = 0;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ZeusServer.start(ZeusServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SecurityManager old = System.getSecurityManager();
        // Installed before the launch so an exit in any step becomes a SecurityException; finally
        // puts the old manager back even when a step throws.
        System.setSecurityManager(new ExitTrap());
        try {
            launch(launcher);
            settle("launch " + launcher.getComponent().getClassName(), SETTLE_MS);
            String steps = System.getProperty("start.steps", "");
            for (String step : steps.split(";")) {
                // Empty steps and steps starting with ${ are skipped, so an empty property, or a
                // ${...} value left as it is, runs no steps.
                if (step.isEmpty() || step.startsWith("${")) {
                    continue;
                }
                // For "js:loading:0.5@3" the pattern splits off 3, so js:loading:0.5 runs and the
                // looper then runs 3000 ms; a step with no suffix keeps the 12000 ms default.
                Matcher timed = TIMED.matcher(step.trim());
                boolean hasTime = timed.matches();
                try {
                    run(hasTime ? timed.group(1) : step.trim());
                } catch (SecurityException e) {
                    // An app exit ends the session here: the step and the exit message are
                    // printed, and no later step or settle runs.
                    print(step + " -> " + e.getMessage());
                    return;
                }
                // Fractional seconds work: "@1.5" gives (long) (1.5 * 1000) = 1500 ms.
                settle(step, hasTime
                        ? (long) (Double.parseDouble(timed.group(2)) * 1000) : SETTLE_MS);
            }
        } finally {
            System.setSecurityManager(old);
        }
    }

    private void run(String step) throws Exception {
        String[] parts = step.split(":", 3);
        // top is null when the stack is empty; only back and tap use it.
        Activity top = stack.isEmpty() ? null : stack.peek().get();
        switch (parts[0]) {
            // accept and refuse press the positive or the negative button of the newest dialog,
            // whichever activity owns it.
            case "accept":
            case "refuse":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(parts[0].equals("accept")
                        ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                break;
            case "back":
                // Both a down and an up event are sent, as in a whole key press.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "background":
                // The top activity is paused and stopped; then the thread sleeps the given seconds
                // of real time while the looper clock advances by the same amount. After that the
                // activity restarts and resumes, as when the player leaves and comes back.
                stack.peek().pause().stop();
                Thread.sleep(Long.parseLong(parts[1]) * 1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(parts[1])));
                stack.peek().restart().resume();
                break;
            case "js":
                callBridge(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            case "tap":
                // The text is everything after "tap:", so it may itself contain colons, unlike the
                // split parts.
                tap(step.substring("tap:".length()), top);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The game's call of a static JSBridge method, its argument read as the parameter's type. */
    private static void callBridge(String name, String arg) throws Exception {
        // The first public method with the name, in getMethods order, is called; overloads are not
        // told apart by their parameter count.
        for (Method m : demo.JSBridge.class.getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            // Only the first parameter is filled: a double, boolean or JSONArray parameter gets
            // the text parsed to that type, and any other type gets the text itself. For example,
            // js:loading:60.9 passes 60.9.
            Class<?> type = m.getParameterCount() == 0 ? null : m.getParameterTypes()[0];
            Object[] args = type == null ? new Object[0] : new Object[] {type == double.class
                    ? Double.parseDouble(arg) : type == boolean.class ? Boolean.parseBoolean(arg)
                    : type == JSONArray.class ? new JSONArray(arg) : arg};
            try {
                // The target is null because the bridge methods are static.
                m.invoke(null, args);
            } catch (InvocationTargetException e) {
                // The method's own exception is rethrown unwrapped, so a SecurityException from
                // ExitTrap reaches start and ends the session.
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
            return;
        }
        throw new IllegalArgumentException("no JSBridge method " + name);
    }

    /**
     * The player's tap on the first visible view showing the text: in the shown dialogs, newest
     * first, else in the top activity.
     */
    private static void tap(String text, Activity top) {
        // The shown dialogs are copied and reversed so that the newest one is searched first.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs) {
            // Dialogs still marked as shown whose activity is already destroyed are left out.
            if (onScreen(dialog)) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        if (top != null) {
            // The top activity's window is searched last, after every dialog on screen.
            roots.add(top.getWindow().getDecorView());
        }
        for (View root : roots) {
            View view = findText(root, text);
            if (view != null) {
                view.performClick();
                return;
            }
        }
        // A text that is not found only prints a note; the session goes on.
        System.out.println("-- nothing on screen shows \"" + text + "\": no tap");
    }

    /** A shown dialog is on screen until its activity is destroyed, whose windows go with it. */
    private static boolean onScreen(Dialog dialog) {
        Context owner = dialog.getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is no
        // wrapper; a dialog that leads to no activity counts as on screen while it is showing.
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return dialog.isShowing() && !(owner instanceof Activity && ((Activity) owner).isDestroyed());
    }

    private static View findText(View view, String text) {
        // Checks only the view's own visibility and returns the first match, depth first, whereas
        // GameTestBase.findText returns the last one shown.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper for ms of its clock, following the activities the app starts. */
    private void settle(String step, long ms) throws InterruptedException {
        // 12000 ms runs 120 slices; a time that is not a multiple of 100 rounds up to whole
        // slices, so 150 ms runs two slices, 200 ms in all.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            // The short real sleep gives other threads time to make progress and post their
            // results between slices.
            Thread.sleep(10);
        }
        print(step);
    }

    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Each intent the app has started since the last call is turned into an activity, in the
        // order it was started.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            launch(next);
        }
        // Finished activities are removed wherever they sit in the stack. When the top one goes,
        // the one below restarts and resumes before the finished one is stopped and destroyed.
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (!c.get().isFinishing()) {
                continue;
            }
            boolean top = c == stack.peek();
            it.remove();
            if (top) {
                c.pause();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            }
            c.stop().destroy();
        }
    }

    private void launch(Intent intent) {
        // An intent that resolves to no activity of this app is only reported, and the stack stays
        // as it is.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("-- started outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name)
                    .asSubclass(Activity.class);
            // The old top is paused before the new activity is set up and stopped after it, the
            // order Android uses when one activity starts another.
            ActivityController<? extends Activity> below = stack.peek();
            if (below != null) {
                below.pause();
            }
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) {
                below.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print(String step) {
        System.out.println("\n==== " + step);
        System.out.println("-- log");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(printedLogs, logs.size())) {
            // Log priority 2 indexes the first letter, so priority 4 (Log.INFO) prints I; Math.max
            // keeps lower values at index 0.
            System.out.println("  " + "VDIWEA".charAt(Math.max(0, item.type - 2)) + "/" + item.tag
                    + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
        }
        System.out.println("-- scripts sent to the game (ConchJNI.RunJS)");
        for (ShadowLog.LogItem item : logs.subList(printedLogs, logs.size())) {
            // Lines tagged ConchJNI are listed again on their own, so the scripts sent to the game
            // can be read apart from the rest.
            if ("ConchJNI".equals(item.tag)) {
                System.out.println("  " + item.msg);
            }
        }
        printedLogs = logs.size();
        if (stack.isEmpty()) {
            System.out.println("-- no activity left: the app has ended");
        } else {
            // Only the top activity's views are printed; the activities below it stay on the stack
            // unprinted.
            System.out.println("-- on screen: " + stack.peek().get().getClass().getName());
            printView(stack.peek().get().getWindow().getDecorView(), "  ");
        }
        // Each dialog still on screen is printed after the activity, in the order ShadowDialog
        // lists them.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (onScreen(dialog)) {
                System.out.println("-- dialog: " + dialog.getClass().getName());
                printView(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    private static void printView(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so the dump
        // matches what tap can reach.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A positive id prints as its number, and ids above 0x00FFFFFF are looked up by resource
        // entry name instead.
        String id = view.getId() > 0 ? " #" + view.getId() : "";
        try {
            if (view.getId() > 0x00FFFFFF) {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            }
        } catch (RuntimeException e) {
            // not a resource id: the number stays
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printView(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
