/*
 * Turns an SDK ad event into an analytics AdEvent and passes it to ZeusAnalyticsManager. Each call
 * is logged at debug level first. Events that are null, have an empty name, or have a name with no
 * mapping are dropped without reporting. Names are matched exactly, so differences in case or
 * spelling also drop the event. The ad type is turned into a string, and the reward flag picks the
 * reward variant for three of the types.
 */
package com.zeus.ads.impl.adevent;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.analytics.impl.ifc.ZeusAnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.log.api.LogUtils;

public class AdEventReporter {
    private static final String TAG = AdEventReporter.class.getName();

    /**
     * Returns null only when adType is null, and "unknown" for any enum constant with no case
     * here. isReward only matters for INTERSTITIAL, NATIVE_INTERSTITIAL and FULLSCREEN_VIDEO. For
     * example, FULLSCREEN_VIDEO with isReward true gives "rewardInterstitialVideo", while VIDEO
     * with isReward true still gives "video".
     */
    private static String adTypeName(AdType adType, boolean isReward) {
        String adTypeName = null;
        if (null != adType) {
            adTypeName = "unknown";
            switch (adType) {
                case SPLASH:
                    adTypeName = "splash";
                    break;
                case BANNER:
                    adTypeName = "banner";
                    break;
                case NATIVE_BANNER:
                    adTypeName = "nativeBanner";
                    break;
                case INTERSTITIAL:
                    adTypeName = isReward ? "rewardInterstitial" : "interstitial";
                    break;
                case NATIVE_INTERSTITIAL:
                    adTypeName = isReward ? "rewardNativeInterstitial" : "nativeInterstitial";
                    break;
                case FULLSCREEN_VIDEO:
                    adTypeName = isReward ? "rewardInterstitialVideo" : "interstitialVideo";
                    break;
                case VIDEO:
                    adTypeName = "video";
                    break;
                case NATIVE:
                    adTypeName = "native";
                    break;
                default:
                    break;
            }
        }
        return adTypeName;
    }

    public static void report(AdsEventInfo adsEventInfo) {
        // Logged before validation, so a null argument shows up in the log as "[ad event] null"
        // even though nothing is reported.
        LogUtils.d(TAG, "[ad event] " + adsEventInfo);
        if (adsEventInfo == null || TextUtils.isEmpty(adsEventInfo.getEventName())) {
            return;
        }
        // Map the SDK's event names to the names sent to analytics; unknown events are not reported
        String adEventName = null;
        // The guard above makes this safe: a switch on a null String would throw
        // NullPointerException.
        switch (adsEventInfo.getEventName()) {
            case "game_reward_button_show":
                adEventName = "game_rv_btn_show";
                break;
            case "game_reward_button_click":
                adEventName = "game_rv_btn_click";
                break;
            case "game_load_ad":
                adEventName = "game_load_ad";
                break;
            case "game_load_ad_success":
                adEventName = "game_load_ad_success";
                break;
            case "game_load_ad_failed":
                adEventName = "game_load_ad_failed";
                break;
            case "sdk_request_ad":
                adEventName = "sdk_req_ad";
                break;
            case "sdk_request_ad_success":
                adEventName = "sdk_req_ad_success";
                break;
            case "sdk_request_ad_failed":
                adEventName = "sdk_req_ad_failed";
                break;
            case "call_show_ad":
                adEventName = "call_show_ad";
                break;
            case "show_ad":
                adEventName = "show_ad";
                break;
            case "click_ad":
                adEventName = "click_ad";
                break;
            case "play_finish":
                adEventName = "play_finish";
                break;
            default:
                break;
        }
        // adEventName stays null for any name without a case, so nothing reaches analytics for it.
        if (!TextUtils.isEmpty(adEventName)) {
            AdEvent adEvent = new AdEvent();
            adEvent.setAdEvent(adEventName);
            adEvent.setAdScene(adsEventInfo.getScene());
            String typeName = adTypeName(adsEventInfo.getAdType(), adsEventInfo.isReward());
            // A null type name, which only happens when adType is null, becomes "" so the field is
            // never null.
            adEvent.setAdType(TextUtils.isEmpty(typeName) ? "" : typeName);
            // A missing platform becomes "" instead of failing on getValue.
            String adPlat = adsEventInfo.getAdPlat() != null ? adsEventInfo.getAdPlat().getValue() : "";
            adEvent.setAdPlat(adPlat);
            // The remaining fields are copied as they are and may be null.
            adEvent.setAdPosId(adsEventInfo.getAdPosId());
            adEvent.setAdSourcePlat(adsEventInfo.getAdSourcePlat());
            adEvent.setAdSourcePosId(adsEventInfo.getAdSourcePosId());
            adEvent.setAdExtraPosId(adsEventInfo.getAdExtraPosId());
            adEvent.setAdSdkVersion(adsEventInfo.getAdSdkVersion());
            adEvent.setMsg(adsEventInfo.getMsg());
            adEvent.setCurrency(adsEventInfo.getCurrency());
            adEvent.setRevenue(adsEventInfo.getRevenue());
            adEvent.setEcpm(adsEventInfo.getEcpm());
            ZeusAnalyticsManager.adEvent(adEvent);
        }
    }
}
