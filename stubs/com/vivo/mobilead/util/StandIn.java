/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;

/**
 * What the stand-in ads share: answers on the main looper and the placeholder ad, one solid shape
 * with the word AD and a close control X.
 */
public final class StandIn {

    public static final int NOT_INIT_CODE = 40001;
    public static final String NOT_INIT_MSG = "vivo ad sdk is not initialised";
    /** How long a stand-in video plays before it reports its completion. */
    public static final long VIDEO_MS = 5000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    /** Answers a load on the main looper: ready once the SDK was initialised, else failed. */
    public static void load(String posId, Runnable ready, Runnable failed) {
        boolean init = VivoAdManager.getInstance().isInit();
        VOpenLog.d("load " + posId + (init ? " ready" : " failed: " + NOT_INIT_MSG));
        MAIN.post(init ? ready : failed);
    }

    public static void post(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /** The ad itself: a tap on it runs onClick. */
    public static TextView placeholder(Context context, int color, String text, Runnable onClick) {
        TextView ad = new TextView(context);
        ad.setText(text);
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(20);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(v -> onClick.run());
        return ad;
    }

    /** Frames the ad with a close control X at its top right, which runs onClose. */
    public static FrameLayout withClose(View ad, Runnable onClose) {
        Context context = ad.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = placeholder(context, Color.DKGRAY, "X", onClose);
        int size = dp(context, 32);
        frame.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return frame;
    }

    /**
     * Puts a full-screen ad over the activity's content. Its close control removes it and runs
     * onClose once; the returned action does the same, for ads that close themselves.
     */
    public static Runnable overlay(Activity activity, int color, String text, Runnable onClick, Runnable onClose) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View[] shown = new View[1];
        Runnable close = () -> {
            if (shown[0].getParent() != null) {
                content.removeView(shown[0]);
                onClose.run();
            }
        };
        shown[0] = withClose(placeholder(activity, color, text, onClick), close);
        content.addView(shown[0], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return close;
    }
}
