/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.StandIn;

/**
 * The view of a native express ad: shown once it is on screen, its media video then plays for
 * StandIn.VIDEO_MS and reports its completion; a pause holds it, a resume plays it again.
 */
public class VivoNativeExpressView extends FrameLayout {

    private final UnifiedVivoNativeExpressAdListener mListener;
    private final Runnable mCompletion = this::complete;
    private MediaListener mMediaListener;
    private boolean mShown;
    private boolean mPlaying;

    VivoNativeExpressView(Context context, int widthDp, int heightDp, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        mListener = listener;
        addView(StandIn.withClose(StandIn.placeholder(context, Color.rgb(0xEF, 0x6C, 0x00), "AD",
                        () -> mListener.onAdClick(this)), () -> mListener.onAdClose(this)),
                new LayoutParams(StandIn.dp(context, widthDp > 0 ? widthDp : 320),
                        StandIn.dp(context, heightDp > 0 ? heightDp : 180)));
    }

    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mShown) {
            mShown = true;
            mListener.onAdShow(this);
            mPlaying = true;
            if (mMediaListener != null) {
                mMediaListener.onVideoStart();
            }
            StandIn.post(mCompletion, StandIn.VIDEO_MS);
        }
    }

    private void complete() {
        mPlaying = false;
        if (mMediaListener != null) {
            mMediaListener.onVideoCompletion();
        }
    }

    public void pause() {
        if (mPlaying) {
            StandIn.cancel(mCompletion);
            if (mMediaListener != null) {
                mMediaListener.onVideoPause();
            }
        }
    }

    public void resume() {
        if (mPlaying) {
            StandIn.cancel(mCompletion);
            StandIn.post(mCompletion, StandIn.VIDEO_MS);
            if (mMediaListener != null) {
                mMediaListener.onVideoPlay();
            }
        }
    }

    public void destroy() {
        mPlaying = false;
        StandIn.cancel(mCompletion);
        removeAllViews();
    }
}
