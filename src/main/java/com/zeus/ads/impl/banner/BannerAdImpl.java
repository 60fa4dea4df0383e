package com.zeus.ads.impl.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IZeusBannerAd;
import com.zeus.ads.api.banner.IZeusBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.AbstractZeusAd;
import com.zeus.ads.impl.config.AdPosIdInfo;
import com.zeus.ads.impl.manager.plugin.AdControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of one Zeus position id: one container at the top or bottom of the activity's content,
 * shared by a platform banner per source. show tries the sources in turn until one fills the
 * container; hide empties it.
 */
public class BannerAdImpl extends AbstractZeusAd<IZeusBannerAdListener> implements IZeusBannerAd {

    private final List<IBannerAd> bannerAds = new ArrayList<>();
    private final List<AdPlatform> platforms = new ArrayList<>();
    private FrameLayout container;

    /**
     * A source of type nativeBanner, or any source when AdControl picks native for this banner,
     * gets a native banner.
     */
    public BannerAdImpl(Activity activity, String zeusPosId, BannerGravity gravity) {
        super(zeusPosId, AdType.BANNER, 1302);
        container = new FrameLayout(activity);
        int position = gravity == BannerGravity.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, position | Gravity.CENTER_HORIZONTAL));
        for (AdPosIdInfo source : sources()) {
            IAdPlugin plugin = plugin(source, AdType.BANNER);
            if (plugin != null) {
                IBannerAd bannerAd = source.getType() == AdType.NATIVE_BANNER || AdControl.isUseNative(AdType.NATIVE_BANNER)
                        ? plugin.createNativeBannerAd(activity, source.getAdPosId(), container)
                        : plugin.createBannerAd(activity, source.getAdPosId(), container);
                if (bannerAd != null) {
                    bannerAd.setAdListener(platformListener);
                    bannerAds.add(bannerAd);
                    platforms.add(source.getPlatform());
                }
            }
        }
    }

    /**
     * Checks with the platform of the first source, then loads; the banner that loads is shown.
     */
    @Override
    public void show(String scene) {
        if (canShow(scene, platforms.isEmpty() ? null : platforms.get(0))) {
            container.setVisibility(View.VISIBLE);
            load();
        }
    }

    @Override
    protected boolean loadSource(int index) {
        if (index >= bannerAds.size()) {
            return false;
        }
        bannerAds.get(index).show(scene);
        return true;
    }

    @Override
    public void hide() {
        for (IBannerAd bannerAd : bannerAds) {
            bannerAd.hide();
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        hide();
        super.destroy();
        for (IBannerAd bannerAd : bannerAds) {
            bannerAd.destroy();
        }
        bannerAds.clear();
        platforms.clear();
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
