/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.ad.nativead;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

/**
 * One self-rendered native ad: texts and image addresses for the app to draw. The stand-in's
 * images are not served anywhere, so an image load of them fails and leaves the app's own view.
 */
public class NativeResponse {

    private static final String IMAGE_BASE = "file:///android_asset/vivo_stand_in_ad/";

    private final NativeAdListener mListener;

    public NativeResponse(NativeAdListener listener) {
        mListener = listener;
    }

    public String getTitle() {
        return "Stand-in ad";
    }

    public String getDesc() {
        return "A placeholder ad from the SDK stand-in";
    }

    public String getIconUrl() {
        return IMAGE_BASE + "icon.png";
    }

    public List<String> getImgUrl() {
        return Collections.singletonList(IMAGE_BASE + "image.png");
    }

    /**
     * Binds the drawn ad: it counts as shown, and a tap on clickView reports a click. The stand-in
     * adds no logo of its own, so logoParams are not used.
     */
    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView) {
        clickView.setOnClickListener(v -> mListener.onClick(this));
        mListener.onAdShow(this);
    }
}
