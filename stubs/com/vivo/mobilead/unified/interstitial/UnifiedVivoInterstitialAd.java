/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.StandIn;

/** An interstitial, as a picture (loadAd/showAd) or as a video (loadVideoAd/showVideoAd). */
public class UnifiedVivoInterstitialAd {

    private final Activity mActivity;
    private final AdParams mParams;
    private final UnifiedVivoInterstitialAdListener mListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        load(false);
    }

    public void loadVideoAd() {
        load(true);
    }

    public void showAd() {
        show(mActivity, "AD");
    }

    public void showVideoAd(Activity activity) {
        show(activity, "AD VIDEO");
    }

    private void load(boolean video) {
        StandIn.load(mParams.getPositionId(), () -> mListener.onAdReady(video),
                () -> mListener.onAdFailed(new VivoAdError(StandIn.NOT_INIT_CODE, StandIn.NOT_INIT_MSG)));
    }

    private void show(Activity activity, String text) {
        StandIn.overlay(activity, Color.rgb(0x6A, 0x1B, 0x9A), text, mListener::onAdClick, mListener::onAdClose);
        mListener.onAdShow();
    }
}
