/*
 * Turns numbered game events from ZeusEventManager into delayed fullscreen video ads and sets two
 * static flags that SwitchAdManager reads on stop and resume.
 */
package com.zeus.ads.impl.display;

import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.log.api.LogUtils;

public class GameEventAdHandler {

    private static final String TAG = GameEventAdHandler.class.getName();

    /**
     * Set by event 7 and cleared by SwitchAdManager.onStop; while set, that stop is not counted as
     * going to the background.
     */
    public static boolean pendingFullscreen = false;
    /**
     * Cleared by events 3 and 6, and by 4 and 5 when isNeedPackage is false; onResume needs it to
     * show a switch-in ad and then sets it true again, so each clear blocks only the next resume's
     * ad.
     */
    public static boolean adAllowed = false;

    public static void registerEventListener() {
        ZeusEventManager.getInstance().setOnZeusEventListener(new OnZeusEventListener() {
            @Override
            public void onEvent(int eventCode, String data) {
                if (eventCode == 1) {
                    LogUtils.d(TAG, "[game exit, show fullscreen video ad] ");
                    if (!ZeusSDK.getInstance().isNeedPackage()) {
                        showFullscreenAd("exit");
                    }
                } else if (eventCode == 2) {
                    LogUtils.d(TAG, "[auth success,load ad config] ");
                } else if ((eventCode == 4 || eventCode == 5) && !ZeusSDK.getInstance().isNeedPackage()) {
                    adAllowed = false;
                    String reason = eventCode == 4 ? "pay cancel" : "pay failed";
                    LogUtils.d(TAG, "[" + reason + ", show fullscreen video ad] ");
                    showFullscreenAd("pay");
                } else if (eventCode == 3 || eventCode == 6) {
                    adAllowed = false;
                } else if (eventCode == 7) {
                    pendingFullscreen = true;
                }
            }
        });
    }

    private static void showFullscreenAd(final String scene) {
        // Runs 500 ms later on the main thread, passing the scene on to loadAndShow.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SwitchAdManager.showFullscreenVideo(scene);
            }
        }, 500);
    }
}
