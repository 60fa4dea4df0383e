package com.zeus.ads.api.surface;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * 包装Callback
 */
public class WeakSurfaceCallback implements SurfaceHolder.Callback {
    /**
     * Only a weak reference is held, so registering this wrapper on a SurfaceHolder does not keep
     * the real callback or its owner alive; once collected, every event is dropped silently.
     */
    private WeakReference<SurfaceHolder.Callback> callbackRef;

    public WeakSurfaceCallback(SurfaceHolder.Callback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // The referent can be cleared between the check and the call, because get() is invoked
        // twice.
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().surfaceChanged(surfaceHolder, i, i1, i2);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().surfaceCreated(surfaceHolder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().surfaceDestroyed(surfaceHolder);
        }
    }
}
