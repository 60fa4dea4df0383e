/*
 * Stand-in for the game platform's cache (the platform is not shipped with the project): values
 * kept in the app's SharedPreferences, so they persist across starts.
 */
package com.zeus.core.impl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

public final class ZeusCache {

    private static final ZeusCache instance = new ZeusCache();

    private ZeusCache() {
    }

    public static ZeusCache getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
