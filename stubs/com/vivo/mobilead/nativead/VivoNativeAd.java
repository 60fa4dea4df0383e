/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.StandIn;

import java.util.Collections;

/** A self-rendered native ad request: loading hands over one NativeResponse. */
public class VivoNativeAd {

    private final NativeAdParams mParams;
    private final NativeAdListener mListener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        StandIn.load(mParams.getPositionId(),
                () -> mListener.onADLoaded(Collections.singletonList(new NativeResponse(mListener))),
                () -> mListener.onNoAD(new AdError(StandIn.NOT_INIT_CODE, StandIn.NOT_INIT_MSG)));
    }
}
