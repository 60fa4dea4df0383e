/*
 * Creates a platform interstitial for each source whose plug-in supports interstitials, and keeps
 * each source's platform at the same index. The base class walks these by index through
 * loadSource. current is left on the source that loaded, and isReady and show read that index.
 */
package com.zeus.ads.impl.interstitial;

import android.app.Activity;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.api.interstitial.IZeusInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.AbstractZeusAd;
import com.zeus.ads.impl.config.AdPosIdInfo;
import com.zeus.ads.impl.manager.plugin.AdControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Interstitial of one Zeus position id: a platform interstitial per source, loaded in turn until
 * one has an ad, which show then shows and records for the interstitial cooldown.
 */
public class InterstitialAdImpl extends AbstractZeusAd<IZeusInterstitialAdListener> implements IZeusInterstitialAd {

    private final List<IInterstitialAd> interstitialAds = new ArrayList<>();
    /**
     * platforms.get(i) is the platform of interstitialAds.get(i), because both lists are added to
     * together.
     */
    private final List<AdPlatform> platforms = new ArrayList<>();

    /**
     * A source of type nativeInterstitial, or any source when AdControl picks native, gets a
     * native interstitial.
     */
    public InterstitialAdImpl(Activity activity, String zeusPosId) {
        super(zeusPosId, AdType.INTERSTITIAL, 1402);
        for (AdPosIdInfo source : sources()) {
            // Support is checked for INTERSTITIAL even when a native interstitial is created
            // below.
            IAdPlugin plugin = plugin(source, AdType.INTERSTITIAL);
            if (plugin != null) {
                IInterstitialAd interstitialAd = source.getType() == AdType.NATIVE_INTERSTITIAL || AdControl.isUseNative(AdType.NATIVE_INTERSTITIAL)
                        ? plugin.createNativeInterstitialAd(activity, source.getAdPosId())
                        : plugin.createInterstitialAd(activity, source.getAdPosId());
                if (interstitialAd != null) {
                    interstitialAd.setAdListener(platformListener);
                    interstitialAds.add(interstitialAd);
                    platforms.add(source.getPlatform());
                }
            }
        }
    }

    @Override
    protected boolean loadSource(int index) {
        // With two ads, index 2 returns false, and the base class then ends the load with its
        // no-ad error.
        if (index >= interstitialAds.size()) {
            return false;
        }
        // The result reaches platformListener: success ends the load with current on this index,
        // and an error moves the base class on to index + 1.
        interstitialAds.get(index).load(platformListener);
        return true;
    }

    @Override
    public boolean isReady() {
        // current is -1 after a timeout, destroy or a failed walk, so this check guards the list
        // read. The loading check rejects an old ad while a reload runs.
        return current >= 0 && !loading && interstitialAds.get(current).isReady();
    }

    @Override
    public void show(String scene) {
        // platforms.get(current) is evaluated only when isReady holds, so the index is valid here.
        if (canShow(scene, isReady() ? platforms.get(current) : null)) {
            interstitialAds.get(current).show(scene, false);
            // Records the show time so that a canShow within the cooldown rejects the next
            // interstitial.
            AdControl.recordInterstitialTime();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (IInterstitialAd interstitialAd : interstitialAds) {
            interstitialAd.destroy();
        }
        interstitialAds.clear();
        platforms.clear();
    }
}
