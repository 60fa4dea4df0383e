/*
 * Static helpers for a bundled ad video and its player events. init keeps the application context
 * and registers one local broadcast receiver. It also starts a background thread that copies an
 * asset video into the cache directory. The send methods broadcast a player event tagged with a
 * callback id, and the receiver hands it to the callback that addVideoCallback stored under that
 * id. Callbacks can only be added after init has created the receiver, and
 * unregisterCallbackReceiver drops the receiver and every callback stored in it.
 */
package com.zeus.ads.api.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.log.api.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoCacheManager {
    private static final String TAG = VideoCacheManager.class.getName();
    /**
     * Appended to the app cache directory, giving <cacheDir>/zeus_ads/zeus_ads_video.mp4.
     */
    private static String videoRelativePath = File.separator +
            "zeus_ads" + File.separator + "zeus_ads_video.mp4";
    /**
     * Created on the first init with a non-null context, and set back to null by
     * unregisterCallbackReceiver.
     */
    private static VideoCallbackReceiver receiver;
    /**
     * The application context is stored rather than the given one, so an Activity passed to init
     * is not retained.
     */
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            // Repeated init calls do not register a second receiver, but each call still starts a
            // new copy thread.
            if (receiver == null) {
                receiver = new VideoCallbackReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("zeus_ads_video_callback_action");
                LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);
                Log.d(TAG, "[video player callback receiver register] ");
            }

            // Copy the bundled video from assets into the cache directory once
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The copy runs only when the platform reports that packaging is needed. An
                    // existing file is never overwritten; a copy cut short by an IOException is
                    // deleted, so a later run copies again.
                    if (appContext != null && ZeusPlatform.getInstance().isNeedPackage()) {
                        try {
                            String path = getVideoCachePath(appContext);
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (!file.exists()) {
                                    ensureParentDirectory(path);
                                    try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                                         InputStream inputStream = appContext.getAssets().open("zeus_ads_video.mp4")) {
                                        // Copies in 1024-byte chunks until read reports the end of
                                        // the asset.
                                        byte[] buffer = new byte[1024];

                                        int count = 0;
                                        while ((count = inputStream.read(buffer)) > 0) {
                                            fileOutputStream.write(buffer, 0, count);
                                        }
                                        fileOutputStream.flush();
                                    } catch (IOException e) {
                                        file.delete();
                                        // Rethrown after deleting the partial file so the outer
                                        // handler logs it; the thread then ends.
                                        throw e;
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Ignored when the id is empty or no receiver exists; removing an unknown id does nothing.
     */
    public static void removeVideoCallback(String adId) {
        if (!TextUtils.isEmpty(adId) && receiver != null) {
            receiver.removeCallback(adId);
        }
    }

    /**
     * Returns null for a null context.
     */
    public static String getVideoCachePath(Context context) {
        String result = null;
        if (context != null) {
            result = context.getCacheDir().getAbsolutePath() + videoRelativePath;
        }
        return result;
    }

    /**
     * Cuts at the last separator. For example, "/a/b/c.mp4" becomes "/a/b". A path with no
     * separator, or a null or empty one, is returned unchanged.
     */
    public static String getParentDirectory(String filePath) {
        if (!(filePath == null || filePath.length() == 0)) {
            int offset = filePath.lastIndexOf(File.separator);
            if (offset != -1) {
                filePath = filePath.substring(0, offset);
            }
        }
        return filePath;
    }

    /**
     * The receiver is cleared even when appContext is null, so addVideoCallback is a no-op until
     * init runs again.
     */
    public static void unregisterCallbackReceiver() {
        if (appContext != null && receiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
            Log.d(TAG, "[video player callback receiver unregister] ");
        }
        receiver = null;
    }

    /**
     * Every send method uses the same action and id key that the receiver filters on. A broadcast
     * reaches a callback only if init has registered the receiver in the same process.
     */
    public static void sendVideoCloseEvent(Context context, String callbackId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", callbackId);
        intent.putExtra("event_type", "video_close");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVideoClickEvent(Context context, String callbackId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", callbackId);
        intent.putExtra("event_type", "video_click");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVideoPlayStartEvent(Context context, String callbackId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", callbackId);
        intent.putExtra("event_type", "video_play_start");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVideoPlayFinishEvent(Context context, String callbackId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", callbackId);
        intent.putExtra("event_type", "video_play_finish");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The receiver reads the code with a default of -1 if it is absent.
     */
    public static void sendVideoPlayErrorEvent(Context context, String callbackId, int code, String msg) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", callbackId);
        intent.putExtra("event_type", "video_play_error");
        intent.putExtra("extra_code", code);
        intent.putExtra("extra_msg", msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns false for an empty path, and otherwise true when the parent already is a directory
     * or mkdirs creates it. init ignores this result; a failure then surfaces when the
     * FileOutputStream is opened.
     */
    public static boolean ensureParentDirectory(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        String folderName = getParentDirectory(filePath);

        File folder = new File(folderName);
        LogUtils.d(TAG, "[folderName] " + folderName);
        // && binds tighter than ||, so mkdirs runs only when no directory exists yet.
        return folder.exists() && folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Silently ignored when the id is empty, the callback is null, or init has not yet run; a
     * second add with the same id replaces the first callback.
     */
    public static void addVideoCallback(String callbackId, VideoCacheCallback callback) {
        if (!TextUtils.isEmpty(callbackId)) {
            if (callback != null && receiver != null) {
                receiver.addCallback(callbackId, callback);
            }
        }
    }
}
