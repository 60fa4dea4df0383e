/*
 * Shared setup for the ad tests: one ZeusServer per class on its default port, a fresh Robolectric
 * activity for each test, and an Events listener that turns callbacks into strings. startModule
 * waits until the plugin manager holds the VIVO_AD plugin and the params for native_ad have
 * loaded. If the privacy policy is not yet accepted, it accepts it by clicking the dialog's
 * positive button, then runs the main looper. find and screen let tests click views by their text,
 * and expect compares everything heard with one list.
 */
package com.zeus.ads.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.ads.api.banner.IZeusBannerAdListener;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IZeusInterstitialAdListener;
import com.zeus.ads.api.nativead.IZeusNativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAdListener;
import com.zeus.ads.impl.config.AdParamsManager;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.server.ZeusServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.TestSupport;

/**
 * The app as it starts with the server stand-in: the module has the vivo plug-in with the
 * server's params, and the privacy policy is accepted so the vivo SDK stand-in fills ads.
 */
public abstract class AdsTestBase {

    /**
     * Static so the class-level methods can start and stop it around all tests of a class;
     * subclasses add their responses to it.
     */
    protected static ZeusServer server;
    protected Activity activity;
    /**
     * JUnit builds a new instance for each test, so each test starts with empty lists.
     */
    protected final Events events = new Events();

    @BeforeClass
    public static void startServer() throws IOException {
        server = ZeusServer.start(ZeusServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startModule() {
        // Module start-up is asynchronous; the wait ends once the plugins map contains VIVO_AD and
        // native_ad has sources, with a limit of 10000.
        TestSupport.waitUntil(() -> AdPluginManager.getInstance().getPlugins() != null
                && AdPluginManager.getInstance().getPlugins().containsKey(AdPlatform.VIVO_AD)
                && AdParamsManager.getAdSources("native_ad", AdType.NATIVE) != null, 10000);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The policy dialog is shown and accepted only when the policy is not yet accepted, so
        // later tests skip it.
        if (!ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            ZeusSDK.getInstance().showPrivacyPolicy(activity, false, new OnPrivacyPolicyListener() {
                @Override
                public void onAccept() {
                }

                @Override
                public void onRefuse() {
                }
            });
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view below root that shows the text, or null. */
    protected static TextView find(View root, String text) {
        // Depth-first, checking each view before its children, so the first match in child order
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected View screen() {
        // The activity window's decor view, so find searches everything in that window, including
        // views ads add to it.
        return activity.getWindow().getDecorView();
    }

    /** Records what the caller's listener hears, e.g. "show reward_ad shop", "error 1602". */
    protected static class Events implements IZeusBannerAdListener, IZeusInterstitialAdListener,
            IZeusFullScreenVideoAdListener, IZeusRewardVideoAdListener, IZeusNativeAdListener {
        /**
         * Every callback as one string in arrival order; expect compares the whole list.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * onAdError messages only, in order, for tests that check their text.
         */
        final List<String> errors = new ArrayList<>();

        void expect(String... expected) {
            assertEquals(Arrays.asList(expected), heard);
        }

        private void add(String event, AdsInfo info) {
            // Every event with an AdsInfo must come from VIVO_AD, so any other platform fails the
            // test inside the callback.
            assertEquals(AdPlatform.VIVO_AD, info.getAdPlatform());
            heard.add(event + " " + info.getZeusPosId() + " " + info.getScene());
        }

        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onAdError(int code, String msg) {
            // One error adds its code to heard and its message to errors, so the two lists grow
            // together.
            heard.add("error " + code);
            errors.add(msg);
        }

        @Override
        public void onAdShow(AdsInfo info) {
            add("show", info);
        }

        @Override
        public void onAdClick(AdsInfo info) {
            add("click", info);
        }

        @Override
        public void onAdClose(AdsInfo info) {
            add("close", info);
        }

        @Override
        public void onVideoPlayStart(AdsInfo info) {
            add("start", info);
        }

        @Override
        public void onVideoPlayFinish(AdsInfo info) {
            add("finish", info);
        }

        @Override
        public void onAdReward(AdsInfo info) {
            add("reward", info);
        }

        @Override
        public void onAdRewardFailed(AdsInfo info) {
            add("rewardFailed", info);
        }
    }
}
