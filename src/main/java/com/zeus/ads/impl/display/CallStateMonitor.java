/*
 * Tracks phone call state through a TelephonyManager listener, exposing an inCall flag and the
 * time the phone last went off-hook, which SwitchAdManager uses to hold back switch-in ads around
 * calls.
 */
package com.zeus.ads.impl.display;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateMonitor {

    public static boolean inCall = false;
    public static long lastCallTime = 0;
    private static PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    inCall = true;
                    lastCallTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Going idle clears inCall only if the last off-hook was over 60 seconds
                    // earlier; e.g. a 20-second call leaves inCall true until
                    // SwitchAdManager.onResume resets it.
                    if (System.currentTimeMillis() - lastCallTime > 60000L) {
                        inCall = false;
                    }
                    break;
            }
        }
    };

    /**
     * Registers the shared listener; a null context or a missing service registers nothing, and
     * exceptions from listen are printed and swallowed.
     */
    public static void listenCallState(Context context) {
        if (context != null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                try {
                    manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
