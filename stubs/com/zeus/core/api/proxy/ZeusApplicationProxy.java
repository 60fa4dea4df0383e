/*
 * Stand-in for the game platform's application hooks (the platform is not shipped with the
 * project): onCreate starts the platform with the application, then the ad module, which is found
 * by name because a build may leave it out.
 */
package com.zeus.core.api.proxy;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.lang.reflect.InvocationTargetException;

public final class ZeusApplicationProxy {

    private static final String TAG = "ZeusApplicationProxy";
    private static final String ADS_MODULE = "com.zeus.ads.impl.manager.AdsManager";

    private ZeusApplicationProxy() {
    }

    public static void attachBaseContext(Application application, Context base) {
        LogUtils.d(TAG, "[attachBaseContext] " + application);
        ZeusSDK.getInstance().attachBaseContext(base);
    }

    public static void onCreate(Application application) {
        LogUtils.d(TAG, "[onCreate] " + application);
        ZeusSDK.getInstance().init(application);
        try {
            Class<?> module = Class.forName(ADS_MODULE);
            Object manager = module.getMethod("getInstance").invoke(null);
            module.getMethod("initApplication", Context.class).invoke(manager, application);
        } catch (ClassNotFoundException e) {
            LogUtils.w(TAG, "[no ads module] " + ADS_MODULE);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("ads module failed to start", e.getCause());
        } catch (ReflectiveOperationException e) {
            LogUtils.w(TAG, "[ads module has no start] " + e);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "[onConfigurationChanged] " + newConfig);
    }

    public static void onLowMemory() {
        LogUtils.d(TAG, "[onLowMemory] ");
    }

    public static void onTerminate() {
        LogUtils.d(TAG, "[onTerminate] ");
    }

    public static void onTrimMemory(int level) {
        LogUtils.d(TAG, "[onTrimMemory] " + level);
    }
}
