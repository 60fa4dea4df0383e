/*
 * Forwards each application lifecycle callback to ZeusApplicationProxy, after the framework's own
 * handling and a debug log line, so the SDK sees the same events in the same order as the app.
 * Every override calls super first and calls the proxy last.
 */
package com.mirifen.admhxzwy.vivo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.api.proxy.ZeusApplicationProxy;

public class App extends Application {

    private static final String TAG = ZeusApplication.class.getName();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(TAG, "[attachBaseContext] " + base);
        // attachBaseContext runs before onCreate, so the proxy gets the base context before its
        // onCreate hook receives this application.
        ZeusApplicationProxy.attachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "[onConfigurationChanged] " + newConfig);
        ZeusApplicationProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "[onCreate] ");
        ZeusApplicationProxy.onCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "[onLowMemory] ");
        ZeusApplicationProxy.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "[onTerminate] ");
        ZeusApplicationProxy.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(TAG, "[onTrimMemory] " + level);
        // The trim level is passed to the proxy unchanged, so its ranges follow the platform's
        // onTrimMemory constants.
        ZeusApplicationProxy.onTrimMemory(level);
    }
}
