/*
 * Drives each ad type that DefaultAdsPluginCreator returns through a Robolectric activity and
 * checks the views it adds, its dialogs, the ZeusRewardVideoActivity it starts and the order of
 * listener calls. Listeners are dynamic proxies from recorder: each callback name goes to events,
 * and when the first argument is an AdsInfo the name with its scene also goes to scenes. Videos
 * are registered with ShadowMediaPlayer before the ad loads. startPlayer builds the player
 * activity from the intent the ad started and then runs the main looper so that callbacks queued
 * on it fire.
 */
package com.zeus.ads.api.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zeus.ads.api.activity.ZeusRewardVideoActivity;
import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IZeusBannerAd;
import com.zeus.ads.api.banner.IZeusBannerAdListener;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.entity.VideoAdData;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.api.interstitial.IZeusInterstitialAdListener;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.nativead.IZeusNativeAdListener;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAdListener;
import com.zeus.ads.api.video.VideoCacheCallback;
import com.zeus.ads.api.video.VideoCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import support.TestSupport;

/**
 * The test-mode ads, as AdsPluginCreatorManager hands them out when the implementation is absent.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultAdsPluginCreatorTest {

    /**
     * Callback names in arrival order, shared by every recorder in one test.
     */
    private final List<String> events = new ArrayList<>();
    /** Each event that carries an AdsInfo, with its scene. */
    private final List<String> scenes = new ArrayList<>();
    private final DefaultAdsPluginCreator creator = new DefaultAdsPluginCreator();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bannerShowsAtTheBottomUntilHidden() {
        IZeusBannerAd ad = creator.createBannerAd(activity, "banner_ad", BannerGravity.BOTTOM);
        ad.setAdListener(recorder(IZeusBannerAdListener.class));
        ad.show();
        // The banner's container is the last view added to the content frame, and its FrameLayout
        // gravity must be bottom and horizontally centred.
        ViewGroup container = lastChild(activity.findViewById(android.R.id.content));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        // Clicking before hide gives onAdClick; hide then gives onAdClose and sets the container
        // to GONE.
        banner.performClick();
        ad.hide();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(asList("onAdLoaded", "onAdShow", "onAdClick", "onAdClose"), events);
    }

    @Test
    public void interstitialShowsADialogUntilClosed() {
        IZeusInterstitialAd ad = creator.createInterstitialAd(activity, "interstitial_ad");
        ad.setAdListener(recorder(IZeusInterstitialAdListener.class));
        ad.loadAndShow("test");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog content holds one layout whose first child is the image and whose second is
        // the close view.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
        // No idle is needed: the close click dismisses the dialog and reports onAdClose before the
        // asserts run.
        layout.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(asList("onAdLoaded", "onAdShow", "onAdClose"), events);
    }

    @Test
    public void showsReportTheirSceneAndTheBackKeyClosesTheInterstitial() {
        IZeusInterstitialAd interstitial = creator.createInterstitialAd(activity, "interstitial_ad");
        interstitial.setAdListener(recorder(IZeusInterstitialAdListener.class));
        interstitial.loadAndShow("menu");
        // Back closes the menu interstitial; idle runs whatever the back press posted before the
        // same ad loads again.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        // The second show uses a new scene, and the expected list proves each event carries the
        // scene of its own show.
        interstitial.load();
        interstitial.show("level");

        IZeusNativeAd nativeAd = creator.createNativeAd(activity, "native_ad", 10, 20, 300, 200);
        nativeAd.setAdListener(recorder(IZeusNativeAdListener.class));
        nativeAd.load();
        nativeAd.show("home");

        // A 1000 ms video with no preparation delay.
        addVideo("http://doc.example/sdk/download/video.mp4", new ShadowMediaPlayer.MediaInfo(1000, 0));
        IZeusFullScreenVideoAd video = creator.createFullScreenVideoAd(activity, "fullscreen_video_ad");
        video.setAdListener(recorder(IZeusFullScreenVideoAdListener.class));
        video.load();
        video.show("pause");
        startPlayer();
        // Only callbacks with an AdsInfo argument appear here, so onAdLoaded is absent.
        assertEquals(asList("onAdShow menu", "onAdClose menu", "onAdShow level", "onAdShow home",
                "onAdShow pause", "onVideoPlayStart pause"), scenes);
    }

    @Test
    public void nativeAdShowsInItsBoxUntilClosed() {
        IZeusNativeAd ad = creator.createNativeAd(activity, "native_ad", 10, 20, 300, 200);
        ad.setAdListener(recorder(IZeusNativeAdListener.class));
        ad.loadAndShow();
        ViewGroup box = lastChild(activity.findViewById(android.R.id.content));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        // x and y become the box's margins, and width and height its size.
        assertEquals(asList(10, 20, 300, 200), asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(View.VISIBLE, box.getVisibility());
        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        // The close control, the second child of the ad view, hides the box rather than removing
        // it.
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(asList("onAdLoaded", "onAdShow", "onAdClose"), events);
    }

    @Test
    public void rewardVideoRewardsOnlyOnceTheVideoFinished() {
        addVideo("http://media.example/sdk/download/video.mp4", new ShadowMediaPlayer.MediaInfo(1000, 0));
        IZeusRewardVideoAd ad = creator.createRewardVideoAd(activity, "reward_ad");
        ad.setAdListener(recorder(IZeusRewardVideoAdListener.class));
        ad.loadAndShow();
        ZeusRewardVideoActivity player = startPlayer();
        // The close view is the third child of the player's root layout.
        View close = lastChild(player.findViewById(android.R.id.content)).getChildAt(2);
        // An unskippable video can't be left while it plays.
        assertEquals(View.GONE, close.getVisibility());
        // Back is ignored while the video plays, so the player is not finishing.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        // Advancing by the 1000 ms duration ends the video; the close click then finishes the
        // player, and onAdReward arrives after onAdClose.
        TestSupport.idleFor(1000);
        close.performClick();
        idle();
        assertTrue(player.isFinishing());
        assertEquals(asList("onAdLoaded", "onAdShow", "onVideoPlayStart", "onVideoPlayFinish", "onAdClose", "onAdReward"), events);
    }

    @Test
    public void rewardVideoThatFailsToPlayGivesNoReward() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // The player gets an IO error at 500 ms, halfway through the 1000 ms video.
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        addVideo("http://media.example/sdk/download/video.mp4", info);
        IZeusRewardVideoAd ad = creator.createRewardVideoAd(activity, "reward_ad");
        ad.setAdListener(recorder(IZeusRewardVideoAdListener.class));
        ad.loadAndShow();
        ZeusRewardVideoActivity player = startPlayer();
        TestSupport.idleFor(500);
        // After the error, back is accepted and closes the player, and onAdRewardFailed follows
        // onAdClose instead of onAdReward.
        player.onBackPressed();
        idle();
        assertTrue(player.isFinishing());
        assertEquals(asList("onAdLoaded", "onAdShow", "onVideoPlayStart", "onAdError", "onAdClose", "onAdRewardFailed"), events);
    }

    @Test
    public void fullScreenVideoCanBeClickedAndSkipped() {
        addVideo("http://doc.example/sdk/download/video.mp4", new ShadowMediaPlayer.MediaInfo(1000, 0));
        IZeusFullScreenVideoAd ad = creator.createFullScreenVideoAd(activity, "fullscreen_video_ad");
        ad.setAdListener(recorder(IZeusFullScreenVideoAdListener.class));
        ad.loadAndShow();
        ZeusRewardVideoActivity player = startPlayer();
        ViewGroup root = lastChild(player.findViewById(android.R.id.content));
        // A click on the root gives onAdClick; the root's third child is the skip control, which
        // ends the video before it finishes with no onVideoPlayFinish.
        root.performClick();
        root.getChildAt(2).performClick();
        idle();
        assertTrue(player.isFinishing());
        assertEquals(asList("onAdLoaded", "onAdShow", "onVideoPlayStart", "onAdClick", "onAdClose"), events);
    }

    @Test
    public void playerWithoutAVideoReportsAnErrorAndCloses() {
        // Only a callback is registered for this id and no video data, so the player has nothing
        // to play and reports through this recorder.
        VideoCacheManager.addVideoCallback("no_video", recorder(VideoCacheCallback.class));
        VideoAdData data = new VideoAdData();
        data.setVideoId("no_video");
        Intent intent = new Intent(activity, ZeusRewardVideoActivity.class).putExtra("video_data", data);
        // The player is started directly with create only; idle then lets it report onError and
        // onClose and finish.
        ZeusRewardVideoActivity player = Robolectric.buildActivity(ZeusRewardVideoActivity.class, intent).create().get();
        idle();
        assertTrue(player.isFinishing());
        assertEquals(asList("onError", "onClose"), events);
    }

    private ZeusRewardVideoActivity startPlayer() {
        // The intent the ad passed to startActivity, taken from the host activity's shadow; it is
        // null if nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ZeusRewardVideoActivity player = Robolectric.buildActivity(ZeusRewardVideoActivity.class, intent).setup().get();
        idle();
        return player;
    }

    private static void addVideo(String url, ShadowMediaPlayer.MediaInfo info) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
    }

    private static ViewGroup lastChild(ViewGroup group) {
        // The most recently added child, cast to ViewGroup; this throws ClassCastException if that
        // child is a plain view.
        return (ViewGroup) group.getChildAt(group.getChildCount() - 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener that records the name of each call. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods also reach the handler; equals and hashCode use identity, toString
            // returns the interface's simple name, and none of them are recorded.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            events.add(method.getName());
            // args is null for callbacks without parameters, such as onAdLoaded.
            if (args != null && args[0] instanceof AdsInfo) {
                scenes.add(method.getName() + " " + ((AdsInfo) args[0]).getScene());
            }
            return null;
        });
    }
}
