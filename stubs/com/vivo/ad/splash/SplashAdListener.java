/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {

    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();
}
