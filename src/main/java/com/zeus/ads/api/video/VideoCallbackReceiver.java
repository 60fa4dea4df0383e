/*
 * Broadcast receiver that keeps a map from callback id to VideoCacheCallback and routes each local
 * video event to the matching callback by its event type. Intents with a different action, a
 * missing event type or id, an unknown event type, or an id with no registered callback are
 * ignored. Because LocalBroadcastManager delivers on the main thread, callbacks run there too.
 */
package com.zeus.ads.api.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class VideoCallbackReceiver extends BroadcastReceiver {
    /**
     * Keyed by callback id, one callback per id; this is a plain HashMap without synchronization.
     */
    private HashMap<String, VideoCacheCallback> callbacks = new HashMap<String, VideoCacheCallback>();

    public void removeCallback(String adId) {
        if (callbacks != null) {
            callbacks.remove(adId);
        }
    }

    /**
     * Putting an id that is already present replaces its earlier callback.
     */
    public void addCallback(String adId, VideoCacheCallback callback) {
        if (callbacks != null) {
            callbacks.put(adId, callback);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both extras are read before the action check; they are only used once the action, type
        // and id checks all pass.
        String eventKey = intent.getStringExtra("event_type");
        String callbackId = intent.getStringExtra("zeus_ads_video_id");

        if ("zeus_ads_video_callback_action".equals(action) && !TextUtils.isEmpty(eventKey)
                && !TextUtils.isEmpty(callbackId)) {
            // Each branch looks up the callback by id and calls the one method for that event
            // type.
            if ("video_play_start".equals(eventKey)) {
                if (callbacks != null) {
                    VideoCacheCallback callback = callbacks.get(callbackId);
                    if (callback != null) {
                        callback.onPlayStart();
                    }
                }
            } else if ("video_click".equals(eventKey)) {
                if (callbacks != null) {
                    VideoCacheCallback callback = callbacks.get(callbackId);
                    if (callback != null) {
                        callback.onClick();
                    }
                }
            } else if ("video_close".equals(eventKey)) {
                if (callbacks != null) {
                    VideoCacheCallback callback = callbacks.get(callbackId);
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            } else if ("video_play_finish".equals(eventKey)) {
                if (callbacks != null) {
                    VideoCacheCallback callback = callbacks.get(callbackId);
                    if (callback != null) {
                        callback.onPlayFinish();
                    }
                }
            } else if ("video_play_error".equals(eventKey)) {
                // Falls back to -1 when the sender supplied no code, and the message may be null.
                int code = intent.getIntExtra("extra_code", -1);
                String msg = intent.getStringExtra("extra_msg");
                if (callbacks != null) {
                    VideoCacheCallback callback = callbacks.get(callbackId);
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                }
            }
        }
    }
}
