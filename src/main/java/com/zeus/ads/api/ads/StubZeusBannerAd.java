/*
 * Wraps a StubBannerAd behind the IZeusBannerAd interface. At construction it creates or reuses a
 * container at the top or bottom of the activity and hands it to the inner banner. show saves the
 * scene, sets a loading flag and tells the inner banner to show. The inner callbacks pass through
 * an internal listener that builds AdsInfo events carrying zeusPosId and the scene; loaded and
 * error are forwarded only while loading is set, and either one clears it. destroy hides the
 * banner, detaches and destroys the inner ad, and removes its containers from the activity.
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.banner.IZeusBannerAd;
import com.zeus.ads.api.banner.IZeusBannerAdListener;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class StubZeusBannerAd implements IZeusBannerAd {
    private static final String logTag = StubZeusBannerAd.class.getName();
    private AdPlatform platform = AdPlatform.TEST;
    /**
     * A weak reference, so this ad does not keep the activity alive; once it is gone, container
     * creation and cleanup do nothing.
     */
    private WeakReference<Activity> activityRef;
    private String zeusPosId;
    private IZeusBannerAdListener adListener;
    /**
     * The container that was hidden when createContainer switched to a different one, or null.
     */
    private ViewGroup previousContainer;
    private ViewGroup container;
    /**
     * Keyed by "FrameLayout" or "RelativeLayout", so createContainer reuses at most one container
     * of each kind.
     */
    private Map<String, ViewGroup> containers;
    /**
     * Set by show and cleared by the first loaded or error callback, so each show produces at most
     * one of those events.
     */
    private boolean loading;
    private String scene;
    private IBannerAd bannerAd;

    private IBannerAdListener internalListener = new IBannerAdListener() {
        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            Log.d(logTag, "[on banner ad click] adPlatform=" + adPlatform
                    + ",sourcePosId=" + sourcePosId);
            if (null != adListener) {
                AdsInfo info = new AdsInfo();
                info.setAdPlatform(adPlatform);
                info.setZeusPosId(zeusPosId);
                info.setSourcePosId(sourcePosId);
                // A null or empty scene, as from show() with no argument, is sent as "".
                info.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdClick(info);
            }
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            Log.d(logTag, "[on banner ad close] adPlatform=" + adPlatform
                    + ",sourcePosId=" + sourcePosId);
            if (null != adListener) {
                AdsInfo info = new AdsInfo();
                info.setAdPlatform(adPlatform);
                info.setZeusPosId(zeusPosId);
                info.setSourcePosId(sourcePosId);
                info.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdClose(info);
            }
        }

        @Override
        public void onAdError(int errCode, String errMsg) {
            Log.w(logTag, "[on banner ad error] code=" + errCode + ",msg=" + errMsg);
            // Errors that arrive when no load is running are only logged.
            if (loading) {
                clearLoading();

                if (null != adListener) {
                    // The inner code and message are wrapped under code 1302; for example, code 5
                    // with "x" becomes "[code=5,msg=x]".
                    adListener.onAdError(1302, "[code=" + errCode + ",msg=" + errMsg + "]");
                }
            }
        }

        @Override
        public void onAdLoaded() {
            Log.d(logTag, "[on banner ad loaded] ");
            if (loading) {
                clearLoading();
                if (null != adListener) {
                    adListener.onAdLoaded();
                }
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
            Log.d(logTag, "[on banner ad show] adPlatform=" + adPlatform
                    + ",sourcePosId=" + sourcePosId);
            if (null != adListener) {
                AdsInfo info = new AdsInfo();
                info.setAdPlatform(adPlatform);
                info.setZeusPosId(zeusPosId);
                info.setSourcePosId(sourcePosId);
                info.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdShow(info);
            }
        }
    };

    public StubZeusBannerAd(Activity activity, String posId, BannerGravity bannerGravity) {
        this.activityRef = new WeakReference<>(activity);
        this.zeusPosId = posId;
        this.containers = new HashMap<>(2);
        // Any value other than BOTTOM, including null, places the banner at the top.
        int adPosition = Gravity.TOP;
        if (bannerGravity == BannerGravity.BOTTOM) {
            adPosition = Gravity.BOTTOM;
        }
        // The container must exist before the inner banner is built, because the banner is given
        // it.
        ViewGroup adContainer = createContainer(platform, adPosition);

        // The inner banner reports "banner_test" as its source position id; zeusPosId is added
        // separately in each AdsInfo.
        bannerAd = new StubBannerAd(activity, "banner_test", adContainer);
    }

    private ViewGroup createContainer(AdPlatform platform, int position) {
        ViewGroup newContainer = null;
        if (null != activityRef) {
            Activity activity = activityRef.get();
            if (null != activity) {
                Window window = activity.getWindow();

                // android.R.id.content is the activity's content FrameLayout, which the
                // FrameLayout container is added to.
                FrameLayout contentView = window.getDecorView().findViewById(android.R.id.content);

                // For these two platforms the container becomes its own window through
                // WindowManager instead of a child of the content view.
                if (AdPlatform.UC_AD == platform || AdPlatform.GDT_AD == platform) {
                    RelativeLayout container = (RelativeLayout) containers.get("RelativeLayout");
                    if (null == container) {
                        container = new RelativeLayout(activity);
                        containers.put("RelativeLayout", container);
                    }
                    // Only exactly TOP counts as top; every other value is centered horizontally
                    // at the bottom.
                    if (Gravity.TOP == position) {
                        position = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    } else {
                        position = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    }

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = position;
                    // FLAG_NOT_FOCUSABLE keeps key input going to the activity underneath the
                    // banner window.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    if (null != wm) {
                        try {
                            // A view already in the window manager must be removed first, because
                            // adding it again throws. Any failure leaves newContainer null.
                            if (null != container.getParent()) {
                                wm.removeView(container);
                            }
                            wm.addView(container, layoutParams);
                            newContainer = container;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    FrameLayout container = (FrameLayout) containers.get("FrameLayout");
                    if (null == container) {
                        container = new FrameLayout(activity);
                        containers.put("FrameLayout", container);
                    }
                    if (Gravity.TOP == position) {
                        position = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    } else {
                        position = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, position);
                    // Removing first lets a reused container move to the new gravity; removing a
                    // view that is not a child does nothing.
                    contentView.removeView(container);
                    contentView.addView(container, params);
                    newContainer = container;
                }
                // The branch-local containers are out of scope here, so container is the field
                // holding the last container. It is hidden and remembered only when it differs
                // from the new one; reusing the same FrameLayout keeps it visible.
                previousContainer = null;
                if (null != container) {
                    if (!container.equals(newContainer)) {
                        container.setVisibility(ViewGroup.GONE);
                        previousContainer = container;
                    }
                }
                container = newContainer;
                if (null != container) {
                    container.setVisibility(ViewGroup.VISIBLE);
                }
            }
        }
        return newContainer;
    }

    @Override
    public void destroy() {
        // hide runs while the listener is still set, so a shown banner still delivers its close
        // event. The later inner hide sends no second close.
        hide();
        adListener = null;
        if (null != bannerAd) {
            bannerAd.hide();
            bannerAd.setAdListener(null);
            bannerAd.destroy();
            bannerAd = null;
        }
        if (null != activityRef) {
            Activity activity = activityRef.get();
            if (null != activity) {
                cleanupContainers(activity);
            }
            // Clearing the reference stops any later cleanup from reaching this activity.
            activityRef.clear();
        }
    }

    @Override
    public void hide() {
        if (null != bannerAd) {
            bannerAd.hide();
        }
        if (null != container) {
            // Emptying the container also detaches the inner banner's layout.
            container.removeAllViews();
            container.setVisibility(ViewGroup.GONE);
        }
    }

    @Override
    public void setAdListener(IZeusBannerAdListener listener) {
        Log.d(logTag, "[BannerAd setAdListener] " + listener);
        this.adListener = listener;
    }

    @Override
    public void show() {
        show(null);
    }

    @Override
    public void show(String scene) {
        LogUtils.d(logTag, "[Call show BannerAd] scene=" + scene);
        this.scene = scene;
        if (loading) {
            if (null != adListener) {
                // A show while loading is rejected with an error. The inner banner reports loaded
                // during its own show, so loading is normally clear again by the time show
                // returns.
                adListener.onAdError(1302, "Banner ad is loading.");
            }
        } else {
            startLoading();
        }
    }

    private void startLoading() {
        loading = true;
        loadBanner();
    }

    private void loadBanner() {
        if (null != bannerAd) {
            // The internal listener is set again on every load, before show, so the inner
            // callbacks reach it.
            bannerAd.setAdListener(internalListener);
            bannerAd.show(scene);
        }
    }

    private void clearLoading() {
        loading = false;
    }

    /**
     * Detaches both map containers from the activity and clears any field that pointed at them. A
     * field can never hold the same view as previousContainer, because previousContainer is set
     * only when it differs from the new container.
     */
    public void cleanupContainers(Activity activity) {
        if (null != activity) {
            FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            ViewGroup frameLayout = containers.remove("FrameLayout");
            if (null != frameLayout) {
                if (null != frameLayout.getParent()) {
                    frameLayout.removeAllViews();
                    contentView.removeView(frameLayout);
                    if (frameLayout.equals(previousContainer)) {
                        previousContainer = null;
                    } else if (frameLayout.equals(container)) {
                        container = null;
                    }
                }
            }
            // This local hides the field, so the field is written as this.container below.
            ViewGroup container = containers.remove("RelativeLayout");
            if (null != container) {
                if (null != container.getParent()) {
                    container.removeAllViews();
                    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    if (null != wm) {
                        try {
                            wm.removeView(container);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (container.equals(previousContainer)) {
                        previousContainer = null;
                    } else if (container.equals(this.container)) {
                        this.container = null;
                    }
                }
            }
            // Any remaining container whose context hash matches this activity's is emptied and
            // dropped; containers made here take the activity as their context.
            if (null != this.container) {
                if (null != this.container.getContext()) {
                    if (this.container.getContext().hashCode() == activity.hashCode()) {
                        this.container.removeAllViews();
                        this.container = null;
                    }
                }
            }
            if (null != previousContainer) {
                if (null != previousContainer.getContext()) {
                    if (previousContainer.getContext().hashCode() == activity.hashCode()) {
                        previousContainer.removeAllViews();
                        previousContainer = null;
                    }
                }
            }
        }
    }
}
