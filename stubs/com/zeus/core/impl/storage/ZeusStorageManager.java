/*
 * Stand-in for the game platform's remote settings store (the platform is not shipped with the
 * project): the switches the platform's server sends for this app key and channel, loaded at
 * platform start and kept in ZeusCache, so the last copy stays in use while the server is down.
 * A switch given under the current ad platform's name (e.g. {"vivo": {"show_ad": false}}) wins
 * over the general one.
 */
package com.zeus.core.impl.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.proxy.RequestProxy;
import com.zeus.log.api.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ZeusStorageManager {

    private static final String TAG = "ZeusStorageManager";
    private static final String CACHE_KEY = "zeus_remote_switches";
    private static final ZeusStorageManager instance = new ZeusStorageManager();

    private volatile JSONObject switches = new JSONObject();
    private volatile String adPlatform;

    private ZeusStorageManager() {
    }

    public static ZeusStorageManager getInstance() {
        return instance;
    }

    /**
     * Takes the cached switches, then asks the server for the current ones.
     */
    public void load() {
        adPlatform = null;
        String cached = ZeusCache.getInstance().getString(CACHE_KEY);
        switches = TextUtils.isEmpty(cached) ? new JSONObject() : JSON.parseObject(cached);
        String url = RequestProxy.fixUrl("/api/client/v1/direct/switch");
        try {
            url += "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8")
                    + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        RequestProxy.sendGetRequest(url, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject loaded = null;
                try {
                    loaded = JSON.parseObject(data);
                } catch (RuntimeException e) {
                    LogUtils.w(TAG, "[bad switches] " + e.getMessage());
                }
                if (loaded != null) {
                    switches = loaded;
                    ZeusCache.getInstance().saveString(CACHE_KEY, data);
                    LogUtils.d(TAG, "[switches loaded] " + data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "[switches not loaded, cached ones kept] code=" + code + ",msg=" + msg);
            }
        });
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    private JSONObject holder(String key) {
        JSONObject all = switches;
        JSONObject platform = adPlatform != null ? all.getJSONObject(adPlatform) : null;
        return platform != null && platform.containsKey(key) ? platform : all;
    }

    public boolean containsKey(String key) {
        return holder(key).containsKey(key);
    }

    public boolean getBoolean(String key) {
        return holder(key).getBooleanValue(key);
    }

    public int getInt(String key) {
        return holder(key).getIntValue(key);
    }

    public float getFloat(String key) {
        return holder(key).getFloatValue(key);
    }
}
