/*
 * Loads a list of native ads one after another and reports which loaded and which failed in a
 * single LoadCallback call. The constructor wraps each info in a NativeAdLoadTask whose listener
 * records the result. It then either starts the next queued task or, when the queue is empty,
 * finishes. start() arms a 20 s overall timeout and runs the first task. All listeners share the
 * successes and failures lists and the log. The callback is nulled after its first call, so the
 * finish paths and the timeout can report only once.
 */
package com.zeus.ads.impl.nativead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NativeAdLoader {

    private static final String TAG = NativeAdLoader.class.getName();

    /**
     * Every finish path checks this field and clears it, which limits onLoadFinished to a single
     * call.
     */
    private LoadCallback callback;
    private List<NativeAdInfo> infos = new ArrayList<>();
    private List<NativeAdInfo> successes = new ArrayList<>();
    private List<NativeAdInfo> failures = new ArrayList<>();
    /**
     * Holds the tasks still waiting to run. A task leaves the queue when loadNext polls it, so a
     * size of zero inside a listener means the reporting task was the last one.
     */
    private ConcurrentLinkedQueue<NativeAdLoadTask> tasks = new ConcurrentLinkedQueue<>();
    /**
     * Gets one "[platform,PlatCode=..,PlatMsg=..]" line per failure and is handed to the callback
     * as a single string.
     */
    private final StringBuilder log;

    public NativeAdLoader(List<NativeAdInfo> adInfos, LoadCallback callback) {
        LogUtils.d(TAG, "[create NativeAdLoader] "+adInfos);
        log = new StringBuilder();
        this.callback = callback;
        // With null or empty input, the callback fires synchronously inside the constructor with
        // empty lists and an empty log. A later start() finds no task, and its finish path sees
        // the callback already null.
        if (adInfos != null && adInfos.size() > 0) {
            infos.addAll(adInfos);
            tasks.clear();
            for ( NativeAdInfo adInfo : infos) {
                tasks.offer(new NativeAdLoadTask(adInfo, new NativeAdLoadTask.LoadListener() {
                    @Override
                    public void onLoadFailed(int platErrorCode, String platErrorMsg, NativeAdInfo adInfo) {
                        LogUtils.e(TAG, "[" + adInfo.getPlatform().getValue() + " native ad failed] " +
                                "PlatCode=" + platErrorCode + ",PlatMsg=" + platErrorMsg);
                        log.append("[").append(adInfo.getPlatform().getValue()).append(",PlatCode=").append(platErrorCode).append(",PlatMsg=").append(platErrorMsg).append("]\n");
                        failures.add(adInfo);
                        // Example with infos A, B, C: start polls A, leaving 2 queued. A fails, so
                        // loadNext polls B, leaving 1. B succeeds, so C is polled, leaving 0. When
                        // C reports, size is 0 and the run finishes with every result recorded.
                        if (tasks.size() == 0){
                            // Removing the overall timeout here keeps it from firing, and logging
                            // a timeout, after the run has finished.
                            timeoutHandler.removeCallbacksAndMessages(null);
                            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (NativeAdLoader.this.callback != null){
                                        NativeAdLoader.this.callback.onLoadFinished(successes,failures,log.toString());
                                        NativeAdLoader.this.callback = null;
                                    }
                                }
                            });
                        }else{
                            // The next task starts from inside this callback, so tasks run
                            // strictly one at a time in list order.
                            loadNext();
                        }
                    }

                    @Override
                    public void onLoadSucceeded(NativeAdInfo adInfo) {
                        successes.add(adInfo);
                        if (tasks.size() == 0){
                            timeoutHandler.removeCallbacksAndMessages(null);
                            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (NativeAdLoader.this.callback != null){
                                        NativeAdLoader.this.callback.onLoadFinished(successes,failures,log.toString());
                                        NativeAdLoader.this.callback = null;
                                    }
                                }
                            });
                        }else{
                            loadNext();
                        }
                    }
                }));
            }
        }else{
            if (this.callback != null){
                this.callback.onLoadFinished(successes,failures,log.toString());
                this.callback = null;
            }
        }
    }

    /**
     * Starts the next queued task. When the queue is empty, it finishes the run instead.
     */
    private void loadNext() {
        NativeAdLoadTask task = tasks.poll();
        if (task != null){
            task.load();
        } else{
            // Reached when start() runs on an empty queue, for example after the constructor has
            // already reported empty input.
            timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null){
                        callback.onLoadFinished(successes,failures,log.toString());
                        callback = null;
                    }
                }
            });
        }
    }

    public void start(){
        // The 20 s limit covers the whole run, while each task has its own 10 s limit. If every
        // task times out, this limit is reached about when the second task's limit is, so results
        // from a third task onward arrive after the callback has been used.
        timeoutHandler.sendEmptyMessageDelayed(8888,20000);
        loadNext();
    }

    // Finishes with whatever has been collected once the overall timeout expires
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // After this report, later tasks keep running. Their results still go into the same
            // lists that were handed to the callback, and the finish path later finds the callback
            // null.
            if (msg.what == 8888){
                LogUtils.e(TAG, "[NativeAdLoader loadTimeOut] ");
                if (callback != null){
                    callback.onLoadFinished(successes,failures,log.toString());
                    callback = null;
                }
            }
        }
    };

    /**
     * Called at most once, with the loader's own result lists.
     */
    public interface LoadCallback{
        void onLoadFinished(List<NativeAdInfo> successes, List<NativeAdInfo> failures, String log);
    }
}
