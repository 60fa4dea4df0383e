package com.zeus.ads.impl.analytics.api;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.adevent.AdEventReporter;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;

/**
 * The entry through which the module and its plug-ins report ad events; AdEventReporter maps them
 * and hands them to the analytics module.
 */
public final class ZeusAdsAnalytics {

    public static void adEvent(AdsEventInfo eventInfo) {
        AdEventReporter.report(eventInfo);
    }

    /**
     * The game's reward button for the given key was clicked; the key is reported as the scene.
     */
    public static void clickRewardAdButton(String adKey) {
        rewardButtonEvent("game_reward_button_click", adKey);
    }

    /**
     * The game's reward button for the given key was shown; the key is reported as the scene.
     */
    public static void showRewardAdButton(String adKey) {
        rewardButtonEvent("game_reward_button_show", adKey);
    }

    private static void rewardButtonEvent(String eventName, String adKey) {
        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.setEventName(eventName);
        eventInfo.setScene(adKey);
        eventInfo.setAdType(AdType.VIDEO);
        AdEventReporter.report(eventInfo);
    }
}
