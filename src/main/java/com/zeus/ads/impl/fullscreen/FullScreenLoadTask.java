/*
 * Loads a single full-screen ad and reports the outcome at most once through LoadTaskCallback.
 * startLoad arms a 10-second timeout and calls load on the ad, passing this object as its
 * OnAdLoadListener. Then onAdLoaded, onAdError or timeout message 9999 reports, and each clears
 * listener, so the first to arrive wins and later ones are ignored.
 */
package com.zeus.ads.impl.fullscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.log.api.LogUtils;

/**
 * @desc: 视频广告加载任务
 */
public class FullScreenLoadTask implements OnAdLoadListener {
    private static final String TAG = FullScreenLoadTask.class.getName();

    private FullScreenAdInfo info;
    private LoadTaskCallback listener;

    /**
     * This handler runs on the main looper, so a timeout failure (code -1, message "load time
     * out") is delivered on the main thread.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9999) {
                LogUtils.e(TAG, "[FullScreenVideoAdLoadTask loadTimeOut] " + info);
                if (listener != null) {
                    listener.onLoadFailed(-1, "load time out", info);
                    listener = null;
                }
            }
        }
    };

    public interface LoadTaskCallback {
        /**
         * 全屏广告加载成功
         */
        void onLoadSuccess(FullScreenAdInfo info);

        /**
         * 全屏广告加载失败
         */
        void onLoadFailed(int code, String msg, FullScreenAdInfo info);
    }

    public FullScreenLoadTask(FullScreenAdInfo info, LoadTaskCallback listener) {
        LogUtils.d(TAG, "[create FullScreenVideoAdLoadTask] " + info);
        this.info = info;
        this.listener = listener;
    }

    /**
     * 执行加载任务
     */
    public void startLoad() {
        if (info != null) {
            // The timeout is armed before load is called, so an ad that never answers still fails
            // after 10 seconds; the success and error callbacks remove it.
            timeoutHandler.sendEmptyMessageDelayed(9999, 10 * 1000);

            IFullScreenVideoAd fullScreenVideoAd = info.getFullScreenVideoAd();
            IInterstitialAd interstitialAd = info.getInterstitialAd();
            // When both ad objects are set, only the full-screen video ad is loaded. When neither
            // is set, nothing loads and the timeout produces the failure.
            if(fullScreenVideoAd != null){
                fullScreenVideoAd.load(this);
            }else if(interstitialAd != null){
                interstitialAd.load(this);
            }

        } else {
            // A null info fails at once with code -1 and the message "info error", without waiting
            // for the timeout.
            LogUtils.d(TAG, "[FullScreenVideoAdLoadTask info error] " + info);
            timeoutHandler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onLoadFailed(-1, "info error", info);
                listener = null;
            }
        }
    }

    @Override
    public void onAdError(int code, String errorMsg) {
        LogUtils.d(TAG, "[FullScreenVideoAdLoadTask onAdError] " + info);
        timeoutHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onLoadFailed(code, errorMsg, info);
            listener = null;
        }
    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(TAG, "[FullScreenVideoAdLoadTask onAdLoaded] " + info);
        timeoutHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onLoadSuccess(info);
            listener = null;
        }
    }
}
