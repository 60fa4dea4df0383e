/*
 * Wraps every usable source in a FullScreenAdInfo that holds either a full-screen video or an
 * interstitial, and wires each one to the shared platformListener. Loading replaces the base
 * class's in-turn walk with one FullScreenAdLoader over all entries. Its callback stores the
 * loaded list and ends the base load, which succeeds only when readyAd finds an ad. isReady, show
 * and readyAd all read that stored list. show records the interstitial time that canShow's
 * cooldown check uses.
 */
package com.zeus.ads.impl.fullscreen;

import android.app.Activity;

import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.AbstractZeusAd;
import com.zeus.ads.impl.config.AdPosIdInfo;
import com.zeus.ads.impl.manager.plugin.AdControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen video of one Zeus position id. Its sources are full-screen videos or interstitials,
 * all loaded by FullScreenAdLoader; show shows the first loaded video by weight, or, when no video
 * is loaded and the server allows it, the first loaded interstitial.
 */
public class FullScreenVideoAdImpl extends AbstractZeusAd<IZeusFullScreenVideoAdListener> implements IZeusFullScreenVideoAd {

    /**
     * Keeps the order of sources(), highest weight first, and never changes after construction
     * except on destroy.
     */
    private final List<FullScreenAdInfo> adInfos = new ArrayList<>();
    /**
     * Not final because each load's callback replaces it with the loader's list.
     */
    private List<FullScreenAdInfo> loadedAds = new ArrayList<>();

    public FullScreenVideoAdImpl(Activity activity, String zeusPosId) {
        super(zeusPosId, AdType.FULLSCREEN_VIDEO, 1902);
        for (AdPosIdInfo source : sources()) {
            // The plug-in is checked for the source's own type. A source of another type, such as
            // banner, gets neither branch below and is skipped.
            IAdPlugin plugin = plugin(source, source.getType());
            FullScreenAdInfo adInfo = new FullScreenAdInfo();
            if (plugin != null && source.getType() == AdType.FULLSCREEN_VIDEO) {
                adInfo.setFullScreenVideoAd(plugin.createFullScreenVideoAd(activity, source.getAdPosId()));
            } else if (plugin != null && source.getType() == AdType.INTERSTITIAL) {
                adInfo.setInterstitialAd(plugin.createInterstitialAd(activity, source.getAdPosId()));
            }
            if (adInfo.getFullScreenVideoAd() != null) {
                adInfo.getFullScreenVideoAd().setAdListener(platformListener);
            } else if (adInfo.getInterstitialAd() != null) {
                adInfo.getInterstitialAd().setAdListener(platformListener);
            } else {
                // Skips sources with no plug-in, with a type that is neither video nor
                // interstitial, or whose plug-in returned null.
                continue;
            }
            adInfo.setPlatform(source.getPlatform());
            adInfo.setPosId(source.getAdPosId());
            adInfos.add(adInfo);
        }
    }

    @Override
    protected void loadSources() {
        // Unlike the base version, this starts no load timeout, so this load ends only through the
        // callback.
        new FullScreenAdLoader(adInfos, new FullScreenAdLoader.FullScreenLoaderCallback() {
            @Override
            public void onLoadFinished(List<FullScreenAdInfo> loaded, List<FullScreenAdInfo> failed, String error) {
                loadedAds = loaded;
                // A load where only interstitials loaded fails while the no-video switch is off.
                // The error then carries the loader's message after the fixed text.
                loadFinished(readyAd() != null ? null : "All FullScreenVideoAd plugin is no ad. " + error);
            }
        }).startLoad();
    }

    /**
     * The first loaded ad that is ready: a video, else an interstitial when no_video_show_interstitial
     * is on.
     */
    private FullScreenAdInfo readyAd() {
        for (FullScreenAdInfo adInfo : loadedAds) {
            if (adInfo.getFullScreenVideoAd() != null && adInfo.getFullScreenVideoAd().isReady()) {
                return adInfo;
            }
        }
        if (AdControl.isNoVideoShowInterstitial()) {
            for (FullScreenAdInfo adInfo : loadedAds) {
                if (adInfo.getInterstitialAd() != null && adInfo.getInterstitialAd().isReady()) {
                    return adInfo;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // While a reload runs, loadedAds still holds the previous result, and the loading check
        // keeps that from counting as ready.
        return !loading && readyAd() != null;
    }

    @Override
    public void show(String scene) {
        // A null here makes canShow report the not-ready error and return false.
        FullScreenAdInfo adInfo = isReady() ? readyAd() : null;
        if (canShow(scene, adInfo != null ? adInfo.getPlatform() : null)) {
            // canShow returns false for a null platform, so adInfo is non-null whenever this
            // branch runs.
            if (adInfo.getFullScreenVideoAd() != null) {
                adInfo.getFullScreenVideoAd().show(scene);
            } else {
                adInfo.getInterstitialAd().show(scene, false);
            }
            // The show time is recorded for both videos and interstitial fallbacks, and canShow
            // applies the cooldown to full-screen videos.
            AdControl.recordInterstitialTime();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (FullScreenAdInfo adInfo : adInfos) {
            // The constructor kept only entries holding one of the two ads, so an entry without a
            // video has an interstitial.
            if (adInfo.getFullScreenVideoAd() != null) {
                adInfo.getFullScreenVideoAd().destroy();
            } else {
                adInfo.getInterstitialAd().destroy();
            }
        }
        adInfos.clear();
        // loadedAds may be the list the loader handed back, and it is cleared as well.
        loadedAds.clear();
    }
}
