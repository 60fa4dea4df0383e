/*
 * Loads reward video entries one after another, reward video ads first, and reports the loaded and
 * failed entries in one LoadCallback call. The constructor reorders the input into infos and wraps
 * each entry in a RewardVideoAdLoadTask. Each task's listener records its result, then starts the
 * next queued task or finishes when the queue is empty. start() arms a 20 s overall timeout and
 * runs the first task. The result lists and the log are shared by all listeners, and the callback
 * is nulled after its first use so only one report goes out.
 */
package com.zeus.ads.impl.rewardvideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RewardVideoAdLoader {

    private static final String TAG = RewardVideoAdLoader.class.getName();

    /**
     * Every finish path checks this field and clears it, which limits onLoadFinished to a single
     * call.
     */
    private LoadCallback callback;
    private List<RewardVideoAdInfo> infos = new ArrayList<>();
    private List<RewardVideoAdInfo> successes = new ArrayList<>();
    private List<RewardVideoAdInfo> failures = new ArrayList<>();
    /**
     * A size of zero inside a listener means the reporting task was the last one, because loadNext
     * removes each task as it starts it.
     */
    private ConcurrentLinkedQueue<RewardVideoAdLoadTask> tasks = new ConcurrentLinkedQueue<>();
    /**
     * Gets one "[platform,PlatCode=..,PlatMsg=..]" line per failure and is handed to the callback
     * as a single string.
     */
    private final StringBuilder log;

    public RewardVideoAdLoader(List<RewardVideoAdInfo> adInfos, LoadCallback callback) {
        LogUtils.d(TAG, "[create RewardVideoAdLoader] "+adInfos);
        log = new StringBuilder();
        this.callback = callback;
        infos.clear();
        if (adInfos != null && adInfos.size() > 0) {

            // Reward video ads are queued first, interstitial ads after them
            for ( RewardVideoAdInfo adInfo : adInfos ) {
                // An entry with both ads set is added in both passes, so it is queued twice. An
                // entry with neither ad is skipped. Example: input [I1 interstitial, V1 video, B
                // both] gives infos [V1, B, I1, B].
                if (adInfo.getRewardVideoAd() != null){
                    infos.add(adInfo);
                }
            }

            for ( RewardVideoAdInfo adInfo : adInfos ) {
                if (adInfo.getInterstitialAd() != null){
                    infos.add(adInfo);
                }
            }

            // If every entry was skipped, the queue stays empty and nothing is reported until
            // start(), whose loadNext finishes with empty lists.
            tasks.clear();
            for ( RewardVideoAdInfo adInfo : infos) {
                tasks.offer(new RewardVideoAdLoadTask(adInfo, new RewardVideoAdLoadTask.LoadListener() {
                    @Override
                    public void onLoadFailed(int platErrorCode, String platErrorMsg, RewardVideoAdInfo adInfo) {
                        LogUtils.e(TAG, "[" + adInfo.getPlatform().getValue() + " video ad failed] "
                                +"PlatCode="+platErrorCode+",PlatMsg="+platErrorMsg);

                        RewardVideoAdLoader.this.log.append("[").append(adInfo.getPlatform().getValue()).append(",PlatCode=").append(platErrorCode).append(",PlatMsg=").append(platErrorMsg).append("]\n");

                        failures.add(adInfo);
                        // Example with queue [V1, I1]: V1 is polled, leaving 1 queued. V1 fails,
                        // so loadNext polls I1, leaving 0. When I1 reports, size is 0 and the run
                        // finishes.
                        if (tasks.size() == 0){
                            timeoutHandler.removeCallbacksAndMessages(null);
                            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (RewardVideoAdLoader.this.callback != null){
                                        RewardVideoAdLoader.this.callback.onLoadFinished(successes,failures, RewardVideoAdLoader.this.log.toString());
                                        RewardVideoAdLoader.this.callback = null;
                                    }
                                }
                            });
                        }else{
                            // The next task starts from inside this callback, so entries load
                            // strictly one at a time in queue order.
                            loadNext();
                        }
                    }

                    @Override
                    public void onLoadSucceeded(RewardVideoAdInfo adInfo) {
                        successes.add(adInfo);
                        if (tasks.size() == 0){
                            timeoutHandler.removeCallbacksAndMessages(null);
                            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (RewardVideoAdLoader.this.callback != null){
                                        RewardVideoAdLoader.this.callback.onLoadFinished(successes,failures, RewardVideoAdLoader.this.log.toString());
                                        RewardVideoAdLoader.this.callback = null;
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
            // With null or empty input, the callback fires synchronously in the constructor with
            // empty lists. A later start() then finds the callback null.
            if (this.callback != null){
                this.callback.onLoadFinished(successes,failures,log.toString());
                this.callback = null;
            }
        }
    }


    private void loadNext() {
        RewardVideoAdLoadTask task = tasks.poll();
        if (task != null){
            task.load();
        } else{
            // Reached when start() runs on an empty queue, either after empty input or after every
            // entry was filtered out.
            timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (RewardVideoAdLoader.this.callback != null){
                        RewardVideoAdLoader.this.callback.onLoadFinished(successes,failures,RewardVideoAdLoader.this.log.toString());
                        RewardVideoAdLoader.this.callback = null;
                    }
                }
            });
        }
    }

    public void start(){
        // The 20 s limit covers the whole run, while each task has its own 10 s limit. If every
        // task times out, this limit is reached about when the second task's limit is.
        timeoutHandler.sendEmptyMessageDelayed(8888,20000);
        loadNext();
    }

    // Finishes with whatever has been collected once the overall timeout expires
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Reports copies of the partial results and drops the tasks not yet started; a task
            // still loading is ignored afterwards.
            if (msg.what == 8888){
                LogUtils.e(TAG, "[RewardVideoAdLoader loadTimeOut] ");
                tasks.clear();
                if (RewardVideoAdLoader.this.callback != null){
                    // The copies keep the reported lists fixed, because a still-running task's
                    // listener may append to successes or failures afterwards.
                    RewardVideoAdLoader.this.callback.onLoadFinished(new ArrayList<>(successes),new ArrayList<>(failures),RewardVideoAdLoader.this.log.toString());
                    RewardVideoAdLoader.this.callback = null;
                }
            }
        }
    };

    /**
     * Called at most once per loader.
     */
    public interface LoadCallback{
        void onLoadFinished(List<RewardVideoAdInfo> successes, List<RewardVideoAdInfo> failures, String log);
    }
}
