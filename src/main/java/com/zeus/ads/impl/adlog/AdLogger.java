/*
 * Writes ad lifecycle events to the debug log as framed blocks of lines. Each public method
 * supplies a fixed event label and delegates to log or print. log passes code 0 and a null msg, so
 * only logError can produce the code and msg lines. Nothing is printed when adType is null or the
 * event label is empty.
 */
package com.zeus.ads.impl.adlog;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.log.api.LogUtils;

public class AdLogger {

    private static final String TAG = AdLogger.class.getName();

    public static void logCallShow(AdType adType, String adScene) {
        log(adType, "调用展示接口，尝试展示广告", adScene);
    }

    public static void logError(AdType adType, String adScene, int code, String msg) {
        print(adType, "广告异常", adScene, code, msg);
    }

    /**
     * Passes a null msg, so the code and msg lines are always left out of the output.
     */
    private static void log(AdType adType, String event, String adScene) {
        print(adType, event, adScene, 0, null);
    }

    /**
     * Returns silently on a null adType or empty event, so a caller with an unknown type produces
     * no log at all.
     */
    private static void print(AdType adType, String event, String adScene, int code, String msg) {
        if (adType == null || TextUtils.isEmpty(event)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The leading newline makes the framed block start on its own line, below the log prefix.
        sb.append("  \n").append("*****************************************************").append("\n");
        sb.append("广告类型：").append(adType).append("\n");
        sb.append("广告事件：").append(event).append("\n");
        // A null or empty scene leaves out the scene line entirely.
        if (!TextUtils.isEmpty(adScene)) {
            sb.append("广告场景：").append(adScene).append("\n");
        }
        // code and msg are only printed for errors
        if (!TextUtils.isEmpty(msg)) {
            sb.append("code：").append(code).append("\n");
            sb.append("msg：").append(msg).append("\n");
        }
        sb.append("*****************************************************").append("\n");
        LogUtils.d(TAG, sb.toString());
    }

    public static void logClick(AdType adType, String adScene) {
        log(adType, "广告点击", adScene);
    }

    public static void logPlayFinish(AdType adType, String adScene) {
        log(adType, "广告播放完成", adScene);
    }

    public static void logFill(AdType adType, String adScene) {
        log(adType, "广告填充", adScene);
    }

    public static void logRequest(AdType adType, String adScene) {
        log(adType, "请求广告", adScene);
    }

    public static void logReward(AdType adType, String adScene) {
        log(adType, "广告奖励", adScene);
    }

    public static void logInterruptedNoReward(AdType adType, String adScene) {
        log(adType, "广告中途关闭，无奖励", adScene);
    }

    public static void logShow(AdType adType, String adScene) {
        log(adType, "广告展示", adScene);
    }
}
