/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {

    private static boolean sEnableLog;

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    static void d(String msg) {
        if (sEnableLog) {
            Log.d("VivoAdSDK", msg);
        }
    }
}
