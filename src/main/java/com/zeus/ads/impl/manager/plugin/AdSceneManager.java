/*
 * Decides, per ad type and scene name, whether a placement may show, using per-scene percentage
 * ratios from server scene params. loadSceneParams fetches these params over the network and
 * caches them as JSON in ZeusCache. canShowScene restores them lazily from that cache when none
 * are held in memory. Every missing input resolves to showing: a null type, an empty scene, no
 * params or an unknown scene.
 */
package com.zeus.ads.impl.manager.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.entity.AdsSceneParams;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.ads.impl.params.AdsParamsLoader;
import com.zeus.ads.impl.params.LoadCallback;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.proxy.RequestProxy;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

/**
 * 广告位模块管理类
 */
public final class AdSceneManager {

    private static final String logTag = AdSceneManager.class.getName();

    /**
     * Becomes true only after a successful fetch in this process; a restore from the cache does
     * not set it.
     */
    public static boolean sceneLoaded;
    private static AdsSceneParams sceneParams;

    /**
     * 判断广告位是否可展示
     *
     * @return true-可以展示，false-无法展示
     */
    public static boolean canShowScene(AdType adType, String scene) {
        if (adType == null) {
            LogUtils.w(logTag, "[The ad type is null] ");
            return true;
        }
        if (TextUtils.isEmpty(scene)) {
            LogUtils.w(logTag, "[The ad scene is null] ");
            return true;
        }
        // The cached JSON is parsed only while nothing is in memory; after a successful fetch the
        // fetched data is used directly.
        if (sceneParams == null) {
            String sceneJson = ZeusCache.getInstance().getString("ads_scene_params");
            if (!TextUtils.isEmpty(sceneJson)) {
                sceneParams = JSON.parseObject(sceneJson, AdsSceneParams.class);
            }
        }
        boolean canShow = false, canFind = false;
        int ratio = 0;
        if (sceneParams == null) {
            canShow = true;
            LogUtils.w(logTag, "[Not found ad scene config] " + scene);
        } else {
            List<AdsSceneParams.SceneInfo> sceneInfos = null;
            // Banner and interstitial native variants share their plain type's list. Types not
            // listed leave sceneInfos null, which ends as showing.
            switch (adType) {
                case SPLASH:
                    sceneInfos = sceneParams.getSplash();
                    break;
                case BANNER:
                case NATIVE_BANNER:
                    sceneInfos = sceneParams.getBanner();
                    break;
                case VIDEO:
                    sceneInfos = sceneParams.getVideo();
                    break;
                case NATIVE:
                    sceneInfos = sceneParams.getStream();
                    break;
                case FULLSCREEN_VIDEO:
                    sceneInfos = sceneParams.getInterstitialVideo();
                    break;
                case INTERSTITIAL:
                case NATIVE_INTERSTITIAL:
                    sceneInfos = sceneParams.getInterstitial();
                    break;
            }

            if (sceneInfos != null && sceneInfos.size() > 0) {
                for (AdsSceneParams.SceneInfo sceneInfo : sceneInfos) {
                    // The first entry whose name matches wins; later duplicates are ignored.
                    if (scene.equals(sceneInfo.getSence())) {
                        canFind = true;
                        ratio = sceneInfo.getRatio();
                        // The draw is 0 to 99. Example: ratio 30 shows on 0 to 29, about 30% of
                        // calls; ratio 0 never shows and 100 or more always shows.
                        int rand = new Random().nextInt(100);
                        if (rand < ratio) {
                            canShow = true;
                        } else {
                            canShow = false;
                        }
                        break;
                    }
                }
            }
            if (canFind) {
                if (!canShow) {
                    LogUtils.e(logTag, "[The " + adType + " ad type] " + ratio + "% can show ad scene " + scene);
                }
            } else {
                canShow = true;
                LogUtils.w(logTag, "[The " + adType + " ad type] Not found " + scene + " ad scene in server.");
            }
        }
        return canShow;
    }

    public static void loadSceneParams() {
        // The network check uses the AdsManager context, which initApplication or init must have
        // set beforehand.
        if (ZeusSDK.getInstance().isNeedPackage() || !NetworkUtils.isNetworkAvailable(AdsManager.getInstance().getContext())) {
            return;
        }
        LogUtils.d(logTag, "[load ads scene params] " + ZeusSDK.getInstance().getChannelName());
        String url = RequestProxy.getUrlByKey("load_ad_config");
        if (!TextUtils.isEmpty(url)) {
            try {
                // UTF-8 support is required of every Java runtime, so the catch below is not
                // expected to run.
                url = url + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8") + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            AdsParamsLoader.loadAdsSceneParams(url, new LoadCallback<AdsSceneParams>() {
                @Override
                public void onSuccess(AdsSceneParams data) {
                    // Updates memory and the cache together. The has_ads_scene_params flag makes
                    // SplashAdConfig skip the bundled default on later launches.
                    sceneLoaded = true;
                    sceneParams = data;
                    String jsonString = JSON.toJSON(data).toString();
                    LogUtils.d(logTag, "[load ads scene params success] " + jsonString);
                    ZeusCache.getInstance().saveString("ads_scene_params", jsonString);
                    ZeusCache.getInstance().saveBoolean("has_ads_scene_params", true);
                }

                @Override
                public void onFailed(int code, String msg) {
                    // A failed fetch leaves any earlier in-memory or cached params in use.
                    LogUtils.w(logTag, "[load ads scene params failed] code=" + code + ",msg=" + msg);
                }
            });
        } else {
            LogUtils.e(logTag, "[load ads scene params failed] url is null");
        }
    }

}
