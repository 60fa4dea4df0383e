/*
 * Per-channel, per-platform splash switches read from a bundled default asset. They are loaded
 * only when no server scene params have ever been cached. prepareSplashConfig loads them on the
 * dispatcher thread, and canShowSplash answers from the resulting list. canShowSplash returns true
 * when the list is absent or no entry matches. The asset text is decrypted through ZeusSDK,
 * Base64-decoded and parsed as a JSON array.
 */
package com.zeus.ads.impl.manager.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.thread.ThreadDispatcher;
import com.zeus.core.impl.KeyType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.Base64Utils;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 开屏广告配置类
 */
public class SplashAdConfig {

    private static final String logTag = SplashAdConfig.class.getName();

    private static List<SplashConfigEntry> splashConfigs;

    static class SplashConfigEntry {
        String platform;
        String channel;
        boolean enabled;

        @Override
        public String toString() {
            return "Config{" +
                    "adPlatform='" + platform + '\'' +
                    ", channel='" + channel + '\'' +
                    ", value=" + enabled +
                    '}';
        }
    }

    /**
     * An entry with an empty platform matches every platform, and the channel must equal the
     * current channel name; the first match in list order decides. Example: a single entry with an
     * empty platform, channel c and false blocks splash for every platform on channel c.
     */
    public static boolean canShowSplash(AdPlatform adPlatform) {
        if (splashConfigs != null && adPlatform != null) {
            for (SplashConfigEntry entry : splashConfigs) {
                String platform = entry.platform;
                String channel = entry.channel;
                if (TextUtils.isEmpty(platform) || platform.equals(adPlatform.getValue())) {
                    String curChannel = ZeusSDK.getInstance().getChannelName();
                    if (channel != null && channel.equals(curChannel)) {
                        return entry.enabled;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Accepts only the default asset name. It returns null for any other name, for a null context,
     * when parsing gives no array, and on any exception.
     */
    private static List<SplashConfigEntry> loadSplashConfig(Context context, String configName) {
        List<SplashConfigEntry> list = null;
        if (context != null && !TextUtils.isEmpty(configName)) {
            if ("zeus_ads_default_splash_ad_config".equals(configName)) {
                InputStream inputStream = null;
                ByteArrayOutputStream baos = null;
                try {
                    inputStream = context.getAssets().open(configName);
                    baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, length);
                    }
                    baos.flush();
                    String content = new String(baos.toByteArray(), "UTF-8");
                    if (!TextUtils.isEmpty(content)) {
                        byte[] bytes = Base64Utils.decode(ZeusSDK.getInstance().decryption(content, KeyType.TYPE_B));
                        String json = new String(bytes, "UTF-8");
                        if (!TextUtils.isEmpty(json)) {
                            JSONArray array = JSON.parseArray(json);
                            if (array != null) {
                                list = new ArrayList<SplashConfigEntry>();
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    String adPlatform = item.getString("adPlatform");
                                    String channel = item.getString("channel");
                                    boolean value = item.getBoolean("value");
                                    // Entries without a channel are dropped, since canShowSplash
                                    // could never match them.
                                    if (!TextUtils.isEmpty(channel)) {
                                        SplashConfigEntry entry = new SplashConfigEntry();
                                        entry.platform = adPlatform;
                                        entry.channel = channel;
                                        entry.enabled = value;
                                        list.add(entry);
                                    }
                                }
                                // Returning inside try still runs the finally block, so both
                                // streams are closed on success too.
                                return list;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(logTag, "[load default splash ad config exception] " + e.getMessage());
                } finally {
                    IoUtils.close(baos);
                    IoUtils.close(inputStream);
                }
            }
        }
        return null;
    }

    public static void prepareSplashConfig() {
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // When the flag is set, splashConfigs stays null and canShowSplash returns true.
                // Calls made before this task finishes also see null and return true.
                if (!ZeusCache.getInstance().getBoolean("has_ads_scene_params")) {
                    splashConfigs = loadSplashConfig(ZeusSDK.getInstance().getContext(),
                            "zeus_ads_default_splash_ad_config");
                    LogUtils.d(logTag, "[load default splash ad config finish] " + splashConfigs);
                }
            }
        });
    }

}
