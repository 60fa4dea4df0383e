package com.zeus.ads.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAdListener;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.plugin.IZeusAdListener;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAdListener;
import com.zeus.ads.impl.adevent.AdEventReporter;
import com.zeus.ads.impl.adlog.AdLogger;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.config.AdParamsManager;
import com.zeus.ads.impl.config.AdPosIdInfo;
import com.zeus.ads.impl.manager.plugin.AdControl;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.ads.impl.manager.plugin.AdSceneManager;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the mediation ads of one Zeus position id share: the sources configured for it and their
 * plug-ins, the load state with its timeout and the auto-show of loadAndShow, the checks before a
 * show, and the platform ads' callbacks handed on to the caller as AdsInfo. Errors reach the
 * caller with the code of the ad type. Sources load in turn, highest weight first, unless a type
 * loads through its own loader.
 */
public abstract class AbstractZeusAd<L extends IZeusAdListener> {

    private static final String TAG = AbstractZeusAd.class.getName();

    /**
     * How long a load in turn may take over all its sources before it fails.
     */
    private static final long LOAD_TIMEOUT_MS = 20 * 1000;

    protected String zeusPosId;
    protected String scene;
    protected AdType adType;
    private int errorCode;
    protected L listener;
    protected boolean loading;
    /**
     * Set by loadAndShow and cleared by load: the ad shows itself once the load succeeds.
     */
    private boolean showWhenLoaded;
    /**
     * Index of the source that loads, or has loaded, in turn; -1 when none has.
     */
    protected int current = -1;

    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadTimeout();
        }
    };

    /**
     * Every platform ad of this ad reports to it, loads included.
     */
    protected final PlatformListener platformListener = new PlatformListener();

    protected AbstractZeusAd() {
    }

    protected AbstractZeusAd(String zeusPosId, AdType adType, int errorCode) {
        LogUtils.d(TAG, "[Create " + adType + " ad] zeusPosId=" + zeusPosId);
        this.zeusPosId = zeusPosId;
        this.adType = adType;
        this.errorCode = errorCode;
    }

    /**
     * The sources configured for this position and type, highest weight first; empty when none
     * is.
     */
    protected List<AdPosIdInfo> sources() {
        List<AdPosIdInfo> sources = AdParamsManager.getAdSources(zeusPosId, adType);
        return sources != null ? sources : new ArrayList<AdPosIdInfo>();
    }

    /**
     * The plug-in of the source's platform when it is there and supports the type, else null.
     */
    protected IAdPlugin plugin(AdPosIdInfo source, AdType type) {
        Map<AdPlatform, IAdPlugin> plugins = AdPluginManager.getInstance().getPlugins();
        IAdPlugin plugin = plugins != null ? plugins.get(source.getPlatform()) : null;
        if (plugin == null || !plugin.isSupport(type)) {
            LogUtils.w(TAG, "[No ad plugin for " + type + "] " + source);
            return null;
        }
        return plugin;
    }

    public void setAdListener(L listener) {
        LogUtils.d(TAG, "[Set " + adType + " ad listener] " + listener);
        this.listener = listener;
    }

    public void load() {
        showWhenLoaded = false;
        if (loading) {
            error(adType + " ad is loading.");
        } else {
            startLoad();
        }
    }

    public void loadAndShow() {
        loadAndShow(null);
    }

    /**
     * While a load runs it only asks for the show once that load succeeds.
     */
    public void loadAndShow(String scene) {
        this.scene = scene;
        showWhenLoaded = true;
        if (!loading) {
            startLoad();
        }
    }

    private void startLoad() {
        loading = true;
        AdLogger.logRequest(adType, scene);
        report("game_load_ad", null);
        loadSources();
    }

    /**
     * Loads the sources in turn; the types with a loader of their own load through it instead.
     */
    protected void loadSources() {
        current = -1;
        startLoadTimeout(LOAD_TIMEOUT_MS);
        loadNext();
    }

    private void loadNext() {
        current++;
        if (!loadSource(current)) {
            current = -1;
            loadFinished("All " + adType + " ad sources have no ad.");
        }
    }

    /**
     * Starts loading the source at the index, in turn; false when there is no such source.
     */
    protected boolean loadSource(int index) {
        return false;
    }

    /**
     * Ends the load: a null error is a success, which shows the ad when loadAndShow asked for it.
     * Results after the load has ended are ignored.
     */
    protected void loadFinished(String error) {
        if (!loading) {
            return;
        }
        loading = false;
        cancelLoadTimeout();
        if (error == null) {
            AdLogger.logFill(adType, scene);
            report("game_load_ad_success", null);
            if (listener != null) {
                listener.onAdLoaded();
            }
            if (showWhenLoaded) {
                showWhenLoaded = false;
                show(scene);
            }
        } else {
            showWhenLoaded = false;
            error(error);
            report("game_load_ad_failed", error);
        }
    }

    public void show() {
        show(null);
    }

    public abstract void show(String scene);

    /**
     * Logs the call and checks that an ad of the platform may show now: one is loaded (platform
     * not null), the platform may show ads, the scene is open and, for interstitials and
     * full-screen videos, the cooldown is over. Tells the caller why not.
     */
    protected boolean canShow(String scene, AdPlatform platform) {
        this.scene = scene;
        AdLogger.logCallShow(adType, scene);
        report("call_show_ad", null);
        if (platform == null) {
            error("The " + adType + " ad is not ready,please load ad first.");
            return false;
        }
        AdControl.setAdPlatform(platform);
        String reason = null;
        if (!AdControl.canShowAd()) {
            reason = "The ad platform can not show ad:" + platform;
        } else if (!AdSceneManager.canShowScene(adType, scene)) {
            reason = "the ad scene can not show:" + scene;
        } else if ((adType == AdType.INTERSTITIAL || adType == AdType.FULLSCREEN_VIDEO) && !AdControl.isCdFinished()) {
            reason = "The " + adType + " ad is in cd time.";
        }
        if (reason != null) {
            error(reason);
        }
        return reason == null;
    }

    protected void startLoadTimeout(long delayMs) {
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, delayMs);
    }

    protected void cancelLoadTimeout() {
        timeoutHandler.removeCallbacks(timeoutTask);
    }

    public void onLoadTimeout() {
        current = -1;
        loadFinished(adType + " ad load time out.");
    }

    /**
     * Ends any load and drops the caller's listener; the types destroy their platform ads too.
     */
    public void destroy() {
        LogUtils.d(TAG, "[" + adType + " ad destroy] " + zeusPosId);
        listener = null;
        loading = false;
        current = -1;
        cancelLoadTimeout();
    }

    private void error(String msg) {
        LogUtils.e(TAG, "[" + adType + " ad error] " + msg);
        AdLogger.logError(adType, scene, errorCode, msg);
        if (listener != null) {
            listener.onAdError(errorCode, msg);
        }
    }

    private void report(String eventName, String msg) {
        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.setEventName(eventName);
        eventInfo.setScene(scene);
        eventInfo.setZeusPosId(zeusPosId);
        eventInfo.setAdType(adType);
        eventInfo.setMsg(msg);
        AdEventReporter.report(eventInfo);
    }

    private AdsInfo info(AdPlatform platform, String sourcePosId) {
        AdsInfo info = new AdsInfo();
        info.setAdPlatform(platform);
        info.setZeusPosId(zeusPosId);
        info.setSourcePosId(sourcePosId);
        // A null scene is sent as an empty string so listeners never get null.
        info.setScene(!TextUtils.isEmpty(scene) ? scene : "");
        return info;
    }

    /**
     * One listener for every kind of platform ad. A load result counts only while a load runs; an
     * error outside a load is the shown ad's, handed on with the platform's code in the message.
     */
    protected class PlatformListener implements OnAdLoadListener, IBannerAdListener, IRewardVideoAdListener,
            IFullScreenVideoAdListener, INativeAdListener {

        @Override
        public void onAdLoaded() {
            loadFinished(null);
        }

        @Override
        public void onAdError(int code, String msg) {
            LogUtils.w(TAG, "[on " + adType + " ad error] code=" + code + ",msg=" + msg);
            if (!loading) {
                error("[code=" + code + ",msg=" + msg + "]");
            } else if (current >= 0) {
                loadNext();
            }
        }

        @Override
        public void onAdShow(AdPlatform platform, String sourcePosId) {
            AdLogger.logShow(adType, scene);
            if (listener != null) {
                listener.onAdShow(info(platform, sourcePosId));
            }
        }

        @Override
        public void onAdClick(AdPlatform platform, String sourcePosId) {
            AdLogger.logClick(adType, scene);
            if (listener != null) {
                listener.onAdClick(info(platform, sourcePosId));
            }
        }

        @Override
        public void onAdClose(AdPlatform platform, String sourcePosId) {
            LogUtils.d(TAG, "[on " + adType + " ad close] " + sourcePosId);
            if (listener != null) {
                listener.onAdClose(info(platform, sourcePosId));
            }
        }

        /**
         * Only a reward video's listener hears of rewards; an interstitial shown as reward ad
         * reports them too.
         */
        @Override
        public void onAdReward(AdPlatform platform, String sourcePosId) {
            AdLogger.logReward(adType, scene);
            if (listener instanceof IZeusRewardVideoAdListener) {
                ((IZeusRewardVideoAdListener) listener).onAdReward(info(platform, sourcePosId));
            }
        }

        @Override
        public void onAdRewardFailed(AdPlatform platform, String sourcePosId) {
            AdLogger.logInterruptedNoReward(adType, scene);
            if (listener instanceof IZeusRewardVideoAdListener) {
                ((IZeusRewardVideoAdListener) listener).onAdRewardFailed(info(platform, sourcePosId));
            }
        }

        @Override
        public void onVideoPlayStart(AdPlatform platform, String sourcePosId) {
            if (listener instanceof IZeusRewardVideoAdListener) {
                ((IZeusRewardVideoAdListener) listener).onVideoPlayStart(info(platform, sourcePosId));
            } else if (listener instanceof IZeusFullScreenVideoAdListener) {
                ((IZeusFullScreenVideoAdListener) listener).onVideoPlayStart(info(platform, sourcePosId));
            }
        }

        @Override
        public void onVideoPlayFinish(AdPlatform platform, String sourcePosId) {
            AdLogger.logPlayFinish(adType, scene);
            if (listener instanceof IZeusRewardVideoAdListener) {
                ((IZeusRewardVideoAdListener) listener).onVideoPlayFinish(info(platform, sourcePosId));
            } else if (listener instanceof IZeusFullScreenVideoAdListener) {
                ((IZeusFullScreenVideoAdListener) listener).onVideoPlayFinish(info(platform, sourcePosId));
            }
        }
    }
}
