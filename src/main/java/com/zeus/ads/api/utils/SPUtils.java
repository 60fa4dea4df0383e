/*
 * Reads and writes strings, ints and longs in one private preferences file of the ads module.
 * Every call fetches the file again by name.
 */
package com.zeus.ads.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告模块的 SharedPreferences 读写
 */
public class SPUtils {

    private static final String SP_NAME = "zeus_ads_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key returns the default. SharedPreferences throws ClassCastException when the
        // key holds another type.
        return getSp(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following read sees the value but no write result is returned.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0L);
    }

    public static void saveLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }
}
