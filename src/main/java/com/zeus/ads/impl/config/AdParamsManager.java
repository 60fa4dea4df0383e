/*
 * Keeps three separate sets of ad parameters, each as a platform-to-init-params map plus an
 * ad-type to position-id to source-list map: asset defaults, a local cache and a remote fetch.
 * loadLocalParams fills the cache and default sets and fetchRemoteParams fills the remote set, all
 * through fillParams, which checks raw entries and sorts each position's sources by weight.
 * getInitParams picks a set on each call until a flag latches: remote if both its maps are
 * non-empty, else cache, else defaults, with the cache or default choice kept in a static flag.
 * getAdSources then reads whichever set those flags select.
 */
package com.zeus.ads.impl.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.entity.AdsAppIdParams;
import com.zeus.ads.impl.api.entity.AdsParams;
import com.zeus.ads.impl.api.entity.AdsPosIdParams;
import com.zeus.ads.impl.api.entity.AdsSourceIdParams;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.ads.impl.params.AdsParamsLoader;
import com.zeus.ads.impl.params.LoadCallback;
import com.zeus.core.impl.KeyType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.Base64Utils;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdParamsManager {

    private static final String TAG = AdParamsManager.class.getName();

    /**
     * Filled only from the asset file; read when neither the remote nor the cache set has both
     * maps non-empty, or once useDefaultParams is latched.
     */
    private static Map<AdPlatform, AdInitParams> defaultPlatformParams = new HashMap<>();
    private static Map<AdType, Map<String, List<AdPosIdInfo>>> defaultPosParams = new HashMap<>();
    private static Map<AdPlatform, AdInitParams> cachePlatformParams = new HashMap<>();
    private static Map<AdType, Map<String, List<AdPosIdInfo>>> cachePosParams = new HashMap<>();
    private static Map<AdPlatform, AdInitParams> remotePlatformParams = new HashMap<>();
    private static Map<AdType, Map<String, List<AdPosIdInfo>>> remotePosParams = new HashMap<>();
    /**
     * Latched by getInitParams and never cleared in this class, so after latching, remote params
     * that arrive later are not used by either lookup; useDefaultParams is tested first and wins
     * if both are set.
     */
    private static boolean useDefaultParams = false;
    private static boolean useCachedParams = false;

    /**
     * Returns one platform's init params, or null when the chosen set lacks that platform or no
     * set is complete. A set counts only when both its maps are non-empty; e.g. remote platforms
     * filled but remote positions empty falls through to the cache.
     */
    public static AdInitParams getInitParams(AdPlatform adPlatform) {
        AdInitParams initParams = null;
        if (useDefaultParams) {
            initParams = defaultPlatformParams.get(adPlatform);
        } else if (useCachedParams) {
            initParams = cachePlatformParams.get(adPlatform);
        } else {
            if (remotePlatformParams.size() > 0 && remotePosParams.size() > 0) {
                initParams = remotePlatformParams.get(adPlatform);
            } else if (cachePlatformParams.size() > 0 && cachePosParams.size() > 0) {
                LogUtils.d(TAG, "[use cache ads params] ");
                // Setting the flag here keeps the cache in use on every later call, even after
                // remote params have been filled.
                useCachedParams = true;
                initParams = cachePlatformParams.get(adPlatform);
            } else if (defaultPlatformParams.size() > 0 && defaultPosParams.size() > 0) {
                LogUtils.d(TAG, "[use default ads params] ");
                useDefaultParams = true;
                initParams = defaultPlatformParams.get(adPlatform);
            }
        }
        return initParams;
    }

    /**
     * Reads the whole asset, decrypts the text with the SDK's KeyType.TYPE_B decryption,
     * Base64-decodes that as UTF-8 JSON and parses it into AdsParams. Returns null for a null
     * context, an empty name, an empty file or empty decoded text; any exception, not only a
     * missing file, is logged as file not found and also gives null.
     */
    private static AdsParams loadAssetParams(Context context, String fileName) {
        AdsParams adsParams = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;
        //非空判断
        if (context == null || TextUtils.isEmpty(fileName)) {
            return adsParams;
        }
        LogUtils.d(TAG, "[start load default ads params] ");
        try {
            is = context.getAssets().open(fileName);
            os = new ByteArrayOutputStream();
            int len = -1;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            //获取文件内容
            String result = new String(os.toByteArray(), "UTF-8");
            if (TextUtils.isEmpty(result)) {
                LogUtils.e(TAG, "[read file error] " + fileName);
            } else {
                String decrypted = ZeusSDK.getInstance().decryption(result, KeyType.TYPE_B);
                byte[] decode = Base64Utils.decode(decrypted);
                String jsonStr = new String(decode, "UTF-8");
                if (!TextUtils.isEmpty(jsonStr)) {
                    //解析JSON
                    adsParams = JSON.parseObject(jsonStr, AdsParams.class);
                    LogUtils.d(TAG, "[load default ads params success] " + adsParams);
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "[file not found] " + fileName);
        } finally {
            IoUtils.close(os);
            IoUtils.close(is);
        }
        return adsParams;
    }

    /**
     * Looks up the sorted sources for a position in the set the flags select, with no fallback to
     * another set: before any flag is latched it reads the remote set even if that is empty.
     * Returns null, after logging, when the type or position is missing or its list is empty.
     */
    public static List<AdPosIdInfo> getAdSources(String posId, AdType adType) {
        Map<String, List<AdPosIdInfo>> posInfos = null;
        if (useDefaultParams) {
            posInfos = defaultPosParams.get(adType);
        } else if (useCachedParams) {
            posInfos = cachePosParams.get(adType);
        } else {
            posInfos = remotePosParams.get(adType);
        }
        if (posInfos != null) {
            List<AdPosIdInfo> posIdInfos = posInfos.get(posId);
            if (posIdInfos == null) {
                // When the built-in fullscreen_video_ad id for fullscreen video is not configured,
                // it borrows the first non-empty list of any position of that type; with several,
                // HashMap iteration order decides which.
                if ("fullscreen_video_ad".equals(posId) && adType == AdType.FULLSCREEN_VIDEO) {
                    for (Map.Entry<String, List<AdPosIdInfo>> entry : posInfos.entrySet()) {
                        List<AdPosIdInfo> ids = entry.getValue();
                        if (ids != null && ids.size() > 0) {
                            posIdInfos = ids;
                            break;
                        }
                    }
                }
            }
            if (posIdInfos != null && posIdInfos.size() > 0) {
                return posIdInfos;
            }
        }
        LogUtils.e(TAG, "[广告位id未配置，或者广告位id未绑定广告源] " + "广告类型:" + adType + " ," + "广告位id:" + posId);
        return null;
    }

    /**
     * Loads cached params via callback and default params from assets into their own maps. Whether
     * the cache callback runs before the asset read depends on AdsParamsLoader. With a cache the
     * plug-ins are initialised at once, from it.
     */
    public static void loadLocalParams(Context context) {
        AdsParamsLoader.loadCachedAdsParams(new LoadCallback<AdsParams>() {
            @Override
            public void onSuccess(AdsParams adsParams) {
                LogUtils.d(TAG, "[Load ads params from cache onSuccess] " + adsParams);
                if (adsParams != null) {
                    fillParams(adsParams, cachePlatformParams, cachePosParams);
                    // Initialising here lets plug-ins start from cached params without waiting for
                    // the remote fetch.
                    AdPluginManager.getInstance().init(context);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "[Load ads params from cache onFailed] " + "code=" + code + ",msg=" + msg);
            }
        });
        // Defaults go only into the default maps and do not initialise plug-ins themselves.
        AdsParams adsParams = loadAssetParams(context, "zeus_ads_default_params");
        if (adsParams != null) {
            fillParams(adsParams, defaultPlatformParams, defaultPosParams);
        }
    }

    /**
     * Merges parsed params into the given maps without clearing them, so a later fill overwrites
     * entries with the same platform or position and leaves the rest. An app-id entry needs a
     * platform name AdPlatform recognises and an app id, while the app key may be empty; with
     * duplicate platforms the last entry wins.
     */
    private static void fillParams(AdsParams adsParams,
                                   Map<AdPlatform, AdInitParams> platformParams,
                                   Map<AdType, Map<String, List<AdPosIdInfo>>> posParams) {
        if (adsParams == null) {
            return;
        }
        List<AdsAppIdParams> adParam = adsParams.getAdParam();
        if (adParam != null && platformParams != null) {
            for (AdsAppIdParams adsAppIdParams : adParam) {
                String adPlat = adsAppIdParams.getAdPlat();
                String adAppId = adsAppIdParams.getAdAppId();
                String adAppKey = adsAppIdParams.getAdAppKey();
                if (TextUtils.isEmpty(adPlat)) {
                    continue;
                }
                if (TextUtils.isEmpty(adAppId)) {
                    continue;
                }
                AdPlatform adPlatform = AdPlatform.getAdPlatform(adPlat);
                if (adPlatform != null) {
                    //初始化参数
                    AdInitParams adInitParams = new AdInitParams();
                    adInitParams.setAdPlatform(adPlatform);
                    adInitParams.setAppId(adAppId);
                    adInitParams.setAppKey(adAppKey);

                    platformParams.put(adPlatform, adInitParams);
                }
            }
        }
        List<AdsPosIdParams> adPos = adsParams.getAdPos();
        if (adPos != null && posParams != null) {
            // A position needs a show type AdType recognises, a position id and a unit list; each
            // unit needs a platform, type and unit id known to their enums. E.g. a position with
            // three units, one with an unknown platform, stores two.
            for (AdsPosIdParams posIdParams : adPos) {
                String showType = posIdParams.getShowType();
                String posId = posIdParams.getPosId();
                List<AdsSourceIdParams> adUnit = posIdParams.getAdUnit();
                if (TextUtils.isEmpty(showType)) {
                    continue;
                }
                if (TextUtils.isEmpty(posId)) {
                    continue;
                }
                if (adUnit == null) {
                    continue;
                }
                AdType adType = AdType.getAdType(showType);
                if (adType == null) {
                    continue;
                }
                // The per-type map is created before any unit is checked, so a type can end up
                // with no positions, and that still makes posParams non-empty for getInitParams'
                // completeness test.
                Map<String, List<AdPosIdInfo>> posIdInfoMap = posParams.get(adType);
                if (posIdInfoMap == null) {
                    posIdInfoMap = new HashMap<>();
                    posParams.put(adType, posIdInfoMap);
                }
                List<AdPosIdInfo> posIdInfos = new ArrayList<>();
                for (AdsSourceIdParams sourceIdParams : adUnit) {
                    String sourcePlat = sourceIdParams.getAdPlat();
                    String sourceType = sourceIdParams.getType();
                    String unitId = sourceIdParams.getUnitId();
                    int weight = sourceIdParams.getWeight();
                    String uTitle = sourceIdParams.getTitle();
                    String uContent = sourceIdParams.getContent();
                    if (TextUtils.isEmpty(sourcePlat)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(sourceType)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(unitId)) {
                        continue;
                    }
                    AdPlatform sourcePlatform = AdPlatform.getAdPlatform(sourcePlat);
                    AdType sourceAdType = AdType.getAdType(sourceType);
                    if (sourcePlatform != null && sourceAdType != null) {
                        AdPosIdInfo posIdInfo = new AdPosIdInfo();
                        posIdInfo.setPlatform(sourcePlatform);
                        posIdInfo.setType(sourceAdType);
                        posIdInfo.setAdPosId(unitId);
                        posIdInfo.setWeight(weight);
                        posIdInfo.setTitle(uTitle);
                        posIdInfo.setDesc(uContent);
                        posIdInfos.add(posIdInfo);
                    }
                }
                if (posIdInfos.size() > 0) {
                    // Sorted by AdPosIdInfo.compareTo, heaviest first; e.g. weights 1, 5, 3 become
                    // 5, 3, 1. A position left with no valid units keeps whatever list an earlier
                    // fill stored.
                    Collections.sort(posIdInfos);
                    posIdInfoMap.put(posId, posIdInfos);
                }
            }
        }
    }

    /**
     * Remote params fill the remote maps only on success; on failure the maps stay as they were
     * and lookups fall back. Either answer then initialises the plug-ins (a no-op once done).
     */
    public static void fetchRemoteParams() {
        LogUtils.d(TAG, "[Init ads params] ");
        LogUtils.d(TAG, "[Start load ads params] ");
        AdsParamsLoader.loadAdsParams(new LoadCallback<AdsParams>() {
            @Override
            public void onSuccess(AdsParams adsParams) {
                LogUtils.d(TAG, "[Load ads params onSuccess] " + adsParams);
                if (adsParams != null) {
                    // A null success body leaves the remote maps unchanged but still leads to
                    // plug-in initialisation.
                    fillParams(adsParams, remotePlatformParams, remotePosParams);
                }
                AdPluginManager.getInstance().init(AdsManager.getInstance().getContext());
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "[Load ads params onFailed] " + "code=" + code + ",msg=" + msg);
                AdPluginManager.getInstance().init(AdsManager.getInstance().getContext());
            }
        });
    }

}
