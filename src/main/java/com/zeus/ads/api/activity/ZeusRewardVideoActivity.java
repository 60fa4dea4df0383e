/*
 * Plays the video described by a VideoAdData that arrives in the launching Intent under
 * "video_data", and reports what happens to it through VideoCacheManager, keyed by the video id.
 * onCreate checks the data, builds the view tree in code and starts asynchronous preparation. The
 * MediaPlayer callbacks then start playback, mark completion or route errors into onPlayError, and
 * both completion and error reveal the close button. The flags prepared, completed and closed are
 * shared between these callbacks and the activity lifecycle: pause and resume act only on a
 * prepared player, resume stops once completed is set, and closed keeps the close event from being
 * sent twice by closeAd and onDestroy.
 */
package com.zeus.ads.api.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.ads.api.entity.VideoAdData;
import com.zeus.ads.api.surface.RatioSurfaceView;
import com.zeus.ads.api.surface.WeakSurfaceCallback;
import com.zeus.ads.api.utils.DimensUtils;
import com.zeus.ads.api.video.VideoCacheManager;

/**
 * 视频广告播放页：播放 VideoAdData 的视频，播放事件通过 VideoCacheManager 按视频 id 回调给广告
 */
public class ZeusRewardVideoActivity extends Activity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = ZeusRewardVideoActivity.class.getName();

    /**
     * Null when the extra is missing or holds another type; in that case onCreate returns before
     * any method below reads it.
     */
    private VideoAdData videoData;
    /**
     * A null or empty id suppresses the error and close events, but the click, start and finish
     * events are sent with it as it is.
     */
    private String videoId;
    private MediaPlayer mediaPlayer;
    private RatioSurfaceView surfaceView;
    private TextView closeView;
    /**
     * Set in onPrepared; onPause and onResume check it so they never drive a player that has not
     * been prepared.
     */
    private boolean prepared;
    /**
     * Set on finish and on error, which stops onResume from restarting playback afterwards.
     */
    private boolean completed;
    /**
     * Set by the first close report that has a non-empty id, so the close reaches the ad at most
     * once.
     */
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns null when the extra is absent, and the instanceof test below turns both null and
        // a wrong type into null.
        Object data = getIntent().getSerializableExtra("video_data");
        videoData = data instanceof VideoAdData ? (VideoAdData) data : null;
        Log.d(TAG, "[video ad data] " + videoData);
        videoId = videoData != null ? videoData.getVideoId() : null;
        if (videoData == null || TextUtils.isEmpty(videoData.getVideoUrl())) {
            // Nothing to play: the ad hears an error and a close, so it is not left waiting.
            onPlayError(-1, "video data is invalid");
            closeAd();
            // Returning here skips setContentView, so closeView stays null and the showClose call
            // made inside onPlayError does nothing.
            return;
        }
        // The views must exist before preparation, because the size listener uses surfaceView and
        // the surface callback is registered in createContentView.
        setContentView(createContentView());
        preparePlayer();
    }

    private View createContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // A tap anywhere on the ad, except on the close button, is a click.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCacheManager.sendVideoClickEvent(ZeusRewardVideoActivity.this, videoId);
            }
        });

        surfaceView = new RatioSurfaceView(this);
        surfaceView.getHolder().addCallback(new WeakSurfaceCallback(this));
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout infoLayout = new LinearLayout(this);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        // ARGB value: black with alpha 0x99 (153 of 255), so the video shows through the text
        // panel.
        infoLayout.setBackgroundColor(0x99000000);
        // The same value pads the panel, sets the close button margins, and gives half of itself
        // to the button's vertical padding: with 36 px, the button gets 36 px on the sides and 18
        // px on top and bottom.
        int padding = DimensUtils.dip2px(this, 12);
        infoLayout.setPadding(padding, padding, padding, padding);
        infoLayout.addView(createText(videoData.getGameName(), 18, true));
        infoLayout.addView(createText(videoData.getTitle(), 15, false));
        infoLayout.addView(createText(videoData.getDesc(), 13, false));
        root.addView(infoLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Only the label depends on canSkip here; showClose later switches it to "关闭" in every
        // case.
        closeView = createText(videoData.isCanSkip() ? "跳过" : "关闭", 14, false);
        closeView.setBackgroundColor(0x80000000);
        closeView.setPadding(padding, padding / 2, padding, padding / 2);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        // Only a skippable video can be left before it has played.
        closeView.setVisibility(videoData.isCanSkip() ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        closeParams.setMargins(padding, padding, padding, padding);
        root.addView(closeView, closeParams);
        return root;
    }

    /**
     * sizeSp goes to setTextSize(float), which reads the value in sp units.
     */
    private TextView createText(String text, int sizeSp, boolean bold) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(sizeSp);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    /**
     * The listeners are set before prepareAsync. That call returns at once, and the outcome
     * arrives later through onPrepared or onError.
     */
    private void preparePlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Called once the video dimensions are known; surfaceView is already set because
                // the content view was built first.
                surfaceView.setVideoSize(width, height);
            }
        });
        try {
            mediaPlayer.setDataSource(videoData.getVideoUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "[video prepare failed] " + videoData.getVideoUrl(), e);
            onPlayError(-1, "video prepare failed: " + e.getMessage());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before start so that a later onPause can pause the player.
        prepared = true;
        mp.start();
        VideoCacheManager.sendVideoPlayStartEvent(this, videoId);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        VideoCacheManager.sendVideoPlayFinishEvent(this, videoId);
        // The close button appears even for a video that cannot be skipped, now that it has played
        // to the end.
        showClose();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onPlayError(what, "video play error: what=" + what + ",extra=" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, which would send a finish event.
        return true;
    }

    private void onPlayError(int code, String msg) {
        Log.e(TAG, "[video play error] code=" + code + ",msg=" + msg);
        // A failed video never completes, so no play finish is reported and it can be closed.
        completed = true;
        if (!TextUtils.isEmpty(videoId)) {
            VideoCacheManager.sendVideoPlayErrorEvent(this, videoId, code, msg);
        }
        showClose();
    }

    private void showClose() {
        // Null when the error happens in onCreate before the views exist.
        if (closeView != null) {
            closeView.setText("关闭");
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the close once, whether it comes from the button, the back key or the activity
     * ending.
     */
    private void closeAd() {
        // The close is reported before finish; onDestroy reports again, but the closed flag turns
        // that second call into nothing.
        reportClose();
        finish();
    }

    private void reportClose() {
        // With an empty id no event is sent and closed stays false, so a later call also sends
        // nothing.
        if (!closed && !TextUtils.isEmpty(videoId)) {
            closed = true;
            VideoCacheManager.sendVideoCloseEvent(this, videoId);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key works like the close button, and only when it is shown.
        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
            closeAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a prepared, unfinished, paused player. After a completion or an error,
        // playback is never restarted.
        if (mediaPlayer != null && prepared && !completed && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the activity is hidden; onResume picks it up again.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers an activity that ends without closeAd, such as one finished by the system; if
        // closeAd already reported, this does nothing.
        reportClose();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so that the surface callbacks and lifecycle methods that run after release
            // skip the player.
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The player draws only once the surface exists; until then it has no display.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Detaches the player so it stops rendering into a surface that is being destroyed.
            mediaPlayer.setDisplay(null);
        }
    }
}
