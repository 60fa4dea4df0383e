/*
 * Wraps every configured native source of one position in a single ad. The private constructor
 * asks each source's plugin for a platform native ad, wires it to platformListener and keeps it in
 * adInfos. loadSources hands adInfos to NativeAdLoader, whose callback stores the successes in
 * loadedAds and reports to loadFinished; isReady and show then take the first ready entry of
 * loadedAds. show hides any shown ad before putting the new one in the container, and destroy
 * hides, destroys every platform ad and detaches the container only if the positioned constructor
 * added it.
 */
package com.zeus.ads.impl.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.nativead.IZeusNativeAdListener;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.AbstractZeusAd;
import com.zeus.ads.impl.config.AdPosIdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad of one Zeus position id, shown in the caller's container or in one of its own placed
 * at x, y with the given size over the activity's content. All sources load through
 * NativeAdLoader; show shows the first loaded one by weight.
 */
public class NativeAdImpl extends AbstractZeusAd<IZeusNativeAdListener> implements IZeusNativeAd {

    private final Activity activity;
    private final ViewGroup container;
    /**
     * Set when the container is this ad's own, which destroy then removes.
     */
    private boolean ownContainer;
    private final List<NativeAdInfo> adInfos = new ArrayList<>();
    /**
     * Replaced, not appended to, when each load finishes; readyAd walks it in the order the loader
     * returns.
     */
    private List<NativeAdInfo> loadedAds = new ArrayList<>();
    /**
     * The platform ad now in the container, or null; hide uses it so that only one platform ad is
     * shown at a time.
     */
    private INativeAd shownAd;

    public NativeAdImpl(Activity activity, String zeusPosId, int x, int y, int width, int height) {
        // The box is built first and its size passed on, so each platform ad is created for width
        // by height; ownContainer stays false for the constructor that takes a caller's container.
        this(activity, zeusPosId, new FrameLayout(activity), width, height);
        ownContainer = true;
        // The margins place the box inside the content frame: x 10, y 20, width 300, height 200
        // give leftMargin 10, topMargin 20 and a 300 by 200 box.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
    }

    public NativeAdImpl(Activity activity, String zeusPosId, ViewGroup container) {
        // Uses the container's current size; a view that has not been laid out yet reports 0 for
        // both, and the platform ads are then created at 0 by 0.
        this(activity, zeusPosId, container, container.getWidth(), container.getHeight());
    }

    private NativeAdImpl(Activity activity, String zeusPosId, ViewGroup container, int width, int height) {
        super(zeusPosId, AdType.NATIVE, 1502);
        this.activity = activity;
        this.container = container;
        // A source with no plugin, or whose plugin returns no native ad, is left out of adInfos.
        for (AdPosIdInfo source : sources()) {
            IAdPlugin plugin = plugin(source, AdType.NATIVE);
            INativeAd nativeAd = plugin != null ? plugin.createNativeAd(activity, source.getAdPosId(), width, height) : null;
            if (nativeAd != null) {
                nativeAd.setAdListener(platformListener);
                adInfos.add(new NativeAdInfo(source.getPlatform(), source.getAdPosId(), nativeAd));
            }
        }
    }

    @Override
    protected void loadSources() {
        new NativeAdLoader(adInfos, new NativeAdLoader.LoadCallback() {
            @Override
            public void onLoadFinished(List<NativeAdInfo> successes, List<NativeAdInfo> failures, String log) {
                // Stored even when empty, so a reload that fails also drops the ads of an earlier
                // load.
                loadedAds = successes;
                // A null message means success, and success needs a loaded ad that is still ready,
                // not just a non-empty list.
                loadFinished(readyAd() != null ? null : "All NativeAd plugin is no ad. " + log);
            }
        }).start();
    }

    private NativeAdInfo readyAd() {
        for (NativeAdInfo adInfo : loadedAds) {
            if (adInfo.getNativeAd().isReady()) {
                return adInfo;
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // loading is the base class's flag; while a load runs this is false, even if an earlier
        // load left a ready ad.
        return !loading && readyAd() != null;
    }

    @Override
    public void show(String scene) {
        // When nothing is ready, canShow gets a null platform; the body dereferences adInfo, so it
        // depends on canShow refusing that case.
        NativeAdInfo adInfo = isReady() ? readyAd() : null;
        if (canShow(scene, adInfo != null ? adInfo.getPlatform() : null)) {
            // Clears the previous ad and any leftover views before the new ad fills the container.
            hide();
            shownAd = adInfo.getNativeAd();
            container.setVisibility(View.VISIBLE);
            shownAd.show(activity, container, scene);
        }
    }

    @Override
    public void hide() {
        if (shownAd != null) {
            shownAd.hide();
            shownAd = null;
        }
        // Also removes views a platform ad left behind; GONE keeps the empty box from taking
        // space.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        hide();
        super.destroy();
        for (NativeAdInfo adInfo : adInfos) {
            adInfo.getNativeAd().destroy();
        }
        adInfos.clear();
        loadedAds.clear();
        // Only a box this ad added to the content view is detached; a caller's container stays
        // where it is.
        if (ownContainer && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
