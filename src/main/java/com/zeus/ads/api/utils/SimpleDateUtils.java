/*
 * Formats today's device date, in the default time zone, as year-month-day with ASCII digits.
 */
package com.zeus.ads.api.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class SimpleDateUtils {

    /**
     * 当天日期，如 2024-05-01
     */
    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
