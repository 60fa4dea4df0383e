/*
 * Shows a test native ad inside a container that the caller passes to show. It builds the same
 * background, close and logo images as the test interstitial. On show it moves that layout into
 * the container, fires onAdShow and clears ready. The close image, hide and destroy all go through
 * closeAd, which hides the layout, empties and hides the container, and fires onAdClose once per
 * show. load succeeds synchronously, and every callback uses AdPlatform.TEST with the
 * constructor's position id.
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.utils.DimensUtils;

import java.util.Random;

/**
 * 模拟展示原生广告
 */
public class MockNativeAd implements INativeAd {
    private RelativeLayout layout;
    private INativeAdListener listener;
    /**
     * The container from the latest show; closeAd empties and hides it.
     */
    private ViewGroup container;
    private final String posId;
    private boolean ready;
    /**
     * Guards closeAd so onAdClose fires once per show, even when the close image is tapped and
     * hide or destroy follows.
     */
    private boolean shown;

    public MockNativeAd(Activity activity, String posId) {
        this.posId = posId;
        layout = new RelativeLayout(activity);
        ImageView background = new ImageView(activity);
        ImageView closeImage = new ImageView(activity);
        ImageView logoImage = new ImageView(activity);

        int bgId = activity.getResources().getIdentifier("zeus_ads_default_ad_interstitial", "drawable", activity.getPackageName());
        background.setImageResource(bgId);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(background, bgLayoutParams);

        int closeImageId = activity.getResources().getIdentifier("zeus_ads_default_ad_close", "drawable", activity.getPackageName());
        closeImage.setImageResource(closeImageId);
        closeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams closeImageLayoutParams = new RelativeLayout.LayoutParams(DimensUtils.dip2px(activity, 30), DimensUtils.dip2px(activity, 30));
        closeImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(closeImage, closeImageLayoutParams);

        int logoId = activity.getResources().getIdentifier("zeus_ads_default_ad_logo", "drawable", activity.getPackageName());
        logoImage.setImageResource(logoId);
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams logoImageLayoutParams = new RelativeLayout.LayoutParams(DimensUtils.dip2px(activity, 28), DimensUtils.dip2px(activity, 14));
        logoImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(logoImage, logoImageLayoutParams);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(AdPlatform.TEST, MockNativeAd.this.posId);
                }
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
    }

    private void closeAd() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        if (container != null) {
            // Removes every child of the container, not only this ad's layout.
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (shown) {
            shown = false;
            if (listener != null) {
                listener.onAdClose(AdPlatform.TEST,posId);
            }
        }
    }

    @Override
    public void destroy() {
        // closeAd runs before the listener is cleared, so an ad that is showing still reports
        // onAdClose while it is being destroyed.
        closeAd();
        listener = null;
        layout = null;
        container = null;
    }

    @Override
    public void hide() {
        closeAd();
    }

    @Override
    public boolean isReady() {
        // True after load; otherwise true when nextInt(10) is 7, 8 or 9, about 3 times in 10.
        return ready || new Random().nextInt(10) > 6;
    }

    @Override
    public void load(OnAdLoadListener onAdLoadListener) {
        ready = true;
        if (onAdLoadListener != null) {
            onAdLoadListener.onAdLoaded();
        }
    }

    @Override
    public void setAdListener(INativeAdListener adListener) {
        listener = adListener;
    }

    @Override
    public void show(Activity activity, ViewGroup parent, String scene) {
        this.container = parent;
        if (container != null) {
            // The container is cleared first so the ad becomes its only child.
            container.removeAllViews();
            // A View can have only one parent, and addView throws if the child still has one, so
            // the layout is detached from any earlier container first.
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            container.addView(layout);
            layout.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            shown = true;
            if (listener != null) {
                listener.onAdShow(AdPlatform.TEST, posId);
            }
        }
        // Cleared even when parent is null, in which case nothing is shown and no callback fires.
        ready = false;
    }
}
