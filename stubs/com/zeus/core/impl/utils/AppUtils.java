/*
 * Stand-in for the game platform's app helper (the platform is not shipped with the project):
 * exitApp finishes the app's activities and ends the process, as an app's own exit does on a
 * device.
 */
package com.zeus.core.impl.utils;

import android.app.Activity;
import android.os.Process;

import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.log.api.LogUtils;

public final class AppUtils {

    private static final String TAG = "AppUtils";

    private AppUtils() {
    }

    public static void exitApp() {
        LogUtils.d(TAG, "[exit app] ");
        for (Activity activity : ActivityLifecycleManager.getInstance().getActivities()) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
