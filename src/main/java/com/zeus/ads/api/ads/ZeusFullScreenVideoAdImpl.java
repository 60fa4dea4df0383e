/*
 * Wraps a platform full-screen video ad behind the caller-facing interface. Calls go to adImpl,
 * and platformListener turns each platform callback into an AdsInfo before passing it to the
 * caller's listener. That AdsInfo carries this wrapper's position id, the platform's own position
 * id and the current scene. The loading and ready flags track progress, and loadAndShow sets
 * showWhenLoaded so the load callback calls show. show first asks adImpl whether it is ready.
 * Every error that reaches the caller uses code 1902, with the platform's code and message folded
 * into the text.
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;

import java.lang.ref.WeakReference;

/**
 * 全屏视频广告实现类
 */
public class ZeusFullScreenVideoAdImpl implements IZeusFullScreenVideoAd {
    private static final String TAG = ZeusFullScreenVideoAdImpl.class.getName();

    private IZeusFullScreenVideoAdListener listener;

    /**
     * True from the start of loadAd until the load callback arrives or destroy runs. The load
     * callbacks act only while it is set, so a late or repeated callback is ignored.
     */
    private boolean loading;
    private boolean ready;
    /**
     * Set by loadAndShow and cleared by load, so a plain load issued while a loadAndShow is
     * pending stops the automatic show.
     */
    private boolean showWhenLoaded;
    /**
     * A weak reference does not keep the activity from being garbage collected; destroy clears it.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The latest scene passed to show or loadAndShow; events report it, or an empty string when it
     * is null or empty.
     */
    private String scene;

    private String posId;
    private IFullScreenVideoAd adImpl;
    /**
     * Example: onAdShow(platform, "p1") with scene null reaches the caller as an AdsInfo with that
     * platform, zeusPosId set to this wrapper's posId, sourcePosId "p1" and scene "".
     */
    private IFullScreenVideoAdListener platformListener = new IFullScreenVideoAdListener() {
        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on FullScreenVideoAd click] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(ZeusFullScreenVideoAdImpl.this.posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onAdClick(adsInfo);
            }
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on FullScreenVideoAd close] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(ZeusFullScreenVideoAdImpl.this.posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onAdClose(adsInfo);
            }
        }

        @Override
        public void onAdError(int errorCode, String errorMsg) {
            Log.w(TAG, "[on FullScreenVideoAd error] code=" + errorCode + ",msg=" + errorMsg);
            if (listener != null) {
                // The platform code survives only inside the message: code 5 with message
                // "timeout" becomes 1902 with "[code=5,msg=timeout]".
                listener.onAdError(1902, "[code=" + errorCode + ",msg=" + errorMsg + "]");
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on FullScreenVideoAd show] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(ZeusFullScreenVideoAdImpl.this.posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onAdShow(adsInfo);
            }
        }

        @Override
        public void onVideoPlayFinish(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on FullScreenVideoAd onVideoPlayFinish] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(ZeusFullScreenVideoAdImpl.this.posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onVideoPlayFinish(adsInfo);
            }
        }

        @Override
        public void onVideoPlayStart(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on FullScreenVideoAd onVideoPlayStart] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(ZeusFullScreenVideoAdImpl.this.posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onVideoPlayStart(adsInfo);
            }
        }
    };

    public ZeusFullScreenVideoAdImpl(Activity activity, String posId) {
        this.activityRef = new WeakReference<>(activity);
        this.posId = posId;
        // The wrapped ad is created with a fixed source position id, not the posId given to this
        // wrapper.
        this.adImpl = new StubFullScreenVideoAd(activity, "fullscreen_video_test");
    }

    private void loadAd() {
        if (adImpl != null) {
            // Set before adImpl.load so that a callback arriving during that call still passes the
            // loading check.
            loading = true;
            ready = false;
            adImpl.setAdListener(platformListener);
            adImpl.load(new OnAdLoadListener() {
                @Override
                public void onAdError(int errorCode, String errorMsg) {
                    Log.w(TAG, "[on FullScreenVideoAd error] code=" + errorCode + ",msg=" + errorMsg);
                    if (loading) {
                        loading = false;
                        if (listener != null) {
                            listener.onAdError(1902, "[code=" + errorCode + ",msg=" + errorMsg + "]");
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "[on FullScreenVideoAd loaded] ");
                    if (loading) {
                        loading = false;
                        ready = true;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        if (showWhenLoaded) {
                            showWhenLoaded = false;
                            // show checks readiness through adImpl again before displaying.
                            show(scene);
                        }
                    }
                }
            });
        } else if (listener != null) {
            // adImpl is null only after destroy, which also clears the listener, so this error is
            // reported only if a listener was set again afterwards.
            listener.onAdError(1902, "FullScreenVideoAd is destroy");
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
        ready = false;
        loading = false;
    }

    @Override
    public boolean isReady() {
        // Recomputed from adImpl on every call, so the cached flag follows the platform's state;
        // after destroy it is false.
        ready = false;
        if (adImpl != null) {
            ready = adImpl.isReady();
        }
        return ready;
    }

    @Override
    public void load() {
        showWhenLoaded = false;
        // A second load while one is pending is rejected with an error instead of starting another
        // request.
        if (loading) {
            if (listener != null) {
                listener.onAdError(1902, "FullScreenVideoAd is loading.");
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
        Log.d(TAG, "[Call loadAndShow FullScreenVideoAd] scene=" + scene);
        // Unlike load, this does not check loading and always starts loadAd.
        this.scene = scene;
        showWhenLoaded = true;
        loadAd();
    }

    @Override
    public void setAdListener(IZeusFullScreenVideoAdListener listener) {
        Log.d(TAG, "[FullScreenVideoAd setAdListener] " + listener);
        this.listener = listener;
    }

    @Override
    public void show() {
        show(null);
    }

    @Override
    public void show(String scene) {
        Log.d(TAG, "[Call show FullScreenVideoAd] scene=" + scene);
        this.scene = scene;
        // Called for its side effect of refreshing ready from adImpl.
        isReady();
        if (!ready) {
            if (listener != null) {
                listener.onAdError(1902, "The FullScreenVideoAd is not ready,please load ad first.");
            }
        } else if (adImpl != null) {
            // Registered again so that show events from adImpl reach the translator.
            adImpl.setAdListener(platformListener);
            adImpl.show(scene);
            // Cleared after showing, so a further show depends on adImpl reporting ready again.
            ready = false;
        }
    }
}
