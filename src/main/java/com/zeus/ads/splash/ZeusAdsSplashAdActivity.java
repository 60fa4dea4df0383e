/*
 * Shows a full-screen launch screen that first asks for privacy consent, then plays a splash ad,
 * and finally opens demo.MainActivity. onCreate finishes at once unless a MAIN intent started the
 * activity as task root. Otherwise it builds the container and passes control to the privacy
 * dialog: onAccept loads the ad and onRefuse skips straight on. The ad listener, TimeoutHandler
 * and lifecycle methods share pendingNext, resumed and the static adLoaded flag, and ad callbacks
 * reach the next screen through proceedToNext. An 8-second load timeout and a 10-second display
 * cap turn a silent or lingering ad into the ordinary error or close callback.
 */
package com.zeus.ads.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.splash.IZeusSplashAdListener;
import com.zeus.ads.api.splash.ZeusSplashAd;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import java.lang.ref.WeakReference;

public class ZeusAdsSplashAdActivity extends Activity implements OnPrivacyPolicyListener {

    private static final String TAG = ZeusAdsSplashAdActivity.class.getName();
    /**
     * Handed on unchanged to the next activity under the same extra key. It stays null when the
     * launch intent does not carry it.
     */
    private String magicExtraData;
    private FrameLayout container;
    private ZeusSplashAd splashAd;
    /**
     * Half of the two-call handshake in proceedToNext. onPause clears or sets it depending on
     * which platform showed the ad.
     */
    private boolean pendingNext = false;
    /**
     * True between onResume and onPause. The ad callbacks read it to decide whether to advance now
     * or leave it to the next resume.
     */
    private boolean resumed;
    /**
     * Set when the user taps the ad. From then on, back and home key events are no longer
     * swallowed.
     */
    private boolean adClicked = false;

    /**
     * Platform of the last shown ad, read in onPause. Because it is static, it keeps its value
     * across instances of this activity.
     */
    private static AdPlatform adPlatform;
    /**
     * Static so the static TimeoutHandler can pass it to onAdClose when the 10-second cap fires.
     */
    private static AdsInfo lastAdsInfo;

    /**
     * Static because the static TimeoutHandler reads it. loadSplashAd resets it to false, so a
     * timeout message that arrives after a load or show is ignored.
     */
    private static volatile boolean adLoaded; //广告已加载、已显示或已超时

    private TimeoutHandler timeoutHandler;

    /**
     * Runs both timers through message codes: 1 is the load timeout and 2 is the display cap. The
     * listener is an inner class that holds this activity, and the handler keeps it only through a
     * WeakReference.
     */
    public static class TimeoutHandler extends Handler {
        private WeakReference<ZeusSplashAdListener> mReference;

        TimeoutHandler(ZeusSplashAdListener listener) {
            mReference = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { //加载广告超时处理
                if (!adLoaded) { //没有广告加载回调，超时处理
                    if (mReference != null && mReference.get() != null) {
                        // The timeout is reported as error code -1 through the normal error path,
                        // so it advances exactly like a real load failure.
                        mReference.get().onAdError(-1, "load splash ad timeout");
                    }
                    adLoaded = true;
                }
            } else if (msg.what == 2) { //广告显示完毕，退出闪屏页面
                // Forces the close path 10 seconds after onAdShow, even if the ad never reports
                // closing itself.
                if (mReference != null && mReference.get() != null) {
                    mReference.get().onAdClose(lastAdsInfo);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN  ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String action = getIntent().getAction();
        LogUtils.w(TAG, "[action] "+action);
        // Any launch whose action is not ACTION_MAIN is forwarded to the platform lifecycle, and
        // this copy finishes without showing anything.
        if(!Intent.ACTION_MAIN.equals(action)){
            LogUtils.w(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            ZeusPlatform.Lifecycle.onNewIntent(this.getIntent());
            finish(); //防止app被拉起两次
            return;
        }
        // isTaskRoot is false when other activities already sit below this one in the task, so a
        // second MAIN launch on top of a running app also ends here.
        if (!this.isTaskRoot()) {
            LogUtils.w(TAG, "isTaskRoot: false");
            this.finish(); //防止app被拉起两次
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            magicExtraData = intent.getStringExtra("magic_extra_data");
        }

        container = new FrameLayout(this);
        // getIdentifier returns 0 when the app ships no drawable by that name; the container then
        // stays empty behind the ad.
        int splashBgId = getResources().getIdentifier("zeus_ads_splash_bg", "drawable", getPackageName());
        if(splashBgId != 0){
            ImageView splashView = new ImageView(this);
            splashView.setImageResource(splashBgId);
            splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        //显示隐私政策页面
        ZeusSDK.getInstance().showPrivacyPolicy(this, false, this);
    }


    /**
     * Runs after consent. container is null only if onCreate returned before building it, and in
     * that case the ad is skipped.
     */
    @Override
    public void onAccept(){
        if(container != null){
            loadSplashAd(container);
        }else{
            startNextActivity();
        }
    }

    /**
     * A refused policy skips the ad entirely and opens the next activity at once.
     */
    @Override
    public void onRefuse(){
        LogUtils.d(TAG, "[onRefuse] ");
        startNextActivity();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Until onAdClick sets adClicked, these key events are consumed so they do nothing; after
        // a click they pass through normally.
        if((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME)
                && !adClicked){ //禁用返回键，防止退出
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        LogUtils.d(TAG, "[onResume] ");
        // The first resume only arms pendingNext. A later close or error callback then finds it
        // set and launches the next activity.
        proceedToNext();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        LogUtils.d(TAG, "[onPause] ");
        // Leaving the screen normally cancels an armed handshake, so the next resume re-arms it
        // instead of launching.
        pendingNext = false;

        // For these three platforms a pause arms the handshake instead. Example: the ad is shown,
        // the user leaves, onPause sets pendingNext, and on return onResume calls proceedToNext,
        // which sees true and launches without waiting for a close callback.
        if(adPlatform == AdPlatform.XIAOMI_AD
                || adPlatform == AdPlatform.TT_AD
                || adPlatform == AdPlatform.HUAWEI_AD){
            pendingNext = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "[onDestroy] ");
        if(timeoutHandler != null){
            // Dropping pending messages stops a timeout or display-cap message from reaching the
            // listener after destruction.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        // Exceptions thrown by the ad's destroy are caught so the rest of teardown still runs.
        try{
            if(splashAd != null){
                splashAd.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, "[onStop] ");
    }

    private void loadSplashAd(final ViewGroup container) {
        ZeusSplashAdListener adListener = new ZeusSplashAdListener();
        // Reset because adLoaded is static and may still be true from an earlier instance.
        adLoaded = false;
        timeoutHandler = new TimeoutHandler(adListener);
        // 8000 ms after the request, message 1 raises the timeout error unless onAdLoaded or
        // onAdShow came first.
        timeoutHandler.sendEmptyMessageDelayed(1, 8 * 1000); //8秒超时，超时直接关闭闪屏
        // The ad renders into the same container that holds the background image.
        splashAd = new ZeusSplashAd(this, "splash_ad", container);
        splashAd.setAdListener(adListener);
        splashAd.show("splash");
    }

    /**
     * Two calls are needed before the next activity starts: the first only sets pendingNext, the
     * second launches. Resume plus a close or error callback supplies the pair. If onPause or a
     * close or error while paused set pendingNext, the next resume launches at once.
     */
    private void proceedToNext() {
        LogUtils.d(TAG, "[next] ");
        if (pendingNext) {
            startNextActivity();
        }
        pendingNext = true;
    }

    private void startNextActivity() {
        LogUtils.d(TAG, "[startNextActivity] ");

        // Cleared first so that neither timer fires after the hand-off.
        if(timeoutHandler != null){
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        try {
            // The next screen is looked up by class name at run time. If the class is missing, the
            // exception is printed and this activity stays open.
            Class<?> clsNext = Class.forName("demo.MainActivity");

            Intent nextIntent = new Intent(ZeusAdsSplashAdActivity.this, clsNext);
            nextIntent.putExtra("magic_extra_data", magicExtraData);
            startActivity(nextIntent);
            // Finishing removes the splash, so back from the next screen does not return to it.
            ZeusAdsSplashAdActivity.this.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ZeusSplashAdListener implements IZeusSplashAdListener {

        /**
         * Marks the load so that the pending 8-second timeout does nothing.
         */
        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[onAdLoaded] ");
            adLoaded = true;
        }

        @Override
        public void onAdError(int code, String message) {
            LogUtils.e(TAG, "[onAdFailed] code=" + code + ",msg=" + message);
            // A callback that arrives while the activity is paused counts as the first of the two
            // calls, so the next onResume starts the next activity.
            if (resumed) {
                proceedToNext();
            } else {
                pendingNext = true;
            }
        }

        @Override
        public void onAdShow(AdsInfo adsInfo) {
            LogUtils.d(TAG, "[onAdShow] " + adsInfo);
            adLoaded = true;
            // Recorded for onPause, which uses it to decide whether a pause arms the hand-off.
            adPlatform = adsInfo.getAdPlatform();
            lastAdsInfo = adsInfo;
            if(timeoutHandler != null){
                // Example: if the ad shows 3 s after loadSplashAd, the cap fires at 13 s and calls
                // onAdClose with lastAdsInfo. Nothing is scheduled once startNextActivity has
                // cleared the handler.
                timeoutHandler.sendEmptyMessageDelayed(2, 10 * 1000); //最大显示10秒
            }
        }

        @Override
        public void onAdClick(AdsInfo adsInfo) {
            LogUtils.d(TAG, "[onAdClick] " + adsInfo);
            adClicked = true;
        }

        @Override
        public void onAdClose(AdsInfo adsInfo) {
            LogUtils.d(TAG, "[onAdClose] " + adsInfo);
            // Same rule as onAdError: a close while paused only arms pendingNext, and the next
            // onResume launches.
            if (resumed) {
                proceedToNext();
            } else {
                pendingNext = true;
            }
        }
    }

}
