/*
 * Wraps a platform native ad (INativeAd) behind the IZeusNativeAd API and places it in a
 * ViewGroup. The ViewGroup is either supplied by the caller or built as a FrameLayout laid over
 * the Activity's content at given pixel coordinates. load or loadAndShow starts a platform load,
 * and its callback updates the loading and ready flags; if a show was requested beforehand, the
 * callback calls show itself. Platform events pass through one inner relay listener, which packs
 * platform, position id and scene into an AdsInfo for the caller's listener. Every error handed to
 * the caller uses code 1502.
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.nativead.IZeusNativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.utils.DimensUtils;

import java.lang.ref.WeakReference;

public class NativeAdImpl implements IZeusNativeAd {

    private static final String TAG = NativeAdImpl.class.getName();

    /**
     * Held weakly so this wrapper does not keep the Activity alive; show passes activityRef.get()
     * on to the platform ad, which is null once the Activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    private String posId;
    private ViewGroup container;
    private INativeAd nativeAd;
    private IZeusNativeAdListener listener;
    /**
     * True from the start of loadNativeAd until the first load callback; both load callbacks act
     * only while it is true, so a second callback for the same load is ignored.
     */
    private boolean loading;
    /**
     * Set by a successful load and by isReady, cleared at the start of each load and after each
     * show; show reads it after refreshing it through isReady.
     */
    private boolean ready;
    private boolean showPending;//页面显示等待,准备好自动展示
    private String scene;

    /**
     * A single relay instance, attached again before every load and every show; each event gets a
     * fresh AdsInfo carrying the current scene, or an empty string when scene is null or empty.
     */
    private INativeAdListener adListener = new INativeAdListener() {

        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on NativeAd click] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdClick(adsInfo);
            }
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on NativeAd close] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdClose(adsInfo);
            }
        }

        @Override
        public void onAdError(int code, String msg) {
            Log.w(TAG, "[on NativeAd error] code=" + code + ",msg=" + msg);
            if (listener != null) {
                // The platform code and message are folded into the message text: code 3 with msg
                // "timeout" reaches the caller as code 1502 with "[code=3,msg=timeout]".
                listener.onAdError(1502, "[code=" + code + ",msg=" + msg + "]");
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
            Log.d(TAG, "[on NativeAd show] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(posId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdShow(adsInfo);
            }
        }
    };

    /**
     * 通过传入x,y坐标生成容器初始化
     */
    public NativeAdImpl(Activity activity, String posId, int x, int y, int width, int height) {
        // Assumes the Activity's content root is a FrameLayout. The assignment throws
        // ClassCastException otherwise.
        FrameLayout contentGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout frameLayout = new FrameLayout(activity);
        // The new container starts out GONE and hide returns it to GONE.
        frameLayout.setVisibility(View.GONE);
        contentGroup.removeView(frameLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Right and bottom margins fill the rest of the window. With a 1080x1920 window, x=100,
        // y=200, width=600 and height=300, the margins are left 100, top 200, right 380 and bottom
        // 1420.
        params.setMargins(x, y,
                DimensUtils.getWindowWidth(activity) - x - width,
                DimensUtils.getWindowHeight(activity) - y - height);
        contentGroup.addView(frameLayout, params);
        this.container = frameLayout;
        // Both constructors set container first and then share init.
        init(activity, posId);
    }

    /**
     * 通过传入布局容器初始化
     */
    public NativeAdImpl(Activity activity, String posId, ViewGroup container) {
        // A caller-supplied container is still emptied by hide; detach also removes it from the
        // content root when it is a direct child there.
        this.container = container;
        init(activity, posId);
    }

    private void init(final Activity activity, final String posId) {
        activityRef = new WeakReference<>(activity);
        this.posId = posId;
        // The platform ad is created once per wrapper. After destroy sets it to null, loads report
        // "NativeAd is destroy" instead of creating a new one.
        nativeAd = new MockNativeAd(activity, "native_test");
    }

    private void loadNativeAd() {
        if (nativeAd != null) {
            loading = true;
            // ready is cleared before the load starts, so a value left over from an earlier ad
            // cannot pass show while the new ad is pending.
            ready = false;
            nativeAd.setAdListener(adListener);
            nativeAd.load(new OnAdLoadListener() {
                @Override
                public void onAdError(int code, String msg) {
                    Log.w(TAG, "[on NativeAd error] code=" + code + ",msg=" + msg);
                    if (loading) {
                        loading = false;
                        if (listener != null) {
                            listener.onAdError(1502, "[code=" + code + ",msg=" + msg + "]");
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "[on NativeAd loaded] ");
                    if (loading) {
                        loading = false;
                        ready = true;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        // showPending is consumed once here, so a later plain load does not show
                        // automatically; show uses the scene stored by loadAndShow.
                        if (showPending) {
                            showPending = false;
                            show(scene);
                        }
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onAdError(1502, "NativeAd is destroy");
            }
        }
    }

    /**
     * 解绑容器
     */
    public void detach(Activity activity) {
        // After this runs, container is null, so hide skips the view work and show passes a null
        // container to the platform ad.
        if (activity != null && container != null) {
            FrameLayout group = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            group.removeView(container);
            container.removeAllViews();
            container = null;
        }
    }

    @Override
    public void destroy() {
        // hide runs first, while nativeAd and container are still set. The listener is cleared
        // before the platform ad is released, so events raised during teardown reach no caller.
        hide();
        listener = null;
        if (nativeAd != null) {
            nativeAd.hide();
            nativeAd.setAdListener(null);
            nativeAd.destroy();
            nativeAd = null;
        }
        if (activityRef != null) {
            // If the Activity has already been collected, get returns null and detach does
            // nothing; clear then drops the reference.
            detach(activityRef.get());
            activityRef.clear();
        }
    }

    @Override
    public void hide() {
        if (nativeAd != null) {
            nativeAd.hide();
        }
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isReady() {
        // A positive check latches ready to true for show to read; a negative check leaves ready
        // as it was.
        if (nativeAd != null && nativeAd.isReady()) {
            ready = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void load() {
        // Cancels any auto-show still pending from an earlier loadAndShow. A second load while one
        // is running is rejected; loadAndShow skips this check.
        showPending = false;
        if (loading) {
            if (listener != null) {
                listener.onAdError(1502, "NativeAd is loading.");
            }
        } else {
            loadNativeAd();
        }
    }

    @Override
    public void loadAndShow() {
        loadAndShow(null);
    }

    @Override
    public void loadAndShow(String scene) {
        Log.d(TAG, "[NativeAd loadAndShow] scene=" + scene);
        this.scene = scene;
        showPending = true;
        loadNativeAd();
    }

    @Override
    public void setAdListener(IZeusNativeAdListener listener) {
        Log.d(TAG, "[NativeAd setAdListener] " + listener);
        this.listener = listener;
    }

    @Override
    public void show() {
        show(null);
    }

    @Override
    public void show(String scene) {
        Log.d(TAG, "[Call show NativeAd] scene=" + scene);
        this.scene = scene;
        // Called for its effect on ready: if the platform ad reports ready, the show goes ahead
        // even when no load was started through this wrapper.
        isReady();
        if (!ready) {
            if (listener != null) {
                listener.onAdError(1502, "The NativeAd is not ready,please load ad first.");
            }
        } else if (nativeAd != null) {
            nativeAd.setAdListener(adListener);
            nativeAd.show(activityRef.get(), container, scene);
            // The ad is treated as used, but the next show still re-checks the platform ad through
            // isReady.
            ready = false;
        }
    }
}
