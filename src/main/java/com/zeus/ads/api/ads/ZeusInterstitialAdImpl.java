/*
 * Wraps the test interstitial behind the caller-facing interstitial interface, following the same
 * flow as the full-screen video wrapper. adImpl does the work, and platformListener rebuilds each
 * platform event as an AdsInfo carrying this wrapper's position id, the platform's position id and
 * the scene. loadAndShow shows the ad as soon as the load succeeds, and errors reach the caller
 * with code 1402. Because adImpl is a MockInterstitialAd, load succeeds synchronously and events
 * report AdPlatform.TEST with source position id "interstitial_test".
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.api.interstitial.IZeusInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;

import java.lang.ref.WeakReference;

/**
 * 插屏广告实现类
 */
public class ZeusInterstitialAdImpl implements IZeusInterstitialAd {
    private static final String TAG = ZeusInterstitialAdImpl.class.getName();

    private IZeusInterstitialAdListener listener;

    private WeakReference<Activity> activityRef;
    private boolean loading;
    private boolean ready;
    /**
     * Set by loadAndShow and cleared by load, so a plain load cancels a pending automatic show.
     */
    private boolean showWhenLoaded;

    private String scene;
    private String posId;
    private IInterstitialAd adImpl;
    /**
     * Example: a tap on the test ad arrives as onAdClick(TEST, "interstitial_test"). It reaches
     * the caller as an AdsInfo with platform TEST, zeusPosId set to this wrapper's posId,
     * sourcePosId "interstitial_test", and the scene, or "" when none was given.
     */
    private IInterstitialAdListener platformListener = new IInterstitialAdListener() {
        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[InterstitialAd click] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onAdClick(adsInfo);
            }
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[InterstitialAd close] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onAdClose(adsInfo);
            }
        }

        @Override
        public void onAdError(int errorCode, String errorMsg) {
            Log.w(TAG, "[InterstitialAd error] code=" + errorCode + ",msg=" + errorMsg);
            if (listener != null) {
                listener.onAdError(1402, "[code=" + errorCode + ",msg=" + errorMsg + "]");
            }
        }

        // Reward events are not forwarded to the caller.
        @Override
        public void onAdReward(AdPlatform adPlatform, String sourcePosId) {

        }

        @Override
        public void onAdRewardFailed(AdPlatform adPlatform, String sourcePosId) {

        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[InterstitialAd show] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onAdShow(adsInfo);
            }
        }
    };

    public ZeusInterstitialAdImpl(Activity activity, String posId) {
        this.activityRef = new WeakReference<>(activity);
        this.posId = posId;
        adImpl = new MockInterstitialAd(activity, "interstitial_test");
    }

    private void loadAd() {
        if (adImpl != null) {
            // Set before adImpl.load because MockInterstitialAd calls onAdLoaded inside load; if
            // it were set afterwards, that callback would be ignored.
            loading = true;
            ready = false;
            adImpl.setAdListener(platformListener);
            adImpl.load(new OnAdLoadListener() {
                @Override
                public void onAdError(int errorCode, String errorMsg) {
                    Log.w(TAG, "[InterstitialAd error] code=" + errorCode + ",msg=" + errorMsg);
                    if (loading) {
                        loading = false;
                        if (listener != null) {
                            listener.onAdError(1402, "[code=" + errorCode + ",msg=" + errorMsg + "]");
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "[InterstitialAd loaded] ");
                    if (loading) {
                        loading = false;
                        ready = true;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        if (showWhenLoaded) {
                            showWhenLoaded = false;
                            // With the mock, this runs inside loadAndShow's own call, so the
                            // dialog opens before loadAndShow returns.
                            show(scene);
                        }
                    }
                }
            });
        } else if (listener != null) {
            // Reached only after destroy, which also clears the listener, so this error is
            // reported only if a listener was set again.
            listener.onAdError(1402, "InterstitialAd is destroy");
        }
    }

    @Override
    public void destroy() {
        // The listener is cleared first so nothing from the teardown reaches the caller.
        listener = null;
        if (adImpl != null) {
            adImpl.setAdListener(null);
            adImpl.destroy();
            adImpl = null;
        }
        if (activityRef != null) {
            activityRef.clear();
        }
        loading = false;
        ready = false;
    }

    @Override
    public boolean isReady() {
        // Refreshed from the mock on every call: true after a load until the next show, and
        // otherwise true about 3 times in 10 from the mock's random check.
        ready = false;
        if (adImpl != null) {
            ready = adImpl.isReady();
        }
        return ready;
    }

    @Override
    public void load() {
        showWhenLoaded = false;
        // A second load while one is pending is rejected with error 1402.
        if (loading) {
            if (listener != null) {
                listener.onAdError(1402, "InterstitialAd is loading.");
            }
        } else {
            loadAd();
        }
    }

    @Override
    public void loadAndShow() {
        loadAndShow(null);
    }

    @Override
    public void loadAndShow(String scene) {
        Log.d(TAG, "[InterstitialAd loadAndShow] scene=" + scene);
        this.scene = scene;
        // The flag is set before loadAd so the synchronous load callback sees it.
        showWhenLoaded = true;
        loadAd();
    }

    @Override
    public void setAdListener(IZeusInterstitialAdListener listener) {
        Log.d(TAG, "[InterstitialAd setAdListener] " + listener);
        this.listener = listener;
    }

    @Override
    public void show() {
        show(null);
    }

    @Override
    public void show(String scene) {
        Log.d(TAG, "[Call show InterstitialAd] scene=" + scene);
        this.scene = scene;
        // Called for its side effect of refreshing ready; with the mock this can be true even
        // without a prior load.
        isReady();
        if (!ready) {
            if (listener != null) {
                listener.onAdError(1402, "The interstitial ad is not ready,please load ad first.");
            }
        } else if (adImpl != null) {
            adImpl.setAdListener(platformListener);
            // muteFlag is always false here, and MockInterstitialAd.show does not read it.
            adImpl.show(scene, false);
            ready = false;
        }
    }
}
