/*
 * Gathers the sources of one position that can serve as reward ads. The constructor asks each
 * source's plugin for a reward video or, for an interstitial source, an interstitial, wires
 * whichever exists to platformListener and keeps it in adInfos. loadSources passes adInfos to
 * RewardVideoAdLoader, whose callback stores the successes and reports to loadFinished; isReady
 * and show then use the first ready entry. show plays the video or shows the interstitial with
 * true as its second argument, then records the time in AdControl, and destroy destroys each
 * platform ad and clears both lists.
 */
package com.zeus.ads.impl.rewardvideo;

import android.app.Activity;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAdListener;
import com.zeus.ads.impl.AbstractZeusAd;
import com.zeus.ads.impl.config.AdPosIdInfo;
import com.zeus.ads.impl.manager.plugin.AdControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Reward video of one Zeus position id. Its sources are reward videos or interstitials used as
 * reward ads, all loaded by RewardVideoAdLoader; show shows the first loaded one, videos first.
 * The reward, or its failure when the ad is closed early, reaches the caller's listener.
 */
public class RewardVideoAdImpl extends AbstractZeusAd<IZeusRewardVideoAdListener> implements IZeusRewardVideoAd {

    private final List<RewardVideoAdInfo> adInfos = new ArrayList<>();
    private List<RewardVideoAdInfo> loadedAds = new ArrayList<>();

    public RewardVideoAdImpl(Activity activity, String zeusPosId) {
        super(zeusPosId, AdType.VIDEO, 1602);
        for (AdPosIdInfo source : sources()) {
            // The plugin is looked up by the source's own type, because a source may be an
            // interstitial rather than a video.
            IAdPlugin plugin = plugin(source, source.getType());
            // Each entry ends up with at most one of the two ads; any other type, a missing plugin
            // or a null result leaves both empty.
            RewardVideoAdInfo adInfo = new RewardVideoAdInfo();
            if (plugin != null && source.getType() == AdType.VIDEO) {
                adInfo.setRewardVideoAd(plugin.createRewardVideoAd(activity, source.getAdPosId()));
            } else if (plugin != null && source.getType() == AdType.INTERSTITIAL) {
                adInfo.setInterstitialAd(plugin.createInterstitialAd(activity, source.getAdPosId()));
            }
            if (adInfo.getRewardVideoAd() != null) {
                adInfo.getRewardVideoAd().setAdListener(platformListener);
            } else if (adInfo.getInterstitialAd() != null) {
                adInfo.getInterstitialAd().setAdListener(platformListener);
            } else {
                // Entries with neither ad are dropped, which lets readyAd, show and destroy call
                // getInterstitialAd whenever the video is null.
                continue;
            }
            adInfo.setPlatform(source.getPlatform());
            adInfo.setPosId(source.getAdPosId());
            adInfos.add(adInfo);
        }
    }

    @Override
    protected void loadSources() {
        new RewardVideoAdLoader(adInfos, new RewardVideoAdLoader.LoadCallback() {
            @Override
            public void onLoadFinished(List<RewardVideoAdInfo> successes, List<RewardVideoAdInfo> failures, String log) {
                // Replaced even when empty, so a reload that fails also drops the ads of an
                // earlier load.
                loadedAds = successes;
                loadFinished(readyAd() != null ? null : "All RewardVideoAd plugin is no ad. " + log);
            }
        }).start();
    }

    /**
     * The first loaded ad that is ready; the loader lists the videos before the interstitials.
     */
    private RewardVideoAdInfo readyAd() {
        for (RewardVideoAdInfo adInfo : loadedAds) {
            IRewardVideoAd videoAd = adInfo.getRewardVideoAd();
            // An entry without a video is read as an interstitial, which the constructor
            // guarantees is present.
            if (videoAd != null ? videoAd.isReady() : adInfo.getInterstitialAd().isReady()) {
                return adInfo;
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        return !loading && readyAd() != null;
    }

    /**
     * Records the time for the cooldown between a reward video and the next interstitial.
     */
    @Override
    public void show(String scene) {
        RewardVideoAdInfo adInfo = isReady() ? readyAd() : null;
        // canShow gets a null platform when nothing is ready, and the body dereferences adInfo, so
        // it depends on canShow refusing that case.
        if (canShow(scene, adInfo != null ? adInfo.getPlatform() : null)) {
            if (adInfo.getRewardVideoAd() != null) {
                adInfo.getRewardVideoAd().show(scene);
            } else {
                adInfo.getInterstitialAd().show(scene, true);
            }
            // Recorded only after canShow passed, for video and interstitial sources alike.
            AdControl.recordVideoInterstitialTime();
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; every platform ad is then destroyed, loaded or not, since
        // adInfos holds them all.
        super.destroy();
        for (RewardVideoAdInfo adInfo : adInfos) {
            if (adInfo.getRewardVideoAd() != null) {
                adInfo.getRewardVideoAd().destroy();
            } else {
                adInfo.getInterstitialAd().destroy();
            }
        }
        adInfos.clear();
        loadedAds.clear();
    }
}
