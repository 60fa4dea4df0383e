/*
 * Runs one splash ad request across several ad platforms in order, moving to the next platform
 * when one reports an error. The constructor turns the configured sources for one position ID into
 * SplashAdInfo candidates. show() checks the network, blocking and scene rules on the main thread.
 * It then queues the allowed candidates and shows them one at a time with splashAdListener
 * attached. The first load, the load timeout or the last error ends the request through reset(),
 * and each outcome goes to the caller's listener, AdLogger and AdEventReporter.
 */
package com.zeus.ads.impl.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.api.splash.IZeusSplashAd;
import com.zeus.ads.api.splash.IZeusSplashAdListener;
import com.zeus.ads.api.utils.NetworkUtils;
import com.zeus.ads.impl.AbstractZeusAd;
import com.zeus.ads.impl.adevent.AdEventReporter;
import com.zeus.ads.impl.adlog.AdLogger;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.ads.impl.display.SwitchAdManager;
import com.zeus.ads.impl.manager.plugin.AdControl;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.ads.impl.manager.plugin.AdSceneManager;
import com.zeus.ads.impl.manager.plugin.SplashAdConfig;
import com.zeus.ads.impl.config.AdParamsManager;
import com.zeus.ads.impl.config.AdPosIdInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ZeusSplashAdImpl extends AbstractZeusAd implements IZeusSplashAd {

    private static final String TAG = ZeusSplashAdImpl.class.getName();

    private IZeusSplashAdListener splashListener;

    /**
     * Candidates in config order, built once in the constructor and only emptied by destroy();
     * each show() copies from this list into splashAdQueue.
     */
    private List<SplashAdInfo> splashAdInfos;

    /**
     * The candidate now being shown. It is the only one that has splashAdListener attached,
     * because showNextAd() detaches the previous one before switching.
     */
    private ISplashAd currentSplashAd;

    private String zeusPosId;

    /**
     * Set by each show() call and read by every listener callback, so a later show() changes the
     * scene reported for events from an earlier request.
     */
    private String scene;

    /**
     * Splash广告是否请求中
     */
    private boolean loading;

    /**
     * Splash广告是否已加载
     */
    private boolean loaded;

    /**
     * True while candidates remain in the queue after the latest poll; onAdError uses it to choose
     * between trying the next platform and giving up.
     */
    private boolean queueLoading;

    /**
     * The timeout value handed to startLoadTimeout on every loadAds() call.
     */
    private int loadTimeoutMs;

    private ConcurrentLinkedQueue<SplashAdInfo> splashAdQueue;

    /**
     * 超时计时器
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 9999 is only posted by onAdShow, 8000 ms after a show, and is removed by
            // onAdClose or destroy(). If it arrives, the ad was shown but never closed in time.
            if (msg.what == 9999) {
                String message = "SplashAd show timeout.";
                LogUtils.e(TAG, "[Show SplashAd error] " + message);
                if (splashListener != null) {
                    splashListener.onAdError(1202, message);
                }
            }
        }
    };

    public ZeusSplashAdImpl(Activity activity, String zeusPosId, ViewGroup container, int requestTimeoutMs) {
        LogUtils.d(TAG, "[Create ZeusSplashAd] zeusPosId=" + zeusPosId);
        this.zeusPosId = zeusPosId;
        this.loadTimeoutMs = requestTimeoutMs;
        this.splashAdInfos = new ArrayList<>();
        // Each source whose plugin is missing, does not support its type or is refused by
        // SplashAdConfig is skipped with a warning, so the list can end up shorter than the config
        // or empty.
        List<AdPosIdInfo> thirdConfigList = AdParamsManager.getAdSources(zeusPosId, AdType.SPLASH);
        LogUtils.d(TAG, "[Get third SplashAd config] " + thirdConfigList);
        if (thirdConfigList != null && thirdConfigList.size() > 0) {
            Map<AdPlatform, IAdPlugin> adPluginMap = AdPluginManager.getInstance().getPlugins();
            // With no plugin map, every source is skipped and splashAdInfos stays empty.
            if (adPluginMap != null) {
                for (AdPosIdInfo posIdInfo : thirdConfigList) {
                    AdPlatform adPlatform = posIdInfo.getPlatform();
                    AdType adType = posIdInfo.getType();
                    String adPosId = posIdInfo.getAdPosId();
                    String title = posIdInfo.getTitle();
                    String desc = posIdInfo.getDesc();
                    IAdPlugin adPlugin = adPluginMap.get(adPlatform);
                    LogUtils.d(TAG, "[Start create third SplashAd] adPlatform=" + adPlatform + ",adType=" + adType);
                    if (adPlugin == null) {
                        LogUtils.w(TAG, "[Create third SplashAd failed] Not found ad plugin:" + adPlatform);
                        continue;
                    }
                    if (!adPlugin.isSupport(adType)) {
                        LogUtils.w(TAG, "[Create third SplashAd failed] The ad plugin is not support AdType:" + adType);
                        continue;
                    }
                    if (!SplashAdConfig.canShowSplash(adPlatform)) {
                        LogUtils.w(TAG, "[Create third SplashAd failed] can not show ad platform:" + adPlatform);
                        continue;
                    }
                    LogUtils.d(TAG, "[Start create third SplashAd object] adPlatform=" + adPlatform + ",adType=" + adType + ",title=" + title + ",desc=" + desc);
                    ISplashAd splashAd = null;
                    // Only sources typed SPLASH get an ad object; a plugin that returns null is
                    // skipped silently.
                    if (adType == AdType.SPLASH) {
                        splashAd = adPlugin.createSplashAd(activity, adPosId, container, title, desc);
                    }
                    if (splashAd != null) {
                        SplashAdInfo splashAdInfo = new SplashAdInfo();
                        splashAdInfo.setAdPlatform(adPlatform);
                        splashAdInfo.setAdPosId(adPosId);
                        splashAdInfo.setSplashAd(splashAd);
                        splashAdInfos.add(splashAdInfo);
                        LogUtils.d(TAG, "[Create third SplashAd object success] adPlatform=" + adPlatform + ",adType=" + adType);
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "[Get third SplashAd config is null] " + zeusPosId);
        }
        // An empty candidate list is only logged here; show() reports the error to the listener
        // later.
        if (splashAdInfos.size() == 0) {
            LogUtils.e(TAG, "[SplashAd error] SplashAd plugin list is null.");
        }
        // The queue is created after the loop, so it is never null once construction finishes.
        splashAdQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * Ends the current request: clears both loading flags, drops any candidates still queued and
     * cancels the load timer. It leaves loaded and currentSplashAd as they are.
     */
    private void reset() {
        queueLoading = false;
        loading = false;
        splashAdQueue.clear();
        cancelLoadTimeout();
    }

    private void showNextAd() {
        // poll() removes the head. With [A, B] queued, the first call takes A and leaves one item,
        // so queueLoading stays true. The next call takes B, leaves zero, and clears queueLoading,
        // so B's error ends the request in onAdError.
        SplashAdInfo info = splashAdQueue.poll();
        if (splashAdQueue.size() <= 0) {
            queueLoading = false;
        }
        if (info != null) {
            // Detaching the old ad first keeps its late callbacks from reaching splashAdListener
            // and being taken for the new candidate's.
            if (currentSplashAd != null) {
                currentSplashAd.setAdListener(null);
            }
            currentSplashAd = info.getSplashAd();
            if (currentSplashAd != null) {
                currentSplashAd.setAdListener(splashAdListener);
                currentSplashAd.show(scene);
            }
        } else {
            if (splashListener != null) {
                splashListener.onAdError(1202, "All SplashAd plugin is no ad.");
            }
            AdLogger.logError(AdType.SPLASH, scene, 1202, "\u5e7f\u544a\u8bf7\u6c42\u5931\u8d25\uff0c\u65e0\u586b\u5145");
            final AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.setEventName("game_load_ad_failed");
            eventInfo.setScene(scene);
            eventInfo.setZeusPosId(zeusPosId);
            eventInfo.setAdType(AdType.SPLASH);
            eventInfo.setMsg("All SplashAd plugin is no ad.");
            AdEventReporter.report(eventInfo);
        }
    }

    private void loadAds() {
        LogUtils.d(TAG, "[Start load SplashAd] ");

        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.setEventName("game_load_ad");
        eventInfo.setScene(scene);
        eventInfo.setZeusPosId(zeusPosId);
        eventInfo.setAdType(AdType.SPLASH);
        AdEventReporter.report(eventInfo);

        // Both flags and the timer must be set before showNextAd(); a plugin that reports an error
        // or a load from inside show() would otherwise be ignored by splashAdListener's loading
        // check.
        queueLoading = true;
        loading = true;
        startLoadTimeout(loadTimeoutMs);
        showNextAd();
    }

    @Override
    public void onLoadTimeout() {
        reset();
        String message = "SplashAd load time out.";
        LogUtils.e(TAG, "[Load SplashAd error] " + message);
        if (splashListener != null) {
            splashListener.onAdError(1202, message);
        }
        AdLogger.logError(AdType.SPLASH, scene, 1202, "\u5e7f\u544a\u8bf7\u6c42\u8d85\u65f6");
        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.setEventName("game_load_ad_failed");
        eventInfo.setScene(scene);
        eventInfo.setZeusPosId(zeusPosId);
        eventInfo.setAdType(AdType.SPLASH);
        eventInfo.setMsg(message);
        AdEventReporter.report(eventInfo);
    }

    @Override
    public void destroy() {
        LogUtils.d(TAG, "[SplashAd destroy] ");
        // Clearing the caller's listener first means nothing that happens during teardown reaches
        // the caller.
        splashListener = null;
        // Removes a pending show-timeout message so it cannot fire after destruction.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (currentSplashAd != null) {
            currentSplashAd.setAdListener(null);
            currentSplashAd = null;
        }
        reset();
        if (splashAdInfos != null) {
            // Every candidate is destroyed, not only the current one, because each was created by
            // its plugin in the constructor whether or not it was ever shown.
            for (SplashAdInfo info : splashAdInfos) {
                ISplashAd splashAd = info.getSplashAd();
                if (splashAd != null) {
                    splashAd.setAdListener(null);
                    splashAd.destroy();
                }
            }
        }
        if (splashAdInfos != null){
            splashAdInfos.clear();
        }
        if (splashAdQueue != null){
            splashAdQueue.clear();
        }
    }

    @Override
    public void setAdListener(IZeusSplashAdListener listener) {
        LogUtils.d(TAG, "[Set SplashAd listener] " + listener);
        splashListener = listener;
    }

    @Override
    public void show() {
        // A null scene is stored as is; callbacks later report it to the caller as an empty
        // string.
        show(null);
    }

    @Override
    public void show(final String scene) {
        LogUtils.d(TAG, "[Call show SplashAd] scene=" + scene);
        // The field is written right away on the calling thread, but the checks below run later on
        // the main thread using the captured parameter.
        this.scene = scene;
        AdLogger.logCallShow(AdType.SPLASH, scene);
        AdLogger.logRequest(AdType.SPLASH, scene);

        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The caller gets 2004 for a missing network, while AdLogger records 1202 like the
                // other rejections.
                if (!NetworkUtils.isNetworkAvailable(AdsManager.getInstance().getContext())) {
                    LogUtils.e(TAG, "[Load SplashAd error] The network is unavailable.");
                    if (splashListener != null) {
                        splashListener.onAdError(2004, "The network is unavailable.");
                    }
                    AdLogger.logError(AdType.SPLASH, scene, 1202, "\u7f51\u7edc\u5f02\u5e38");
                } else {
                    if (AdControl.isBlockSplashAd()) {
                        LogUtils.e(TAG, "[Load SplashAd error] " + "isBlockSplashAd=true.");
                        if (splashListener != null) {
                            splashListener.onAdError(1202, "isBlockSplashAd=true.");
                        }
                        AdLogger.logError(AdType.SPLASH, scene, 1202, "\u5df2\u5c4f\u853d\u5f00\u5c4f\u5e7f\u544a");
                    } else if (!AdSceneManager.canShowScene(AdType.SPLASH, scene)) {
                        LogUtils.e(TAG, "[Load SplashAd error] the ad scene can not show:" + scene);
                        if (splashListener != null) {
                            splashListener.onAdError(1202, "the ad scene can not show:" + scene);
                        }
                        AdLogger.logError(AdType.SPLASH, scene, 1202, "\u5e7f\u544a\u573a\u666f\u5df2\u5173\u95ed");
                    } else if (loading) {
                        String message = "SplashAd is loading.";
                        LogUtils.e(TAG, "[Load SplashAd error] " + message);
                        if (splashListener != null) {
                            splashListener.onAdError(1202, message);
                        }
                        AdLogger.logError(AdType.SPLASH, scene, 1202, "\u6b63\u5728\u8bf7\u6c42\u5e7f\u544a...");
                    } else {
                        if (splashAdInfos != null && splashAdInfos.size() > 0) {
                            // The queue is rebuilt from scratch on each accepted call, so
                            // candidates left over from an earlier request are never reused.
                            splashAdQueue.clear();
                            for (SplashAdInfo adInfo : splashAdInfos) {
                                // AdControl keeps state: setAdPlatform must come before canShowAd
                                // so that the check applies to this candidate's platform.
                                AdControl.setAdPlatform(adInfo.getAdPlatform());
                                if (!AdControl.canShowAd()) {
                                    LogUtils.w(TAG, "[The ad platform can not show SplashAd] " + adInfo.getAdPlatform());
                                } else {
                                    splashAdQueue.add(adInfo);
                                }
                            }

                            if (splashAdQueue.size() > 0) {
                                loadAds();
                                // Returning here skips the shared AdLogger error below, which is
                                // written for both the empty-queue and the empty-list cases.
                                return;
                            } else {
                                String message = "SplashAd plugin queue is null.";
                                LogUtils.e(TAG, "[Load SplashAd error] " + message);
                                if (splashListener != null) {
                                    splashListener.onAdError(1202, message);
                                }
                            }
                        } else {
                            String message = "SplashAd plugin list is null.";
                            LogUtils.e(TAG, "[Load SplashAd error] " + message);
                            if (splashListener != null) {
                                splashListener.onAdError(1202, message);
                            }
                        }
                        AdLogger.logError(AdType.SPLASH, scene, 1202, "\u8bf7\u68c0\u67e5\u5e7f\u544a\u4f4dID\u548c\u5e7f\u544a\u5355\u5143\u5426\u5df2\u914d\u7f6e\uff0c\u6216\u8005\u5df2\u88ab\u5c4f\u853d\u5e7f\u544a");
                    }
                }
            }
        });
    }

    /**
     * Attached only to currentSplashAd. It turns plugin callbacks into the fallback chain and into
     * events for the caller.
     */
    private ISplashAdListener splashAdListener = new ISplashAdListener() {
        @Override
        public void onAdError(int code, String msg) {
            LogUtils.e(TAG, "[on SplashAd error] code=" + code + ",msg=" + msg);
            // Errors that arrive when no request is in progress are only logged, but
            // markSplashShown still runs.
            if (loading) {
                if (queueLoading) {
                    showNextAd();
                } else {
                    reset();
                    if (splashListener != null) {
                        // The caller always sees 1202, with the plugin's own code and message
                        // wrapped into the text; AdLogger gets the raw code.
                        splashListener.onAdError(1202, "[code=" + code + ",msg=" + msg + "]");
                    }
                    AdLogger.logError(AdType.SPLASH, scene, code, msg);
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.setEventName("game_load_ad_failed");
                    eventInfo.setScene(scene);
                    eventInfo.setZeusPosId(zeusPosId);
                    eventInfo.setAdType(AdType.SPLASH);
                    eventInfo.setMsg(msg);
                    AdEventReporter.report(eventInfo);
                }
            }
            SwitchAdManager.markSplashShown();
        }

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[on SplashAd loaded] ");
            // The fill is logged even when no request is in progress, for example after a timeout.
            AdLogger.logFill(AdType.SPLASH, scene);
            if (loading) {
                // The first load ends the request: reset() cancels the load timer and drops the
                // remaining candidates so no other platform is tried.
                reset();
                // loaded is set only here and is never cleared by reset() or destroy().
                loaded = true;
                if (splashListener != null) {
                    splashListener.onAdLoaded();
                }
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.setEventName("game_load_ad_success");
                eventInfo.setScene(scene);
                eventInfo.setZeusPosId(zeusPosId);
                eventInfo.setAdType(AdType.SPLASH);
                AdEventReporter.report(eventInfo);
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on SplashAd show] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            AdLogger.logShow(AdType.SPLASH, scene);
            if (splashListener != null) {
                AdsInfo info = new AdsInfo();
                info.setAdPlatform(adPlatform);
                info.setZeusPosId(zeusPosId);
                info.setSourcePosId(sourcePosId);
                // An empty string is reported instead of a null or empty scene, in this callback
                // as in onAdClick and onAdClose.
                info.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                splashListener.onAdShow(info);
            }
            // Starts the 8000 ms show timer handled by timeoutHandler; a close before then cancels
            // it.
            timeoutHandler.sendEmptyMessageDelayed(9999, 8000);
            SwitchAdManager.markSplashShown();
        }

        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on SplashAd click] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            AdLogger.logClick(AdType.SPLASH, scene);
            if (splashListener != null) {
                AdsInfo info = new AdsInfo();
                info.setAdPlatform(adPlatform);
                info.setZeusPosId(zeusPosId);
                info.setSourcePosId(sourcePosId);
                info.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                splashListener.onAdClick(info);
            }
            SwitchAdManager.markSplashShown();
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on SplashAd close] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (splashListener != null) {
                AdsInfo info = new AdsInfo();
                info.setAdPlatform(adPlatform);
                info.setZeusPosId(zeusPosId);
                info.setSourcePosId(sourcePosId);
                info.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                splashListener.onAdClose(info);
            }
            // Clearing all messages cancels the pending 9999 show timeout, so a normal close never
            // produces the timeout error.
            timeoutHandler.removeCallbacksAndMessages(null);
            SwitchAdManager.markSplashShown();
        }
    };
}
