/*
 * Platform native ad: loaded on its own, then shown with the activity and container given on each
 * show call; hide and destroy are separate steps.
 */
package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * <pre>
 *   desc   : 平台原生广告，展示在调用方给的容器里
 * </pre>
 */
public interface INativeAd {

    void load(OnAdLoadListener listener);

    boolean isReady();

    void show(Activity activity, ViewGroup container, String scene);

    void hide();

    void destroy();

    void setAdListener(INativeAdListener listener);
}
