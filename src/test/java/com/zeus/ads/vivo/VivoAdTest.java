/*
 * Builds a fresh activity with a full-size container for each test. It creates VivoAd plug-ins
 * initialised with app id 105 after consent, and drives each ad kind while an Events listener
 * records its callbacks in order. Ad views are found by their text, AD for the ad and X for its
 * close, using the find helper. The main looper is advanced with idle or TestSupport.idleFor so
 * that timed steps happen, such as auto-close, banner refresh or video end. expect compares the
 * whole list heard so far, so later calls repeat the earlier entries.
 */
package com.zeus.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.TestSupport;

/** Each vivo ad kind through VivoAd's create methods, on the ad SDK's stand-in, and the plug-in's rules. */
@RunWith(RobolectricTestRunner.class)
public class VivoAdTest {

    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit creates a new instance for each test, so heard starts empty every time.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container fills the content area, and banners and native ads are placed into it.
        activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Test
    public void splashShowsTheAppTextsAndClosesItself() {
        // The title and description are longer than shown: ABCDEFG is cut to its first 5
        // characters and 0123456789 to its first 8, as the assertion below spells out.
        ISplashAd splash = acceptedPlugin().createSplashAd(activity, "s1", null, "ABCDEFG", "0123456789");
        splash.setAdListener(events);
        splash.show("launch");
        TestSupport.idleFor(800);
        events.expect("loaded", "show");
        assertEquals("AD\nABCDE\n01234567", find(activity.getWindow().getDecorView(), "AD").getText().toString());
        find(activity.getWindow().getDecorView(), "AD").performClick();
        // Waiting 5 s after the click lets the splash close itself, so close follows click and the
        // AD view is gone.
        TestSupport.idleFor(5000);
        events.expect("loaded", "show", "click", "close");
        assertNull(find(activity.getWindow().getDecorView(), "AD"));
    }

    @Test
    public void bannerSitsInItsContainerAndIsReplacedOnRefresh() {
        IBannerAd banner = acceptedPlugin().createBannerAd(activity, "b1", container);
        banner.setAdListener(events);
        banner.show("game");
        idle();
        events.expect("loaded", "show");
        // Keeping the first child lets the test check that the refresh put a new view in, not the
        // same one.
        View first = container.getChildAt(0);
        find(container, "AD").performClick();
        // 20 s of idle covers one refresh, which adds a second loaded and show while the container
        // still holds a single child.
        TestSupport.idleFor(20_000);
        assertEquals(1, container.getChildCount());
        assertTrue(first != container.getChildAt(0));
        // Closing empties the container and sets it to GONE.
        find(container, "X").performClick();
        events.expect("loaded", "show", "click", "loaded", "show", "close");
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void nativeBannerDrawsTheResponseAndClosesByItsButton() {
        IBannerAd banner = acceptedPlugin().createNativeBannerAd(activity, "nb1", container);
        banner.setAdListener(events);
        banner.show("game");
        idle();
        events.expect("loaded", "show");
        assertNotNull(find(container, "Stand-in ad"));
        // After the click and 500 ms of idle, the close button with that resource id is visible.
        container.getChildAt(0).performClick();
        TestSupport.idleFor(500);
        View close = container.findViewById(id("zeus_ads_vivo_native_banner_ad_close_3"));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        events.expect("loaded", "show", "click", "close");
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void bannerHiddenWhileLoadingOrShownAgainLeavesOnlyTheLatestBanner() {
        VivoAd plugin = acceptedPlugin();
        IBannerAd nativeBanner = plugin.createNativeBannerAd(activity, "nb1", container);
        nativeBanner.setAdListener(events);
        nativeBanner.show("game");
        // Hiding before the load finishes drops it: no callbacks are heard and no view is added.
        nativeBanner.hide();
        idle();
        events.expect();
        assertEquals(0, container.getChildCount());

        IBannerAd banner = plugin.createBannerAd(activity, "b1", container);
        banner.setAdListener(events);
        banner.show("game");
        idle();
        // Showing again while shown loads another banner. After the two shows and a 20 s refresh,
        // three loaded and show pairs are heard, but only one banner view stays.
        banner.show("game");
        idle();
        TestSupport.idleFor(20_000);
        events.expect("loaded", "show", "loaded", "show", "loaded", "show");
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void interstitialShowsOverTheActivityAndReloadsAfterClose() {
        IInterstitialAd ad = acceptedPlugin().createInterstitialAd(activity, "i1");
        ad.setAdListener(events);
        assertFalse(ad.isReady());
        // isReady turns true when the load finishes, false once the ad is shown, and true again
        // after the close starts a reload.
        ad.load(events);
        idle();
        assertTrue(ad.isReady());
        // Shown with false, the close reports no reward outcome.
        ad.show("pause", false);
        assertFalse(ad.isReady());
        find(activity.getWindow().getDecorView(), "AD").performClick();
        find(activity.getWindow().getDecorView(), "X").performClick();
        TestSupport.idleFor(500);
        events.expect("loaded", "show", "click", "close");
        assertNull(find(activity.getWindow().getDecorView(), "AD"));
        assertTrue(ad.isReady());
    }

    @Test
    public void interstitialRewardsOnlyAfterAClick() {
        IInterstitialAd ad = acceptedPlugin().createInterstitialAd(activity, "i1");
        ad.setAdListener(events);
        ad.load(null);
        idle();
        // Shown with true, the close reports a reward outcome: rewardFailed with no click, reward
        // after a click.
        ad.show("revive", true);
        find(activity.getWindow().getDecorView(), "X").performClick();
        TestSupport.idleFor(500);
        events.expect("show", "close", "rewardFailed");
        ad.show("revive", true);
        find(activity.getWindow().getDecorView(), "AD").performClick();
        find(activity.getWindow().getDecorView(), "X").performClick();
        TestSupport.idleFor(500);
        events.expect("show", "close", "rewardFailed", "show", "click", "close", "reward");
    }

    @Test
    public void nativeInterstitialShowsInItsDialogAndRewardsAClick() {
        IInterstitialAd ad = acceptedPlugin().createNativeInterstitialAd(activity, "ni1");
        ad.setAdListener(events);
        ad.load(events);
        idle();
        // This ad shows in its own dialog rather than the activity's window, so its views are
        // searched in the dialog's decor view.
        ad.show("revive", true);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VivoNativeInterstitialAdDialog && dialog.isShowing());
        assertFalse(ad.isReady());
        find(dialog.getWindow().getDecorView(), "AD").performClick();
        find(dialog.getWindow().getDecorView(), "X").performClick();
        // The 800 ms idle gives time for the dialog to close and the ad to become ready again
        // before the checks.
        TestSupport.idleFor(800);
        events.expect("loaded", "show", "click", "close", "reward");
        assertFalse(dialog.isShowing());
        assertTrue(ad.isReady());
    }

    @Test
    public void nativeInterstitialShowsFromItsLoadCallbackButNotTwice() {
        IInterstitialAd ad = acceptedPlugin().createNativeInterstitialAd(activity, "ni1");
        ad.setAdListener(events);
        // This listener calls show from inside onAdLoaded and does not forward loaded, so no
        // loaded is heard. The direct show after it is refused with the not-ready error.
        ad.load(new OnAdLoadListener() {
            @Override
            public void onAdLoaded() {
                assertTrue(ad.isReady());
                ad.show("level", false);
            }

            @Override
            public void onAdError(int code, String msg) {
                events.onAdError(code, msg);
            }
        });
        idle();
        ad.show("level", false);
        events.expect("show", "error:-1 vivo native interstitial ad is not ready,please load first.");
    }

    @Test
    public void fullScreenVideoShowsOverTheActivityAndReloadsAfterClose() {
        IFullScreenVideoAd ad = acceptedPlugin().createFullScreenVideoAd(activity, "f1");
        ad.setAdListener(events);
        ad.load(events);
        idle();
        ad.show("insert");
        find(activity.getWindow().getDecorView(), "AD").performClick();
        find(activity.getWindow().getDecorView(), "X").performClick();
        idle();
        events.expect("loaded", "show", "click", "close");
        assertTrue(ad.isReady());
    }

    @Test
    public void rewardVideoRewardsOnlyOncePlayedToTheEnd() {
        IRewardVideoAd ad = acceptedPlugin().createRewardVideoAd(activity, "r1");
        ad.setAdListener(events);
        ad.load(events);
        idle();
        ad.show("reward");
        find(activity.getWindow().getDecorView(), "AD").performClick();
        // Idling 5 s lets the video play out, so videoFinish comes before close and reward comes
        // after close.
        TestSupport.idleFor(5000);
        find(activity.getWindow().getDecorView(), "X").performClick();
        TestSupport.idleFor(500);
        events.expect("loaded", "show", "videoStart", "click", "videoFinish", "close", "reward");
        // Ready again after close, yet no second loaded is heard: the reload does not report to
        // the load listener.
        assertTrue(ad.isReady());
        ad.show("reward");
        // Closing after 1 s, before the video ends, gives no videoFinish and reports rewardFailed.
        TestSupport.idleFor(1000);
        find(activity.getWindow().getDecorView(), "X").performClick();
        TestSupport.idleFor(5000);
        events.expect("loaded", "show", "videoStart", "click", "videoFinish", "close", "reward",
                "show", "videoStart", "close", "rewardFailed");
    }

    @Test
    public void nativeShowsInTheContainerAndReloadsAfterClose() {
        INativeAd ad = acceptedPlugin().createNativeAd(activity, "n1", 360, 200);
        ad.setAdListener(events);
        ad.load(events);
        idle();
        assertTrue(ad.isReady());
        // The activity and target container are given at show time, not when the ad is created.
        ad.show(activity, container, "home");
        events.expect("loaded", "show");
        find(container, "AD").performClick();
        // The native ad's close is found by resource id, not by text.
        container.findViewById(id("zeus_ads_vivo_iv_native_ad_close")).performClick();
        idle();
        events.expect("loaded", "show", "click", "close");
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(ad.isReady());
    }

    @Test
    public void loadWhileLoadingOrShowingAndShowBeforeLoadAreRefused() {
        VivoAd plugin = acceptedPlugin();
        IInterstitialAd interstitial = plugin.createInterstitialAd(activity, "i1");
        interstitial.setAdListener(events);
        // Each refusal reaches onAdError with code -1: the show before load, then the second load
        // while the first is still loading.
        interstitial.show("x", false);
        interstitial.load(events);
        interstitial.load(events);
        idle();
        events.expect("error:-1 vivo interstitial ad is not ready,please load first.",
                "error:-1 vivo interstitial ad is loading", "loaded");
        // This show succeeds, and the load straight after it is refused because the ad is showing.
        interstitial.show("x", false);
        interstitial.load(events);
        events.expect("error:-1 vivo interstitial ad is not ready,please load first.",
                "error:-1 vivo interstitial ad is loading", "loaded", "show", "error:-1 vivo interstitial ad is showing");

        // A separate Events keeps the native ad's callbacks apart from the interstitial's list.
        Events nativeEvents = new Events();
        INativeAd nativeAd = plugin.createNativeAd(activity, "n1", 360, 200);
        nativeAd.setAdListener(nativeEvents);
        nativeAd.show(activity, container, "home");
        nativeAd.load(nativeEvents);
        idle();
        // After its load the show succeeds, and the next load is refused with the template showing
        // message.
        nativeAd.show(activity, container, "home");
        nativeAd.load(nativeEvents);
        nativeEvents.expect("error:-1 native ad is not ready", "loaded", "show",
                "error:-1 vivo native template ad is showing");
    }

    @Test
    public void creationIsRefusedBeforeConsentAndWithoutAnAppId() {
        // A new plug-in not yet told of consent returns null from each create below, and calling
        // onPrivacyPolicyAgree is enough to allow them.
        VivoAd plugin = new VivoAd();
        plugin.init(activity, params("105"));
        assertNull(plugin.createBannerAd(activity, "b1", container));
        assertNull(plugin.createRewardVideoAd(activity, "r1"));
        assertNull(plugin.createSplashAd(activity, "s1", null, "title", "desc"));
        plugin.onPrivacyPolicyAgree();
        assertNotNull(plugin.createBannerAd(activity, "b1", container));
        assertNotNull(plugin.createRewardVideoAd(activity, "r1"));

        // Even with consent given first, a plug-in initialised without an app id returns null from
        // its creates.
        VivoAd withoutId = new VivoAd();
        accept();
        withoutId.init(activity, params(""));
        assertNull(withoutId.createInterstitialAd(activity, "i1"));
        assertNull(withoutId.createNativeAd(activity, "n1", 360, 200));
        assertNull(withoutId.createSplashAd(activity, "s1", null, "title", "desc"));
    }

    private VivoAd acceptedPlugin() {
        // accept runs before the plug-in is built and initialised, so its init sees the consent
        // already given.
        accept();
        VivoAd plugin = new VivoAd();
        plugin.init(activity, params("105"));
        return plugin;
    }

    private void accept() {
        ZeusSDK.getInstance().showPrivacyPolicy(activity, false, new OnPrivacyPolicyListener() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onRefuse() {
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button is clicked only when a policy dialog is showing, so a call with no dialog up
        // does nothing.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    private static AdInitParams params(String appId) {
        AdInitParams params = new AdInitParams();
        params.setAdPlatform(AdPlatform.VIVO_AD);
        params.setAppId(appId);
        return params;
    }

    private int id(String name) {
        // Looks up an id by resource name in the activity's package; getIdentifier gives 0 if
        // there is no such name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock on; timed steps
        // need TestSupport.idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView whose text starts with the given text. */
    private static TextView find(View view, String text) {
        // A view that is not VISIBLE, together with all of its children, is skipped, so a hidden
        // or closed ad's text no longer matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A prefix match, so AD also matches AD VIDEO or the splash's multi-line text; the search
        // is depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Records what every kind of ad listener hears, in order. */
    private static class Events implements OnAdLoadListener, ISplashAdListener, IBannerAdListener,
            IRewardVideoAdListener, IFullScreenVideoAdListener, INativeAdListener {

        /**
         * Grows for the whole test, so expect always checks the full history, not just the latest
         * calls.
         */
        private final List<String> heard = new ArrayList<>();

        void expect(String... expected) {
            assertEquals(Arrays.asList(expected), heard);
        }

        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onAdError(int code, String msg) {
            // Errors keep their code and message, so tests can tell the different refusals apart.
            heard.add("error:" + code + " " + msg);
        }

        @Override
        public void onAdShow(AdPlatform platform, String adPosId) {
            // The platform and position id are ignored; only the kind of callback is recorded.
            heard.add("show");
        }

        @Override
        public void onAdClick(AdPlatform platform, String adPosId) {
            heard.add("click");
        }

        @Override
        public void onAdClose(AdPlatform platform, String adPosId) {
            heard.add("close");
        }

        @Override
        public void onAdReward(AdPlatform platform, String adPosId) {
            heard.add("reward");
        }

        @Override
        public void onAdRewardFailed(AdPlatform platform, String adPosId) {
            heard.add("rewardFailed");
        }

        @Override
        public void onVideoPlayStart(AdPlatform platform, String adPosId) {
            heard.add("videoStart");
        }

        @Override
        public void onVideoPlayFinish(AdPlatform platform, String adPosId) {
            heard.add("videoFinish");
        }
    }
}
