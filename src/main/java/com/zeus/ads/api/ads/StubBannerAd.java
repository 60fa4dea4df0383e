/*
 * Shows a fixed-size test banner inside a container the caller supplies. The banner is built from
 * three images (background, close button and logo) that are looked up by drawable name at runtime.
 * show reports loaded and then shown, and marks the banner as shown. close is reached from the
 * close image, hide or destroy; it empties and hides the container and reports a close only if the
 * banner was shown. Because of that, repeated hides give one close event. Taps on the banner
 * report a click with the TEST platform and this position id.
 */
package com.zeus.ads.api.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.utils.DimensUtils;

public class StubBannerAd implements IBannerAd {
    private ViewGroup container;
    private String posId;
    private RelativeLayout adLayout;
    /**
     * Built once in the constructor and reused on every show, so the banner always has the same
     * 320 by 56 size.
     */
    private final RelativeLayout.LayoutParams containerParams;
    /**
     * True between a show and the next close; this keeps onAdClose from firing more than once per
     * show.
     */
    private boolean adShown;
    private IBannerAdListener listener;

    public StubBannerAd(Activity activity, String posId, ViewGroup container) {
        this.posId = posId;
        this.container = container;

        containerParams = new RelativeLayout.LayoutParams(DimensUtils.dip2px(activity, 320.0F), DimensUtils.dip2px(activity, 56.0F));
        adLayout = new RelativeLayout(activity);
        ImageView bannerImg = new ImageView(activity);
        ImageView closeImg = new ImageView(activity);
        ImageView logoImg = new ImageView(activity);

        // getIdentifier returns 0 when the app has no drawable with this name.
        int resId = activity.getResources().getIdentifier("zeus_ads_default_ad_banner", "drawable", activity.getPackageName());
        bannerImg.setImageResource(resId);
        bannerImg.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The background fills the layout and is added first, so the close and logo images drawn
        // later sit on top of it.
        adLayout.addView(bannerImg, imgParams);

        int closeId = activity.getResources().getIdentifier("zeus_ads_default_ad_close", "drawable", activity.getPackageName());
        closeImg.setImageResource(closeId);
        closeImg.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DimensUtils.dip2px(activity, 24.0F), DimensUtils.dip2px(activity, 24.0F));
        // Only a right-alignment rule is set, so the 24 by 24 close button sits in the top-right
        // corner.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adLayout.addView(closeImg, closeParams);

        int logoId = activity.getResources().getIdentifier("zeus_ads_default_ad_logo", "drawable", activity.getPackageName());
        logoImg.setImageResource(logoId);
        logoImg.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DimensUtils.dip2px(activity, 28.0F), DimensUtils.dip2px(activity, 14.0F));
        // The 28 by 14 logo sits in the bottom-right corner, under the close button.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLayout.addView(logoImg, logoParams);

        // Taps on the close image are handled by its own listener and do not count as banner
        // clicks.
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(AdPlatform.TEST, StubBannerAd.this.posId);
                }
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void destroy() {
        // The flag and listener are cleared before close, so destroying a shown banner removes it
        // without any onAdClose callback.
        adShown = false;
        listener = null;
        close();
    }

    @Override
    public void hide() {
        close();
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(String scene) {
        // Loaded is reported before the layout is attached; StubZeusBannerAd relies on this
        // callback arriving during show.
        if (null != listener) {
            listener.onAdLoaded();
        }

        // Clearing the container first detaches the layout from an earlier show, because adding a
        // view that still has a parent throws.
        container.removeAllViews();
        container.addView(adLayout, containerParams);
        container.setVisibility(ViewGroup.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);
        if (null != listener) {
            listener.onAdShow(AdPlatform.TEST, posId);
        }

        // Set after onAdShow, so a close triggered inside that callback does not report a close.
        adShown = true;
    }

    private void close() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(ViewGroup.GONE);
        }
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        if (adShown) {
            adShown = false;
            if (null != listener) {
                listener.onAdClose(AdPlatform.TEST, posId);
            }
        }
    }
}
