package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.impl.manager.plugin.AdPluginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * The game on the vivo channel, as its script calls the bridge: the game screen after acceptance,
 * the channel, banners, full-screen and rewarded ads, more games.
 */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest extends GameTestBase {
    /** Video keeps its ad in a static field; each test is a new start of the app's process. */
    @Before
    public void newProcess() throws Exception {
        Field rewardVideoAd = Video.class.getDeclaredField("mRewardVideoAd");
        rewardVideoAd.setAccessible(true);
        rewardVideoAd.set(null, null);
    }

    /** The game after the player accepted the policy, once the ad plug-ins are ready. */
    private static ViewGroup play() {
        MainActivity activity = startGame();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNull(findText(content, "GAME"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(findText(content, "GAME"));
        waitFor(() -> !AdPluginManager.getInstance().getPlugins().isEmpty());
        return content;
    }

    /** The shown banner container at the bottom of the content, if it holds an ad. */
    private static ViewGroup bottomBanner(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
            if (child.isShown() && child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                    && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                return (ViewGroup) child;
            }
        }
        return null;
    }

    @Test
    public void channelNameIsSentToTheGame() {
        JSBridge.getChannelName("");
        assertEquals(1, logged("ConchJNI", "Laya.getChannel('vivo')"));
    }

    @Test
    public void moreGameOpensTheUserModule() {
        JSBridge.moreGame("");
        assertEquals(1, logged("ZeusUser", "leisureGameSubject"));
    }

    @Test
    public void bannerAtTheBottomUntilHidden() {
        ViewGroup content = play();
        JSBridge.showBanner("");
        waitFor(() -> bottomBanner(content) != null);
        JSBridge.hideBanner("");
        ShadowLooper.idleMainLooper();
        assertNull(bottomBanner(content));
    }

    @Test
    public void intersAdShowsAFullScreenVideo() {
        play();
        JSBridge.showIntersAd("");
        waitFor(() -> logged("FullVideo", "onAdShow:AdsInfo{adPlatform=VIVO_AD, zeusPosId='insert_ad'") == 1);
    }

    @Test
    public void rewardRequestWhoseLoadFailsIsAnsweredWithAFailure() {
        play();
        JSBridge.showVideoAd("");
        // The first request still loads, so this one's load fails at once.
        JSBridge.showVideoAd("");
        ShadowLooper.idleMainLooper();
        assertEquals(1, logged("ConchJNI", "Laya.rwadfail()"));
    }

    @Test
    public void rewardOnlyWhenTheVideoIsWatchedToTheEnd() {
        ViewGroup content = play();
        JSBridge.showVideoAd("");
        waitFor(() -> logged("Video", "onVideoPlayFinish") == 1);
        findText(content, "X").performClick();
        waitFor(() -> logged("ConchJNI", "Laya.rwadsucc()") == 1);

        JSBridge.showVideoAd("");
        waitFor(() -> logged("Video", "onAdShow") == 2);
        findText(content, "X").performClick();
        waitFor(() -> logged("ConchJNI", "Laya.rwadfail()") == 1);
        assertEquals(1, logged("ConchJNI", "Laya.rwadsucc()"));
    }
}
