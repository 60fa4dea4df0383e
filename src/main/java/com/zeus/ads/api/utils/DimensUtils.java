/*
 * Converts dp values to pixels and reads an activity window's width and height in pixels from the
 * default display's metrics.
 */
package com.zeus.ads.api.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸工具类
 */
public class DimensUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast to int rounds a positive result to the nearest pixel: 10 dp
        // at density 2.75 is 27.5, plus 0.5 is 28.0, which casts to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getWindowWidth(Activity activity) {
        return getWindowMetrics(activity).widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return getWindowMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getWindowMetrics(Activity activity) {
        // Each call fills a new metrics object, so a size read reflects the display at that
        // moment.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
