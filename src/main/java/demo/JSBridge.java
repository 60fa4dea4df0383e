/*
 * Static entry points that the game's script side calls into. Ad requests go to Banner, FullVideo
 * and Video, splash-screen updates go to MainActivity.mSplashDialog, and the channel name is sent
 * back by running a script call. The splash methods post their work to m_Handler, because they may
 * be called off the main thread and views may only be touched on it. The ad classes read
 * mMainActivity, which MainActivity.onCreate sets, when they build their ads.
 */
package demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.user.api.ZeusUser;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridge {
    static String TAG = "adplus";
    /**
     * Set in MainActivity.onCreate; the ad classes pass it to the SDK ad constructors, so no ad
     * method should run before then.
     */
    public static Activity mMainActivity = null;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread in the order it was
     * posted.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    public static void init(Activity activity) {
    }

    /**
     * 获取当前所用渠道类型
     */
    public static void getChannelName(String value) {
        String channelName = ZeusPlatform.getInstance().getChannelName();
        // The channel name is spliced between single quotes into the call text, so channel
        // test_channel yields Laya.getChannel('test_channel').
        String methodName = "Laya.getChannel('" + channelName + "')";
        ConchJNI.RunJS(methodName);
    }

    //隐藏Banner广告
    public static void hideBanner(String value) {
        Banner.hideBanner();
    }

    /**
     * 显示Banner广告
     */
    public static void showBanner(String value) {
        Banner.showBanner();
    }

    /**
     * 显示插屏广告
     */
    public static void showIntersAd(String value) {
        FullVideo.show();
    }

    /**
     * 播放激励视频广告
     */
    public static void showVideoAd(String value) {
        Video.showRewardVideoAd();
    }

    /**
     * 进度条进度
     *
     * @param percent
     */
    public static void loading(double percent) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The cast drops the fraction, so a percent of 99.9 shows as 99.
                MainActivity.mSplashDialog.setPercent((int) percent);
            }
        });
    }

    public static void setFontColor(final String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor takes strings such as "#FF0000" and throws
                // IllegalArgumentException on strings it cannot parse.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }

    public static void setTips(final JSONArray tips) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Copies the JSON array into a String[] in the same order; if reading an
                    // element throws JSONException, the catch prints it and setTips is skipped.
                    String[] tips_str = new String[tips.length()];
                    for (int idx = 0; idx < tips.length(); ++idx) {
                        tips_str[idx] = tips.getString(idx);
                    }
                    MainActivity.mSplashDialog.setTips(tips_str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(final String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    public static void showTextInfo(final boolean show) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * 跳转更多好游戏
     */
    public static void moreGame(String value) {
        ZeusUser.getInstance().leisureGameSubject();
    }

    /**
     * 退出游戏
     */
    public static void exitApp() {
        System.exit(0);
    }
}
