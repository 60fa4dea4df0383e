/*
 * Singleton that creates ad platform plugins by reflection from the class names in PluginConfig.
 * It initialises each plugin with its AdParamsManager params and stores the successful ones keyed
 * by AdPlatform. A plugin whose creation, params lookup or init fails is logged and left out of
 * the map. The map stays null until init, so destroyPlugins and onPrivacyPolicyAgree do nothing
 * before then. Privacy agreement is forwarded only to plugins that implement
 * PrivatePolicyCallback.
 */
package com.zeus.ads.impl.manager.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.config.AdParamsManager;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.log.api.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有广告插件管理类
 */
public class AdPluginManager {

    private static final String logTag = AdPluginManager.class.getName();
    private static final Object lock = new Object();

    private static AdPluginManager instance;
    /**
     * Set after initPlugins finishes; once it is true, later init calls do nothing, so a map
     * emptied by destroyPlugins is not refilled.
     */
    private boolean initialized;

    private Map<AdPlatform, IAdPlugin> plugins;

    private AdPluginManager() {

    }

    public static AdPluginManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdPluginManager();
                }
            }
        }
        return instance;
    }

    public void destroyPlugins() {
        Map<AdPlatform, IAdPlugin> plugins = this.getPlugins();
        if (plugins != null) {
            for (Map.Entry<AdPlatform, IAdPlugin> entry : plugins.entrySet()) {
                IAdPlugin plugin = entry.getValue();
                if (plugin != null) {
                    // Each plugin is destroyed before the map is cleared, so no destroyed plugin
                    // stays reachable through getPlugins.
                    plugin.destroy();
                }
            }
            plugins.clear();
        }
    }

    public void init(Context context) {
        LogUtils.d(logTag, "[zeus ads plugin manager init] ");
        if (!initialized) {
            // The map must exist before initPlugins, which puts each successful plugin into it.
            plugins = new HashMap<AdPlatform, IAdPlugin>();
            initPlugins(context);
            initialized = true;
            LogUtils.d(logTag, "[zeus ads plugin manager init finish] ");
        }
    }

    public Map<AdPlatform, IAdPlugin> getPlugins() {
        return plugins;
    }

    private void initPlugins(Context context) {
        Map<String, String> configMap = PluginConfig.getConfigMap();
        if (configMap != null && configMap.size() > 0) {
            // Only the values (class names) are used. If two plugins report the same AdPlatform,
            // the one put later replaces the earlier, in HashMap iteration order.
            for (Map.Entry<String, String> entry : configMap.entrySet()) {
                IAdPlugin plugin = null;
                String className = entry.getValue();
                if (!TextUtils.isEmpty(className)) {
                    LogUtils.d(logTag, "[Start create ad plugin object] " + className);
                    plugin = createPlugin(className);
                }
                if (plugin != null) {
                    LogUtils.d(logTag, "[Create ad plugin object success] " + plugin);
                    AdPlatform adPlatform = plugin.getAdPlatform();
                    LogUtils.d(logTag, "[Start get ad plugin init params] " + adPlatform);
                    AdInitParams initParams = AdParamsManager.getInitParams(adPlatform);
                    if (initParams != null) {
                        LogUtils.d(logTag, "[Init ad plugin] " + initParams);
                        try {
                            // The plugin is stored only after init returns without throwing, so
                            // the map holds only initialised plugins.
                            plugin.init(context, initParams);
                            plugins.put(adPlatform, plugin);
                            LogUtils.d(logTag, "[Init ad plugin success] " + adPlatform);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e(logTag, "[Init ad plugin failed] " + adPlatform);
                        }
                    } else {
                        LogUtils.e(logTag, "[Get ad plugin init params failed] " + adPlatform);
                    }
                } else {
                    LogUtils.e(logTag, "[Create ad plugin object failed] " + className);
                }
            }
        }
    }

    /**
     * Needs a public no-arg constructor. Any failure, including a class that is not an IAdPlugin
     * (caught by the last clause), yields null.
     */
    private IAdPlugin createPlugin(String className) {
        IAdPlugin plugin = null;
        try {
            Class<?> clazz = Class.forName(className);
            plugin = (IAdPlugin) clazz.getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plugin;
    }

    /**
     * 告知各广告平台已经通过隐私协议
     */
    public void onPrivacyPolicyAgree() {
        Map<AdPlatform, IAdPlugin> plugins = this.getPlugins();
        if (plugins != null) {
            for (Map.Entry<AdPlatform, IAdPlugin> entry : plugins.entrySet()) {
                IAdPlugin plugin = entry.getValue();
                if (plugin instanceof PrivatePolicyCallback) {
                    ((PrivatePolicyCallback) plugin).onPrivacyPolicyAgree();
                }
            }
        }
    }

}
