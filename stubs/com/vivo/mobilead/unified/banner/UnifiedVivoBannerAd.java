/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.StandIn;

public class UnifiedVivoBannerAd {

    private final Activity mActivity;
    private final AdParams mParams;
    private final UnifiedVivoBannerAdListener mListener;
    private final Runnable mRefresh = this::loadAd;
    private boolean mDestroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    /** A banner reports itself shown once on screen, and is replaced after the refresh interval. */
    public void loadAd() {
        StandIn.load(mParams.getPositionId(), () -> {
            if (mDestroyed) {
                return;
            }
            View banner = StandIn.withClose(StandIn.placeholder(mActivity, Color.rgb(0x15, 0x65, 0xC0), "AD",
                    mListener::onAdClick), mListener::onAdClose);
            banner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StandIn.dp(mActivity, 50)));
            banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    mListener.onAdShow();
                    if (mParams.getRefreshIntervalSeconds() > 0) {
                        StandIn.post(mRefresh, mParams.getRefreshIntervalSeconds() * 1000L);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
            mListener.onAdReady(banner);
        }, () -> mListener.onAdFailed(new VivoAdError(StandIn.NOT_INIT_CODE, StandIn.NOT_INIT_MSG)));
    }

    public void destroy() {
        mDestroyed = true;
        StandIn.cancel(mRefresh);
    }
}
