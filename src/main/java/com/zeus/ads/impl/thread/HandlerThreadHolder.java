/*
 * Owns one background HandlerThread named zeus-ads-thread, which can be started, quit, and started
 * again.
 */
package com.zeus.ads.impl.thread;

import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerThreadHolder {
    private HandlerThread thread;

    public Looper getLooper() {
        // Returns null before start or after quit.
        return thread != null ? thread.getLooper() : null;
    }

    public void start() {
        // A second start while the thread is alive keeps the existing thread; once it has died, a
        // new thread replaces it.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("zeus-ads-thread");
            thread.start();
        }
    }

    public void quit() {
        try {
            if (thread != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // quitSafely lets messages that are already due run before the looper stops;
                    // the plain quit used below API 18 drops every pending message.
                    thread.quitSafely();
                } else {
                    thread.quit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The field is cleared even if quitting threw, so the next start builds a new thread.
        thread = null;
    }
}
