/*
 * Callbacks for one video's playback: start, click, finish, error with code and message, and
 * close.
 */
package com.zeus.ads.api.video;

/**
 * 视频播放事件回调，VideoCallbackReceiver 按视频 id 分发
 */
public interface VideoCacheCallback {

    void onPlayStart();

    void onClick();

    void onPlayFinish();

    void onError(int code, String msg);

    void onClose();
}
