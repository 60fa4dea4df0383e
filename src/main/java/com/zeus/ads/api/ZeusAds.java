package com.zeus.ads.api;

import android.app.Activity;
import android.util.Log;

/**
 * <pre>
 *   desc   : 广告模块入口，绑定游戏的 Activity
 * </pre>
 */
public class ZeusAds {

    private static final String TAG = ZeusAds.class.getName();

    private static volatile ZeusAds instance;

    private ZeusAds() {
    }

    public static ZeusAds getInstance() {
        if (instance == null) {
            synchronized (ZeusAds.class) {
                if (instance == null) {
                    instance = new ZeusAds();
                }
            }
        }
        return instance;
    }

    /**
     * The implementation is optional at runtime, like the one AdsPluginCreatorManager looks up, so
     * AdsManager is reached by name; a failure is only logged.
     */
    public void init(Activity activity) {
        Log.d(TAG, "[ZeusAds init] " + activity);
        try {
            Class<?> cls = Class.forName("com.zeus.ads.impl.manager.AdsManager");
            Object manager = cls.getMethod("getInstance").invoke(null);
            cls.getMethod("init", Activity.class).invoke(manager, activity);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "[ZeusAds init failed] ", e);
        }
    }
}
