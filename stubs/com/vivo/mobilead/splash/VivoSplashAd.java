/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.util.StandIn;

/** A splash over the activity, with the app's title and description, that closes itself. */
public class VivoSplashAd {

    /** How long the splash stays before it closes itself. */
    public static final long SHOW_MS = 5000L;

    private final Activity mActivity;
    private final SplashAdListener mListener;
    private final SplashAdParams mParams;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        mActivity = activity;
        mListener = listener;
        mParams = params;
    }

    public void loadAd() {
        StandIn.load(mParams.getPositionId(), () -> {
            Runnable close = StandIn.overlay(mActivity, Color.rgb(0x00, 0x83, 0x8F),
                    "AD\n" + mParams.getAppTitle() + "\n" + mParams.getAppDesc(),
                    mListener::onADClicked, mListener::onADDismissed);
            mListener.onADPresent();
            StandIn.post(close, SHOW_MS);
        }, () -> mListener.onNoAD(new AdError(StandIn.NOT_INIT_CODE, StandIn.NOT_INIT_MSG)));
    }
}
