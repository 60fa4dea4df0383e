/*
 * Fetches ad configuration over HTTP, reads a cached copy, and hands results to a LoadCallback.
 * loadAdsParams requests the ad parameters for this app key and channel, and it stores the raw
 * response under zeus_ads_params_cache when the response holds both app-id and position lists.
 * loadCachedAdsParams parses that same cache key back into AdsParams, so it returns only data an
 * earlier fetch saved. loadAdsSceneParams fetches scene settings from a URL the caller gives, and
 * the response is wrapped in a success/message/data envelope. All three methods accept a null
 * callback.
 */
package com.zeus.ads.impl.params;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.ads.impl.api.entity.AdsAppIdParams;
import com.zeus.ads.impl.api.entity.AdsParams;
import com.zeus.ads.impl.api.entity.AdsPosIdParams;
import com.zeus.ads.impl.api.entity.AdsSceneParams;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.proxy.RequestProxy;
import com.zeus.log.api.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * @desc: 广告应用参数加载器
 */
public class AdsParamsLoader {
    private static final String TAG = AdsParamsLoader.class.getName();

    /**
     * 实时获取广告拉取参数
     */
    public static void loadAdsParams(final LoadCallback<AdsParams> callback) {
        // When fixUrl gives an empty URL, nothing is sent and the callback is told of the failure.
        String url = RequestProxy.fixUrl("/api/client/v1/direct/iaa/adconf");
        if (!TextUtils.isEmpty(url)) {
            try {
                // The key and channel are URL-encoded, so a channel "a b" becomes "a+b". If
                // encoding throws, the request is sent without the query string.
                url += "?appKey="
                        + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8")
                        + "&channel="
                        + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            RequestProxy.sendGetRequest2(url, null, new RequestCallback() {
                @Override
                public void onSuccess(String data) {
                    LogUtils.d(TAG, "[load ads params result] " + data);
                    if (!TextUtils.isEmpty(data)) {
                        // The raw response is parsed before caching, so only text that produced an
                        // object can reach the cache; text that does not parse counts as no object.
                        AdsParams adsParams = null;
                        try {
                            adsParams = JSON.parseObject(data, AdsParams.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (adsParams != null) {
                            List<AdsAppIdParams> adParams = adsParams.getAdParam();
                            List<AdsPosIdParams> adPosParams = adsParams.getAdPos();
                            // The cache is written only when both lists are non-empty, but the
                            // callback gets the parsed object either way. A response with an empty
                            // adParam list therefore still counts as success, and the previous
                            // cache is kept.
                            if (adParams != null && adParams.size() > 0
                                    && adPosParams != null && adPosParams.size() > 0) {
                                ZeusCache.getInstance().saveString("zeus_ads_params_cache", data);
                            }
                            if (callback != null) {
                                callback.onSuccess(adsParams);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(-1, "load ads params failed,adsParams is null");
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(-1, "load ads params failed,data is null");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    LogUtils.e(TAG, "[load ads params failed] code=" + code + ",msg=" + msg);
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            });
        } else if (callback != null) {
            callback.onFailed(-1, "load ads params failed,url is null");
        }
    }

    /**
     * 加载广告场景参数
     */
    public static void loadAdsSceneParams(final String url, final LoadCallback<AdsSceneParams> callback) {
        if (!TextUtils.isEmpty(url)) {
            // The response must be an object with a boolean success, a message and a data string;
            // the data string is then parsed again into AdsSceneParams.
            RequestProxy.sendGetRequest(url, new RequestCallback() {
                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject result = JSON.parseObject(data);
                            // A missing success key reads as false and leads to failure 2002.
                            final boolean success = result.getBooleanValue("success");
                            final String errmsg = result.getString("message");
                            final String entity = result.getString("data");
                            // The failure codes are 2002 when success is false or data is empty
                            // (the server message is appended), 2003 for any exception in this try
                            // block, 2001 for an empty response and 2005 for an empty URL.
                            // Transport failures pass through with their own code.
                            if (success && !TextUtils.isEmpty(entity)) {
                                if (callback != null) {
                                    callback.onSuccess(JSON.parseObject(entity, AdsSceneParams.class));
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(2002,
                                            "load ad scene config error,request failed:" + errmsg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailed(2003, "load ad scene config error,json format error:" + e.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(2001,
                                    "load ad scene config error,response is null.");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFailed(2005,
                        "load ad scene config error,url is null.");
            }
        }
    }

    /**
     * 读取广告拉取参数缓存
     */
    public static void loadCachedAdsParams(final LoadCallback<AdsParams> callback) {
        try {
            // This method runs synchronously on the caller's thread, so the callback is invoked
            // before it returns.
            String cachedData = ZeusCache.getInstance().getString("zeus_ads_params_cache");
            if (!TextUtils.isEmpty(cachedData)) {
                // A parse exception is caught below and, like an empty cache or a null result,
                // ends in onFailed with code -1.
                AdsParams adsParams = JSON.parseObject(cachedData, AdsParams.class);
                if (adsParams != null) {
                    if (callback != null) {
                        callback.onSuccess(adsParams);
                    }
                    // The early return keeps the failure call at the end from running after a
                    // success.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callback != null) {
            callback.onFailed(-1, "load ads params failed from cache.");
        }
    }
}
