/*
 * Stand-in for the game platform's analytics upload (not shipped with the project): a plain
 * stand-in that logs each ad event it is given (tag ZeusAnalytics) instead of uploading it.
 */
package com.zeus.analytics.impl.ifc;

import android.util.Log;

import com.zeus.analytics.impl.ifc.entity.AdEvent;

public final class ZeusAnalyticsManager {

    private static final String TAG = "ZeusAnalytics";

    private ZeusAnalyticsManager() {
    }

    public static void adEvent(AdEvent adEvent) {
        Log.i(TAG, "[adEvent] " + adEvent);
    }
}
