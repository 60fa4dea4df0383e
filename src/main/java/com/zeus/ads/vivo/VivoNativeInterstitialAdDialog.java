package com.zeus.ads.vivo;

import android.app.Activity;
import android.app.Dialog;

/**
 * The full-screen dialog that holds the native interstitial's container. Only the ad's own close
 * control ends it, so that its close is always reported.
 */
public class VivoNativeInterstitialAdDialog extends Dialog {

    public VivoNativeInterstitialAdDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(false);
    }
}
