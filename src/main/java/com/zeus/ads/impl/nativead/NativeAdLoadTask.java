/*
 * Loads a single native ad and reports its outcome to a LoadListener at most once. load() arms a
 * 10 s timeout on a main-thread handler and asks the info's INativeAd to load, with this task as
 * its OnAdLoadListener. onAdLoaded, onAdError or the timeout then reports, and whichever comes
 * first nulls the listener so the other two are dropped.
 */
package com.zeus.ads.impl.nativead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.log.api.LogUtils;

public class NativeAdLoadTask implements OnAdLoadListener {

    private static final String TAG = NativeAdLoadTask.class.getName();

    private NativeAdInfo adInfo;
    /**
     * Set to null after the first report, so null means this task has already delivered its
     * result.
     */
    private LoadListener listener;

    public NativeAdLoadTask(NativeAdInfo adInfo, LoadListener listener) {
        LogUtils.d(TAG, "[create NativeAdLoadTask] "+adInfo);
        this.adInfo = adInfo;
        this.listener = listener;
    }

    public void load(){
        if (adInfo != null){
            // Armed before the ad load so that a platform that never calls back still produces a
            // failure after 10 s. If the info holds no ad, this timeout is the only thing that
            // ends the task.
            timeoutHandler.sendEmptyMessageDelayed(9999,10000);
            INativeAd ad = adInfo.getNativeAd();
            if (ad != null){
                ad.load(this);
            }
        } else{
            LogUtils.d(TAG, "[NativeAdLoadTask info error] "+adInfo);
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
            // Only the what value posted by load() counts. The log line below is written even if
            // the listener has already reported.
            if (msg.what == 9999){
                LogUtils.e(TAG, "[NativeAdLoadTask loadTimeOut] "+adInfo);
                if (listener != null){
                    listener.onLoadFailed(-1,"load time out",adInfo);
                    listener = null;
                }
            }
        }
    };

    @Override
    public void onAdError(int platErrorCode, String platErrorMsg) {
        LogUtils.d(TAG, "[NativeAdLoadTask onAdError] "+adInfo);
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
        LogUtils.d(TAG, "[NativeAdLoadTask onAdLoaded] "+adInfo);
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
        void onLoadSucceeded(NativeAdInfo adInfo);
        void onLoadFailed(int platErrorCode, String platErrorMsg, NativeAdInfo adInfo);
    }
}
