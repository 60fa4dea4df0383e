/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.StandIn;

/** A reward video: played to the end it reports its completion and the reward verified. */
public class UnifiedVivoRewardVideoAd {

    private final Activity mActivity;
    private final AdParams mParams;
    private final UnifiedVivoRewardVideoAdListener mListener;
    private MediaListener mMediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    public void loadAd() {
        StandIn.load(mParams.getPositionId(), mListener::onAdReady,
                () -> mListener.onAdFailed(new VivoAdError(StandIn.NOT_INIT_CODE, StandIn.NOT_INIT_MSG)));
    }

    /** Closing before the video has played stops it, with no completion and no reward. */
    public void showAd(Activity activity) {
        Runnable completion = () -> {
            if (mMediaListener != null) {
                mMediaListener.onVideoCompletion();
            }
            mListener.onRewardVerify();
        };
        StandIn.overlay(activity, Color.rgb(0x2E, 0x7D, 0x32), "AD VIDEO", mListener::onAdClick, () -> {
            StandIn.cancel(completion);
            mListener.onAdClose();
        });
        mListener.onAdShow();
        if (mMediaListener != null) {
            mMediaListener.onVideoStart();
        }
        StandIn.post(completion, StandIn.VIDEO_MS);
    }
}
