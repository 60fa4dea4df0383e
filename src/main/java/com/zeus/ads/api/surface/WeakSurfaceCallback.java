/*
 * Forwards SurfaceHolder callbacks to a callback held only through a WeakReference. Registering
 * this wrapper with a holder therefore does not by itself keep the real callback reachable. Once
 * the referent is collected, each event is dropped silently.
 */
package com.zeus.ads.api.surface;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * 包装Callback
 */
public class WeakSurfaceCallback implements SurfaceHolder.Callback {
    /**
     * Set only in the constructor; a null callback passed there makes every forward a no-op.
     */
    private WeakReference<SurfaceHolder.Callback> callbackRef;

    public WeakSurfaceCallback(SurfaceHolder.Callback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // get() is called once, so the referent cannot be cleared between the check and the call.
        SurfaceHolder.Callback callback = callbackRef != null ? callbackRef.get() : null;
        if (callback != null) {
            callback.surfaceChanged(surfaceHolder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        SurfaceHolder.Callback callback = callbackRef != null ? callbackRef.get() : null;
        if (callback != null) {
            callback.surfaceCreated(surfaceHolder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // A destroy event is dropped, like the other events, if the referent is already collected,
        // so the real callback cannot rely on seeing it.
        SurfaceHolder.Callback callback = callbackRef != null ? callbackRef.get() : null;
        if (callback != null) {
            callback.surfaceDestroyed(surfaceHolder);
        }
    }
}
