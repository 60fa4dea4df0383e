/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.StandIn;

/** A native express (template) ad: loading hands over a ready-made view. */
public class UnifiedVivoNativeExpressAd {

    private final Activity mActivity;
    private final AdParams mParams;
    private final UnifiedVivoNativeExpressAdListener mListener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        StandIn.load(mParams.getPositionId(), () -> mListener.onAdReady(new VivoNativeExpressView(mActivity,
                        mParams.getNativeExpressWidth(), mParams.getNativeExpressHeight(), mListener)),
                () -> mListener.onAdFailed(new VivoAdError(StandIn.NOT_INIT_CODE, StandIn.NOT_INIT_MSG)));
    }
}
