/*
 * Stand-in for the game platform's event dispatch (the platform is not shipped with the project):
 * the platform's events (1 exit, 3-7 from the game and payment) go to the one listener set.
 */
package com.zeus.core.impl;

import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.log.api.LogUtils;

public final class ZeusEventManager {

    private static final String TAG = "ZeusEventManager";
    private static final ZeusEventManager instance = new ZeusEventManager();

    private OnZeusEventListener listener;

    private ZeusEventManager() {
    }

    public static ZeusEventManager getInstance() {
        return instance;
    }

    public void setOnZeusEventListener(OnZeusEventListener listener) {
        this.listener = listener;
    }

    public void sendEvent(int eventCode, String data) {
        LogUtils.d(TAG, "[event] " + eventCode + "," + data);
        if (listener != null) {
            listener.onEvent(eventCode, data);
        }
    }
}
