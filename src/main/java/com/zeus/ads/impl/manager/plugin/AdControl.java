/*
 * Static ad-gating state: block flags kept in memory and persisted to ZeusCache, interstitial
 * cooldown timestamps, and scene keys resolved at load. canShowAd returns false when checkNoAd or
 * the normal block flag applies, otherwise the remote "show_ad" boolean. checkNoAd combines a
 * sticky cached no-ad flag, a pay threshold and a minimum play duration. The scene keys stay null
 * until loadBlockConfig succeeds, and until then isUseNative returns false. The timestamps live
 * only in memory, so cooldowns start fresh in each process.
 */
package com.zeus.ads.impl.manager.plugin;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.ads.impl.thread.ThreadDispatcher;
import com.zeus.core.impl.KeyType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.log.api.LogUtils;

import java.util.Random;

/**
 * 广告开关控制
 */
public class AdControl {

    private static final String logTag = AdControl.class.getName();
    /**
     * Zero means no interstitial has been recorded in this process, and isCdFinished then skips
     * that cooldown.
     */
    private static long lastInterstitialTime;
    private static long lastVideoInterstitialTime;
    private static boolean blockNormalAd, blockSplashAd;
    private static String sceneKeyBanner;
    private static String sceneKeyInterstitial;

    public static void setAdPlatform(AdPlatform adPlatform) {
        if (adPlatform != null) {
            ZeusStorageManager.getInstance().setAdPlatform(adPlatform.getValue());
        }
    }

    /**
     * 屏蔽或者恢复广告
     */
    public static void setBlockAd(final boolean blockAd, final boolean blockSplashAd) {
        LogUtils.d(logTag, "[setBlockAd] " + blockAd + "," + blockSplashAd);
        AdControl.blockNormalAd = blockAd;
        AdControl.blockSplashAd = blockSplashAd;
        // The in-memory flags change at once, so readers see the new state right away; only the
        // persistence runs later on the dispatcher thread.
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ZeusCache.getInstance().saveBoolean("ads_block_normal_ad", blockAd);
                ZeusCache.getInstance().saveBoolean("ads_block_splash_ad", blockSplashAd);
            }
        });
    }

    /**
     * @return 返回 true 表示能展示广告，false 则不能展示广告。
     */
    public static boolean canShowAd() {
        if (checkNoAd() || isBlockAd()) {
            return false;
        }
        return getRemoteConfig("show_ad");
    }

    /**
     * Reads a percentage stored under the resolved scene key and draws 1 to 100 inclusive.
     * Example: percent 30 gives true for draws 1 to 30, about 30% of calls. Other ad types, a
     * missing key or percent 0 give false, and percent 100 or more always gives true.
     */
    public static boolean isUseNative(AdType adType) {
        int percent = 0;
        if (adType == AdType.NATIVE_BANNER) {
            if (!TextUtils.isEmpty(sceneKeyBanner)) {
                percent = ZeusStorageManager.getInstance().getInt(sceneKeyBanner);
            }
        } else if (adType == AdType.NATIVE_INTERSTITIAL) {
            if (!TextUtils.isEmpty(sceneKeyInterstitial)) {
                percent = ZeusStorageManager.getInstance().getInt(sceneKeyInterstitial);
            }
        }

        boolean isUseNative = false;
        if (percent > 0) {
            int random = new Random().nextInt(100) + 1;
            if (random <= percent) {
                isUseNative = true;
            }
        }
        LogUtils.d(logTag, "[isUseNative] " + isUseNative);
        return isUseNative;
    }

    /**
     * An empty key gives false, and so does a channel without any ads. If the key is absent from
     * storage the result defaults to true; otherwise the stored boolean is returned.
     */
    private static boolean getRemoteConfig(String key) {
        boolean enabled = true;
        if (!TextUtils.isEmpty(key)) {
            LogUtils.d(logTag, "[get remote config] " + key);
            boolean isAddAds = ZeusSDK.getInstance().isAddAd() || ZeusSDK.getInstance().isAddHermesAd();
            if (isAddAds) {
                if (ZeusStorageManager.getInstance().containsKey(key)) {
                    enabled = ZeusStorageManager.getInstance().getBoolean(key);
                    if (!enabled) {
                        LogUtils.e(logTag, "[get remote config " + key + " result is false!!!] ");
                    }
                } else {
                    LogUtils.w(logTag, "[not found remote config " + key + ", return true.] ");
                }
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Both cooldowns, counted in seconds, must have passed. Example: with cd_ins_ins at 60 and the
     * last interstitial 45 s ago, diff 45 is below 60 and false is returned. Integer division
     * truncates, so 59.9 s counts as 59.
     */
    public static boolean isCdFinished() {
        int cd = ZeusStorageManager.getInstance().getInt("cd_ins_ins");
        if (cd > 0 && lastInterstitialTime > 0) {
            long currentTime = System.currentTimeMillis();
            long diff = (currentTime - lastInterstitialTime) / 1000;
            if (diff < cd) {
                LogUtils.e(logTag, "[is interstitial-interstitial ad cd time] " + cd);
                return false;
            }
        }
        cd = ZeusStorageManager.getInstance().getInt("cd_rv_ins");
        if (cd > 0 && lastVideoInterstitialTime > 0) {
            long currentTime = System.currentTimeMillis();
            long diff = (currentTime - lastVideoInterstitialTime) / 1000;
            if (diff < cd) {
                LogUtils.e(logTag, "[is video-interstitial ad cd time] " + cd);
                return false;
            }
        }
        return true;
    }

    public static boolean isShowAdRemote() {
        return getRemoteConfig("show_ad");
    }

    /**
     * 获取用户去广告付费点
     */
    public static float getShowAdPay() {
        return ZeusStorageManager.getInstance().getFloat("show_ad_pay");
    }

    /**
     * 获取去广告游戏时长(分钟)
     */
    public static int getShowAdDuration() {
        return ZeusStorageManager.getInstance().getInt("show_ad_duration");
    }

    public static void loadBlockConfig() {
        blockNormalAd = ZeusCache.getInstance().getBoolean("ads_block_normal_ad");
        blockSplashAd = ZeusCache.getInstance().getBoolean("ads_block_splash_ad");
        LogUtils.d(logTag, "[isBlockAd] " + blockNormalAd + "," + blockSplashAd);

        // If this throws, the scene keys keep their previous values (null at first), and
        // isUseNative then returns false.
        try {
            sceneKeyBanner = ZeusSDK.getInstance().decryption("E4407FE159B40D558B96BDB0C7283EE0", KeyType.TYPE_C);
            sceneKeyInterstitial = ZeusSDK.getInstance().decryption(
                    "590DEFA19382DC62F2B8D08938CAAA66C54BEF600794DAE79FBA21203C94CA84", KeyType.TYPE_C);
            LogUtils.d(logTag, "[key] " + sceneKeyBanner);
            LogUtils.d(logTag, "[key] " + sceneKeyInterstitial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNoVideoShowInterstitial() {
        return ZeusStorageManager.getInstance().getBoolean("no_video_show_interstitial");
    }

    public static boolean isBlockAd() {
        return blockNormalAd;
    }

    /**
     * Checks run in order: the sticky flag, then the pay threshold (which sets the sticky flag),
     * then play time. Example: with show_ad_duration at 5 and 3 min 59 s played, gameDuration is
     * 3, which is below 5, so ads are suppressed. A duration of 0 or less disables this check.
     */
    public static boolean checkNoAd() {
        boolean noad = false;
        if (ZeusCache.getInstance().getBoolean("ads_is_no_ad")) {
            //当金额使用过一次>= 渠道配置值后将会自动关闭广告
            noad = true;
            LogUtils.e(logTag, "[this user already no ad] ");
        } else {
            float noAdAmount = AdControl.getShowAdPay();
            float payAmount = AdsManager.getInstance().getPayAmount();
            if (noAdAmount > 0 && payAmount >= noAdAmount) {
                noad = true;
                //修改自动关闭广告状态
                ZeusCache.getInstance().saveBoolean("ads_is_no_ad", true);
                LogUtils.e(logTag, "[pay amount] >= " + noAdAmount + ", no ad");
            } else {
                int noAdDuration = AdControl.getShowAdDuration();
                // The play duration is treated as milliseconds and truncated to whole minutes.
                int gameDuration = (int) (ZeusSDK.getInstance().getPlayDuration() / 1000 / 60);
                if (noAdDuration <= 0 || gameDuration >= noAdDuration) {
                    noad = false;
                } else {
                    noad = true;
                    LogUtils.e(logTag, "[play duration] < " + noAdDuration + ", no ad");
                }
            }
        }
        return noad;
    }

    public static boolean isBlockSplashAd() {
        return blockSplashAd;
    }

    /**
     * These timestamps are what isCdFinished measures its cooldowns from.
     */
    public static void recordInterstitialTime() {
        lastInterstitialTime = System.currentTimeMillis();
    }

    public static void recordVideoInterstitialTime() {
        lastVideoInterstitialTime = System.currentTimeMillis();
    }
}
