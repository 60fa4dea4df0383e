/*
 * Loads a list of full-screen ads one at a time and reports once which of them succeeded and which
 * failed. The constructor wraps each entry in a FullScreenLoadTask queued in pendingTasks.
 * startLoad arms a 20-second batch timeout and starts the first task, and each task's success or
 * failure callback starts the next until the queue is empty. The listener is nulled after its
 * first call, so whichever comes first, a drained queue or the batch timeout, does the reporting.
 * startLoad must be called after construction, except that a null or empty input list reports at
 * once from the constructor.
 */
package com.zeus.ads.impl.fullscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @desc: 视频广告加载器
 */
public class FullScreenAdLoader {
    private static final String TAG = FullScreenAdLoader.class.getName();

    private FullScreenLoaderCallback listener;
    /**
     * Entries with a full-screen video ad come first, then entries with an interstitial ad, each
     * group in input order.
     */
    private List<FullScreenAdInfo> videoAds = new ArrayList<>();
    /**
     * The task callbacks fill this list. A normal finish hands the listener these live lists,
     * while the batch timeout hands it copies.
     */
    private List<FullScreenAdInfo> loadedAds = new ArrayList<>();
    private List<FullScreenAdInfo> failedAds = new ArrayList<>();
    /**
     * Holds one line per failure, in the form [platform,PlatCode=code,PlatMsg=msg], and becomes
     * the listener's error text.
     */
    private final StringBuilder errorLog;

    private ConcurrentLinkedQueue<FullScreenLoadTask> pendingTasks = new ConcurrentLinkedQueue<>();

    /**
     * Message 8888 ends the whole batch after 20 seconds, reporting copies of whatever has finished
     * so far; the tasks not yet started are dropped.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8888) {
                LogUtils.e(TAG, "[FullScreenVideoAdLoader loadTimeOut] ");
                // With the queue cleared, a task still running finds it empty when it finishes and
                // starts nothing more; its report is dropped because listener is already null.
                pendingTasks.clear();
                if (listener != null) {
                    listener.onLoadFinished(new ArrayList<>(loadedAds), new ArrayList<>(failedAds),
                            errorLog.toString());
                    listener = null;
                }
            }
        }
    };

    public interface FullScreenLoaderCallback {
        /**
         * 全屏广告加载回调
         *
         * @param loadedAds 加载成功的数据
         * @param failedAds 加载失败的数据
         * @param error     失败log
         */
        void onLoadFinished(List<FullScreenAdInfo> loadedAds, List<FullScreenAdInfo> failedAds, String error);
    }

    public FullScreenAdLoader(List<FullScreenAdInfo> ads, FullScreenLoaderCallback listener) {
        LogUtils.d(TAG, "[create FullScreenVideoAdLoader] " + ads);
        errorLog = new StringBuilder();
        this.listener = listener;
        videoAds.clear();

        // For example, the input [A(video), B(interstitial), C(video)] queues A, then C, then B.
        if (ads != null && ads.size() > 0) {
            for (FullScreenAdInfo adInfo : ads) {
                if (adInfo.getFullScreenVideoAd() != null) {
                    videoAds.add(adInfo);
                }
            }

            for (FullScreenAdInfo adInfo : ads) {
                if (adInfo.getInterstitialAd() != null) {
                    videoAds.add(adInfo);
                }
            }

            pendingTasks.clear();
            for (FullScreenAdInfo adInfo : videoAds) {
                FullScreenLoadTask adLoadTask = new FullScreenLoadTask(adInfo, new FullScreenLoadTask.LoadTaskCallback() {
                    @Override
                    public void onLoadSuccess(FullScreenAdInfo info) {
                        loadedAds.add(info);
                        // The task that just finished was already polled, so an empty queue means
                        // it was the last one; the batch timeout is cancelled and the report is
                        // posted to the main thread.
                        if (pendingTasks.size() == 0) {
                            timeoutHandler.removeCallbacksAndMessages(null);
                            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (FullScreenAdLoader.this.listener != null) {
                                        FullScreenAdLoader.this.listener.onLoadFinished(loadedAds, failedAds, errorLog.toString());
                                        FullScreenAdLoader.this.listener = null;
                                    }
                                }
                            });
                        } else {
                            loadNext();
                        }
                    }

                    @Override
                    public void onLoadFailed(int code, String msg, FullScreenAdInfo info) {
                        // A failure, including a per-task timeout, is logged and recorded, and the
                        // batch goes on to try the next task.
                        LogUtils.e(TAG, "[" + info.getPlatform().getValue() + " fullscreen video ad failed] PlatCode=" + code + ",PlatMsg=" + msg);
                        errorLog.append("[")
                                .append(info.getPlatform().getValue())
                                .append(",PlatCode=")
                                .append(code)
                                .append(",PlatMsg=")
                                .append(msg)
                                .append("]\n");
                        failedAds.add(info);

                        if (pendingTasks.size() == 0) {
                            timeoutHandler.removeCallbacksAndMessages(null);
                            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (FullScreenAdLoader.this.listener != null) {
                                        FullScreenAdLoader.this.listener.onLoadFinished(loadedAds, failedAds, errorLog.toString());
                                        FullScreenAdLoader.this.listener = null;
                                    }
                                }
                            });
                        } else {
                            loadNext();
                        }
                    }
                });

                pendingTasks.offer(adLoadTask);
            }
        } else {
            // With no ads, the listener is called synchronously inside the constructor, before
            // startLoad, with empty lists and empty error text.
            if (this.listener != null) {
                this.listener.onLoadFinished(loadedAds, failedAds, errorLog.toString());
                this.listener = null;
            }
        }
    }

    private void loadNext() {
        // Only one task runs at a time, because the next task is started from the previous task's
        // callback.
        FullScreenLoadTask adLoadTask = pendingTasks.poll();
        if (adLoadTask != null) {
            adLoadTask.startLoad();
        } else {
            // This branch runs when no task remains at poll time, and it reports through the same
            // once-only listener check as the callbacks.
            timeoutHandler.removeCallbacksAndMessages(null);

            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadFinished(loadedAds, failedAds, errorLog.toString());
                        listener = null;
                    }
                }
            });
        }
    }

    /**
     * 开始加载
     */
    public void startLoad() {
        // The 20-second limit covers the whole batch while each task has its own 10 seconds. For
        // example, if two tasks both time out, 20 s have passed and the batch report fires before
        // a third task can finish.
        timeoutHandler.sendEmptyMessageDelayed(8888, 20 * 1000);

        loadNext();
    }
}
