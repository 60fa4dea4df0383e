/*
 * Loads one reward video entry and reports its outcome to a LoadListener at most once, using
 * either kind of ad. load() arms a 10 s main-thread timeout, then loads the reward video ad if
 * present, otherwise the interstitial ad, with this task as the listener for both. The first of
 * onAdLoaded, onAdError or the timeout reports and nulls the listener, so any later answer is
 * dropped.
 */
package com.zeus.ads.impl.rewardvideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.log.api.LogUtils;

public class RewardVideoAdLoadTask implements OnAdLoadListener {

    private static final String TAG = RewardVideoAdLoadTask.class.getName();

    private RewardVideoAdInfo adInfo;
    /**
     * Set to null after the first report, so null means this task has already delivered its
     * result.
     */
    private LoadListener listener;

    public RewardVideoAdLoadTask(RewardVideoAdInfo adInfo, LoadListener listener) {
        LogUtils.d(TAG, "[create RewardVideoAdLoadTask] "+adInfo);
        this.adInfo = adInfo;
        this.listener = listener;
    }

    public void load(){
        if (adInfo != null){
            // Armed before either load so that a silent platform, or an entry holding neither ad,
            // still fails after 10 s.
            timeoutHandler.sendEmptyMessageDelayed(9999,10000);
            IRewardVideoAd videoAd = adInfo.getRewardVideoAd();
            IInterstitialAd interstitialAd = adInfo.getInterstitialAd();
            // The reward video ad wins when both are set. The interstitial ad is loaded only when
            // the video ad is null.
            if (videoAd != null){
                videoAd.load(this);
            } else if (interstitialAd != null){
                interstitialAd.load(this);
            }
        } else{
            LogUtils.d(TAG, "[RewardVideoAdLoadTask info error] "+adInfo);
            timeoutHandler.removeCallbacksAndMessages(null);
            if (listener != null){
                // With no info the task fails at once with code -1 and passes the null info on.
                listener.onLoadFailed(-1,"info error",adInfo);
                listener = null;
            }
        }
    }

    // Reports a failure if the ad has not answered within the load timeout
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Only the what value posted by load() counts. The log line is written even if the
            // listener has already reported.
            if (msg.what == 9999){
                LogUtils.e(TAG, "[RewardVideoAdLoadTask loadTimeOut] "+adInfo);
                if (listener != null){
                    listener.onLoadFailed(-1,"load time out",adInfo);
                    listener = null;
                }
            }
        }
    };

    @Override
    public void onAdError(int platErrorCode, String platErrorMsg) {
        LogUtils.d(TAG, "[RewardVideoAdLoadTask onAdError] "+adInfo);
        // Cancelling the pending timeout keeps it from logging a timeout for a task that has
        // already answered.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (listener != null){
            listener.onLoadFailed(platErrorCode,platErrorMsg,adInfo);
            listener = null;
        }
    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(TAG, "[RewardVideoAdLoadTask onAdLoaded] "+adInfo);
        timeoutHandler.removeCallbacksAndMessages(null);
        if (listener != null){
            listener.onLoadSucceeded(adInfo);
            listener = null;
        }
    }

    /**
     * Receives the platform's code and message, or -1 with "info error" or "load time out" when
     * this task decides the failure itself.
     */
    public interface LoadListener{
        void onLoadSucceeded(RewardVideoAdInfo adInfo);
        void onLoadFailed(int platErrorCode, String platErrorMsg, RewardVideoAdInfo adInfo);
    }
}
