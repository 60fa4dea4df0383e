/*
 * Singleton entry point for the ads module. initApplication runs the one-time startup sequence:
 * dispatcher thread, plugin class map, local params, block flags, splash config, listeners and
 * video cache. It then calls init(null) to request remote params. init keeps the application
 * context and only a weak reference to the activity, so holding the manager never keeps an
 * activity alive. The remaining methods front AdControl and ZeusAdsAnalytics for block flags,
 * pay-based no-ad checks and reward-ad reporting. shouldShowAdTip combines channel inclusion, a
 * sticky cached no-ad flag and AdControl.canShowAd.
 */
package com.zeus.ads.impl.manager;

import android.app.Activity;
import android.content.Context;

import com.zeus.ads.api.video.VideoCacheManager;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.display.CallStateMonitor;
import com.zeus.ads.impl.display.GameEventAdHandler;
import com.zeus.ads.impl.display.SwitchAdManager;
import com.zeus.ads.impl.manager.plugin.AdControl;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.ads.impl.manager.plugin.AdSceneManager;
import com.zeus.ads.impl.manager.plugin.PluginConfig;
import com.zeus.ads.impl.manager.plugin.SplashAdConfig;
import com.zeus.ads.impl.config.AdParamsManager;
import com.zeus.ads.impl.thread.ThreadDispatcher;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 广告相关管理类
 */
public class AdsManager {

    private static final String logTag = AdsManager.class.getName();
    private static final Object lock = new Object();

    private static AdsManager instance;

    private Context context;
    private WeakReference<Activity> activity;

    private AdsManager() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * first callers from each constructing one.
     */
    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        // The weak reference can be cleared once the activity is collected, so this can return
        // null even after init was given a non-null activity.
        return activity != null ? activity.get() : null;
    }

    public void init(Activity activity) {
        LogUtils.d(logTag, "[int] " + activity);
        // A null activity leaves the earlier context and activity untouched, which the init(null)
        // call in initApplication relies on.
        if (activity != null) {
            setContext(activity.getApplicationContext());
            this.activity = new WeakReference<>(activity);
        }
        AdParamsManager.fetchRemoteParams();
        // Scene params are fetched only when isYunbu reports true; otherwise AdSceneManager works
        // from whatever is already cached.
        if (ZeusSDK.getInstance().isYunbu()) {
            AdSceneManager.loadSceneParams();
        }
    }

    /**
     * 广告模块启动，平台在 Application.onCreate 结束时通过反射调用。插件在参数就绪后创建并初始化：
     * 有缓存参数时立即进行，否则在远程参数返回后进行(见 AdParamsManager)。
     */
    public void initApplication(Context context) {
        LogUtils.d(logTag, "[initApplication] " + context);
        setContext(context.getApplicationContext());
        // SplashAdConfig.prepareSplashConfig below posts its work to this dispatcher, so the
        // dispatcher is started before that call.
        ThreadDispatcher.getInstance().start();
        // The plugin class map must be filled before AdPluginManager.init reads it through
        // PluginConfig.getConfigMap.
        PluginConfig.loadConfig(context);
        AdParamsManager.loadLocalParams(context);
        // Restores the persisted block flags into memory and resolves the native scene keys that
        // AdControl.isUseNative needs.
        AdControl.loadBlockConfig();
        SplashAdConfig.prepareSplashConfig();
        GameEventAdHandler.registerEventListener();
        SwitchAdManager.registerLifecycleListener();
        CallStateMonitor.listenCallState(context);
        VideoCacheManager.init(context);
        // The method reference is bound to the AdPluginManager singleton, so agreement reaches
        // whatever plugins it holds when the callback fires.
        ZeusSDK.getInstance().addPrivacyPolicyCallback(AdPluginManager.getInstance()::onPrivacyPolicyAgree);
        // A null activity fetches the remote (and scene) params without binding an activity.
        init(null);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 对激励视频广告上报-点击
     *
     * @param adKey 广告位key
     */
    public void reportRewardAdClick(final String adKey) {
        ZeusAdsAnalytics.clickRewardAdButton(adKey);
    }

    /**
     * 屏蔽广告方法
     *
     * @param blockAd false-不屏蔽，true-屏蔽
     */
    public void setBlockAd(boolean blockAd) {
        // The splash flag is forced to false here, so this call also lifts any earlier splash
        // block.
        setBlockAdFlags(blockAd, false);
    }

    /**
     * 屏蔽广告开关方法
     *
     * @param blockAd       false-不屏蔽，true-屏蔽
     * @param blockSplashAd true-屏蔽开屏广告，false-不屏蔽开屏广告
     */
    public void setBlockAdFlags(boolean blockAd, boolean blockSplashAd) {
        AdControl.setBlockAd(blockAd, blockSplashAd);
    }

    /**
     * 对激励视频广告上报-展示
     *
     * @param adKey 广告位key
     */
    public void reportRewardAdShow(final String adKey) {
        ZeusAdsAnalytics.showRewardAdButton(adKey);
    }

    /**
     * 获取已经设置的用户去广告值
     */
    public float getNoAdAmount() {
        float amount = AdControl.getShowAdPay();
        LogUtils.d(logTag, "[no ad amount] " + amount);
        return amount;
    }

    /**
     * 获取用户付费-单位元
     */
    public float getPayAmount() {
        // Divides the SDK amount by 100 to get yuan, e.g. 1250 becomes 12.5.
        float amount = ZeusSDK.getInstance().getPayAmount() / 100f;
        LogUtils.d(logTag, "[pay amount] " + amount);
        return amount;
    }

    public int getPayThreshold() {
        return 50000;
    }

    public String getVersion() {
        return "v5.0.0";
    }

    /**
     * 判断当前渠道是否包含广告服务
     */
    public boolean isAdIncluded() {
        boolean isAddAd = ZeusSDK.getInstance().isAddAd() || ZeusSDK.getInstance().isAddHermesAd();
        LogUtils.d(logTag, "[isIncludeAd] " + isAddAd);
        return isAddAd;
    }

    /**
     * 是否展示广告
     * 当用户付费金额达到用户去广告值时不展示
     */
    public boolean shouldShowAdTip() {
        // Example: with show_ad_pay at 30 and a pay amount of 30, the sticky flag is saved and
        // false is returned. Later calls stop at the cached flag. A no-ad amount of 0 disables the
        // pay check.
        boolean showAd = false;
        if (this.isAdIncluded()) {
            boolean isNoAd = ZeusCache.getInstance().getBoolean("ads_is_no_ad");
            float noAdAmount = getNoAdAmount();
            if (!isNoAd) {
                if (noAdAmount > 0 && getPayAmount() >= noAdAmount) {
                    ZeusCache.getInstance().saveBoolean("ads_is_no_ad", true);
                    LogUtils.d(logTag, "[pay amount] >= " + noAdAmount);
                } else {
                    showAd = AdControl.canShowAd();
                }
            } else {
                LogUtils.d(logTag, "[pay amount] >= " + noAdAmount);
            }
        }
        LogUtils.d(logTag, "[showAdTip] " + showAd);
        return showAd;
    }

}
