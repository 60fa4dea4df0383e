/*
 * Shows a test interstitial ad. The constructor builds a full-size background image, a close
 * button at the top right and a small logo at the bottom right, then places them in a 320 by 280
 * dp dialog. load only marks the ad ready and reports success at once. show opens the dialog and
 * fires onAdShow. The close image, dialog dismissal and destroy all go through closeAd, which
 * hides the layout, dismisses the dialog and fires onAdClose once per show. Every callback reports
 * AdPlatform.TEST with the position id given to the constructor.
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.ui.dialog.BaseDialog;
import com.zeus.ads.api.utils.DimensUtils;

import java.util.Random;

/**
 * 模拟展示插屏广告
 */
public class MockInterstitialAd implements IInterstitialAd {
    /**
     * Built once and reused for every show, so closeAd leaves it GONE and show has to make it
     * visible again.
     */
    private RelativeLayout layout;
    private IInterstitialAdListener listener;
    private String posId;
    private BaseDialog dialog;
    /**
     * Set by load and cleared by show; isReady can still report true by chance while this is
     * false.
     */
    private boolean ready;
    /**
     * True from a successful dialog show until the next closeAd. This makes onAdClose fire once
     * even when closeAd runs twice, for example from the close image and then again from the
     * dialog's dismiss listener.
     */
    private boolean shown;

    public MockInterstitialAd(Activity activity, String posId) {
        this.posId = posId;

        layout = new RelativeLayout(activity);
        ImageView background = new ImageView(activity);
        ImageView closeImage = new ImageView(activity);
        ImageView logoImage = new ImageView(activity);

        // Drawables are looked up by name in the host app's package at run time, so the app must
        // ship resources with these names.
        int bgId = activity.getResources().getIdentifier("zeus_ads_default_ad_interstitial", "drawable", activity.getPackageName());
        background.setImageResource(bgId);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(background, bgLayoutParams);

        int closeImageId = activity.getResources().getIdentifier("zeus_ads_default_ad_close", "drawable", activity.getPackageName());
        closeImage.setImageResource(closeImageId);
        closeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Sizes are given in dp and converted to pixels for this activity's screen.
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

        // A tap anywhere on the layout outside the close image is reported as a click.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(AdPlatform.TEST, MockInterstitialAd.this.posId);
                }
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        setupDialog(activity);
    }

    private void closeAd() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (shown) {
            shown = false;
            if (listener != null) {
                listener.onAdClose(AdPlatform.TEST, posId);
            }
        }
    }

    private void setupDialog(Activity activity) {
        if (layout != null) {
            dialog = new BaseDialog(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DimensUtils.dip2px(activity, 320), DimensUtils.dip2px(activity, 280));
            dialog.addContentView(layout, layoutParams);
            // A dialog dismissed by the back key or a tap outside it closes the ad like its close
            // image does.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    closeAd();
                }
            });
        }
    }

    @Override
    public void destroy() {
        listener = null;
        closeAd();
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public boolean isReady() {
        // True once loaded; otherwise true at random when nextInt(10) returns 7, 8 or 9, about 3
        // times in 10.
        return ready || new Random().nextInt(10) > 6;
    }

    @Override
    public void load(OnAdLoadListener onAdLoadListener) {
        // Success is reported synchronously, before load returns.
        ready = true;
        if (onAdLoadListener != null) {
            onAdLoadListener.onAdLoaded();
        }
    }

    @Override
    public void setAdListener(IInterstitialAdListener adListener) {
        listener = adListener;
    }

    @Override
    public void show(String scene, boolean muteFlag) {
        // Visibility is restored first because closeAd leaves the shared layout GONE.
        layout.setVisibility(View.VISIBLE);
        // If the dialog is already open, nothing is reported again, but ready is still cleared
        // below.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            shown = true;
            if (listener != null) {
                listener.onAdShow(AdPlatform.TEST, posId);
            }
        }
        ready = false;
    }
}
