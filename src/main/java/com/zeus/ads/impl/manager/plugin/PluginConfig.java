/*
 * Holds the key-value map read from the plugin config asset; its values are the plugin class names
 * that AdPluginManager instantiates. loadConfig adds only entries whose key and value are both
 * non-empty, overwrites entries with the same key, and never clears old ones. getConfigMap returns
 * this live map, not a copy.
 */
package com.zeus.ads.impl.manager.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.impl.utils.FileUtils;
import com.zeus.log.api.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告插件初始化相关配置信息
 */
public class PluginConfig {

    private static final String logTag = PluginConfig.class.getName();
    private static Map<String, String> configMap = new HashMap<String, String>();

    public static Map<String, String> getConfigMap() {
        return configMap;
    }

    public static void loadConfig(Context context) {
        LogUtils.i(logTag, "[AdsPluginConfigParamsParse] ");
        // If parsing yields null or an empty map, nothing is added and the existing map is left as
        // it was.
        Map<String, String> map = FileUtils.parseAssetsKeyValueConfigFile(context, "zeus_ads_plugin_config");
        if (map != null && map.size() > 0) {
            LogUtils.i(logTag, "[AdsPluginConfigParamsParse] " + map);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    configMap.put(key, value);
                }
            }
        }
    }

}
