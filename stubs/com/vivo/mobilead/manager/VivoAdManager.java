/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class VivoAdManager {

    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String mMediaId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the media id; without one the SDK stays uninitialised and every ad load fails. */
    public void init(Application application, VAdConfig config, VInitCallback callback) {
        mMediaId = config.getMediaId();
        VOpenLog.setEnableLog(config.isDebug());
        if (TextUtils.isEmpty(mMediaId)) {
            callback.failed(new VivoAdError(402, "media id is empty"));
        } else {
            callback.suceess();
        }
    }

    public boolean isInit() {
        return !TextUtils.isEmpty(mMediaId);
    }
}
