/*
 * Shows a vivo native ad as a banner inside a host-supplied container and reloads it every 30
 * seconds while it stays on screen. The constructor inflates one prebuilt layout and looks up its
 * child views by resource name. It then keeps the layout hidden until an ad arrives. Public show
 * records the scene and starts a request. The SDK callback stores the first response in a pending
 * field, and the private show moves it into the shown field and fills either the single-image
 * layout or the icon-plus-text layout. Showing schedules the next reload on a main-thread handler,
 * while hide and destroy clear the handler, drop the ad object so late callbacks are ignored, and
 * empty the container.
 */
package com.zeus.ads.vivo;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.List;

/**
 * vivoNativeBannerAd
 */
public class VivoNativeBannerAd implements IBannerAd {

    private static final String TAG = VivoNativeBannerAd.class.getName();

    /**
     * Message code for the periodic reload; it is the only message this class posts to the
     * handler.
     */
    private static final int WHAT_REFRESH_BANNER = 1;

    /**
     * Runs on the main looper, so the reload it triggers, and the view changes that follow, start
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_REFRESH_BANNER) {
                loadAd();
            }
        }
    };

    /**
     * Set to null by destroy, after which loadAd refuses to request.
     */
    private Activity mActivity;
    private String mPosId;
    private ViewGroup mContainer;

    /**
     * Ad object of the latest request; null means hidden or destroyed, and the listener callbacks
     * test it to drop results that arrive after that.
     */
    private VivoNativeAd mNativeAd;
    /**
     * Response currently drawn and registered on the layout; cleared on hide.
     */
    private NativeResponse mNativeAdData;
    /**
     * Response just delivered by onADLoaded and waiting for the private show, which always clears
     * it once it has been consumed or rejected.
     */
    private NativeResponse mNativeAdDataTemp;
    private VivoNativeAdContainer mNativeAdContainer;
    private ImageView mNativeAdIcon;

    /**
     * Group holding the icon, title, description and button views, used when all three text fields
     * are present.
     */
    private View mNativeAdType2;
    private TextView mNativeAdTitle;
    private TextView mNativeAdDesc;
    private Button mNativeAdClickBtn;

    /**
     * Single large image used when the text fields are incomplete; it and the text group are never
     * visible together after a show.
     */
    private ImageView mNativeAdType1;
    private ImageView mNativeAdLogo;

    /**
     * Left (2) and right (3) close buttons, matching closeSite values 2 and 3 in showCloseBtn;
     * either one hides the banner and reports a close.
     */
    private ImageView mNativeAdClose2;
    private ImageView mNativeAdClose3;
    private ImageView mNativeAdCloseDefault;

    /**
     * True between a successful showNativeAd and the next hideNativeAd, and it ensures onAdClose
     * fires at most once per shown banner.
     */
    private boolean mShowing;
    /**
     * True from loadAd until the first result callback, so each request is reported to analytics
     * as a success or failure just once.
     */
    private boolean mLoadingAd;
    private IBannerAdListener mListener;

    /**
     * Drawable ids found by name at init; 0 means the resource is absent, and showCloseBtn then
     * keeps the button's existing image.
     */
    private int mNormalLeftCloseBtn;
    private int mNormalRightCloseBtn;
    private int mSpecialCloseBtn;

    /**
     * Scene passed to the public show; periodic reloads reuse it for their analytics events.
     */
    private String mScene;

    public VivoNativeBannerAd(Activity activity, String posId, ViewGroup bannerContainer) {
        this.mActivity = activity;
        this.mPosId = posId;
        this.mContainer = bannerContainer;
        init(activity);
    }

    /**
     * Looks up every view and drawable by name through getIdentifier, so the layout and ids must
     * exist in the host package under exactly these names.
     */
    private void init(Activity activity) {

        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();

        int bannerAdId = resources.getIdentifier(
                "zeus_ads_vivo_layout_native_banner", "layout", packageName);
        // Inflated without a parent; it is attached to the host container only when an ad is
        // shown, and detached again by removeAllViews.
        mNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(activity).inflate(bannerAdId, null, false);

        int adImgId = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_img", "id", packageName);
        mNativeAdType1 = mNativeAdContainer.findViewById(adImgId);
        // Both content variants start hidden, and the private show makes exactly one of them
        // visible per ad.
        mNativeAdType1.setVisibility(View.GONE);

        int adType2Id = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_type_2", "id", packageName);
        mNativeAdType2 = mNativeAdContainer.findViewById(adType2Id);

        int adIconId = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_icon", "id", packageName);
        mNativeAdIcon = mNativeAdContainer.findViewById(adIconId);

        int adTitleId = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_title", "id", packageName);
        mNativeAdTitle = mNativeAdContainer.findViewById(adTitleId);

        int adDescId = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_desc", "id", packageName);
        mNativeAdDesc = mNativeAdContainer.findViewById(adDescId);

        int adBtnId = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_btn", "id", packageName);
        mNativeAdClickBtn = mNativeAdContainer.findViewById(adBtnId);
        mNativeAdType2.setVisibility(View.GONE);

        int adLogoId = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_logo", "id", packageName);
        mNativeAdLogo = mNativeAdContainer.findViewById(adLogoId);

        // Only the ids are stored here; the images are applied later, when a close button is
        // shown.
        mNormalLeftCloseBtn = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_close_left", "drawable", packageName);
        mNormalRightCloseBtn = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_close_right", "drawable", packageName);
        mSpecialCloseBtn = resources.getIdentifier(
                "zeus_ads_vivo_native_ad_close_special", "drawable", packageName);

        int adClose2Id = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_close_2", "id", packageName);
        mNativeAdClose2 = mNativeAdContainer.findViewById(adClose2Id);
        // A user tap closes with isCloseEvent true, so the listener receives onAdClose.
        mNativeAdClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd(true);
            }
        });
        int adClose3Id = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_close_3", "id", packageName);
        mNativeAdClose3 = mNativeAdContainer.findViewById(adClose3Id);
        mNativeAdClose3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd(true);
            }
        });

        int adCloseDefaultId = resources.getIdentifier(
                "zeus_ads_vivo_native_banner_ad_close_default", "id", packageName);
        mNativeAdCloseDefault = mNativeAdContainer.findViewById(adCloseDefaultId);

        // Close buttons stay hidden until showNativeAd reveals one after a delay.
        hideCloseBtn();

        mNativeAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        this.mListener = listener;
    }

    /**
     * Entry point for callers; the ad appears only after the asynchronous load succeeds, not
     * during this call.
     */
    @Override
    public void show(String scene) {
        this.mScene = scene;
        loadAd();
    }

    /**
     * Sends a fresh request with a new VivoNativeAd each time; it is called from the public show
     * and from the 30-second reload message. It requires a non-null activity and a non-empty
     * position id, and reports error -1 otherwise. That is the case after destroy, but the
     * listener is null by then, so only the log remains.
     */
    private void loadAd() {
        // 加载广告
        if (mActivity == null || TextUtils.isEmpty(mPosId)) {
            LogUtils.e(TAG, "[vivo native banner ad is null] ");
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native banner ad is null.");
            }
            return;
        }
        LogUtils.d(TAG, "[vivo native banner ad posId] " + mPosId);
        mLoadingAd = true;
        // 统计事件
        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("sdk_request_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.NATIVE_BANNER);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        // The request event is sent before the SDK call, so a matching success or failure event
        // follows once a callback arrives.
        ZeusAdsAnalytics.adEvent(adsEventInfo);
        // 加载
        NativeAdParams.Builder builder = new NativeAdParams.Builder(mPosId);
        // Replacing mNativeAd here means a callback from this request passes the null check in the
        // listener even if a banner is already shown.
        mNativeAd = new VivoNativeAd(mActivity, builder.build(),
                new NativeAdListener());
        mNativeAd.loadAd();
    }

    /**
     * Consumes the pending response: it checks that the ad was not hidden or destroyed and that
     * data exists. It then promotes the pending response to the shown one and chooses a layout
     * variant.
     */
    private void show() {
        if (mNativeAd == null) {
            // 广告销毁
            LogUtils.e(TAG, "[vivo native banner ad is destroy] ");
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native banner ad is destroy");
            }
            return;
        }

        if (mNativeAdDataTemp == null) {
            // 数据有误
            LogUtils.e(TAG, "[vivo native banner ad data is error] ");
            if (mListener != null) {
                mListener.onAdError(-1, "vivo native banner ad data is error");
            }
            return;
        }

        mNativeAdData = mNativeAdDataTemp;

        // Without host or layout views nothing can be drawn; the pending response is dropped
        // silently, and no error is reported.
        if (mContainer == null || mNativeAdContainer == null) {
            mNativeAdDataTemp = null;
            return;
        }

        String adImgUrl = null;
        // Only the first image URL is used; a null or empty list leaves adImgUrl null, which
        // forces the text variant or an error.
        if (mNativeAdData.getImgUrl() != null && mNativeAdData.getImgUrl().size() > 0) {
            adImgUrl = mNativeAdData.getImgUrl().get(0);
        }
        String adIconUrl = mNativeAdData.getIconUrl();
        String adTitle = mNativeAdData.getTitle();
        String adDesc = mNativeAdData.getDesc();
        String btnText = "点击安装";

        // Icon, title and description are needed together for the text layout; if any is empty the
        // code falls back to the single image, and if that is also empty it reports an error and
        // draws nothing, so a banner already on screen stays.
        if (TextUtils.isEmpty(adIconUrl) || TextUtils.isEmpty(adTitle) || TextUtils.isEmpty(adDesc)) {
            // 如果图标链接、标题、描述任何一个为NULL，不展示icon和文字
            if (!TextUtils.isEmpty(adImgUrl)) {
                // 图片
                try {
                    // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older
                    // devices skip the check. On newer ones, loading into a destroyed activity is
                    // avoided, and the views are then shown without an image.
                    if (mActivity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mActivity.isDestroyed())) {
                        Glide.with(mActivity).load(adImgUrl).into(mNativeAdType1);
                        Resources resources = mActivity.getResources();
                        int logoId = resources.getIdentifier(
                                "zeus_ads_vivo_native_ad_logo", "drawable", mActivity.getPackageName());
                        mNativeAdLogo.setImageResource(logoId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Visibility is set outside the try block, so a failure in Glide or in the logo
                // lookup still shows the banner, possibly without its picture.
                mNativeAdType1.setVisibility(View.VISIBLE);
                mNativeAdType2.setVisibility(View.GONE);
                showNativeAd();
            } else {
                if (mListener != null) {
                    mListener.onAdError(-1, "vivo native banner ad data is error.");
                }
            }
        } else {
            try {
                if (mActivity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mActivity.isDestroyed())) {
                    Glide.with(mActivity).load(adIconUrl).into(mNativeAdIcon);
                    Resources resources = mActivity.getResources();
                    int logoId = resources.getIdentifier(
                            "zeus_ads_vivo_native_ad_logo", "drawable", mActivity.getPackageName());
                    mNativeAdLogo.setImageResource(logoId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Text fields are set even when the icon load was skipped or threw, so the text layout
            // always shows title and description.
            mNativeAdTitle.setText(adTitle);
            mNativeAdDesc.setText(adDesc);
            mNativeAdClickBtn.setText(btnText);
            mNativeAdType1.setVisibility(View.GONE);
            mNativeAdType2.setVisibility(View.VISIBLE);
            showNativeAd();
        }

        // Reached on both display branches and on the image-missing error path, so the same
        // response is never shown twice.
        mNativeAdDataTemp = null;
    }

    /**
     * Attaches the filled layout to the host and marks it showing. It registers the response,
     * notifies the listener, arms the next reload and logs the show event; callers must set
     * mNativeAdData and the visible variant first.
     */
    private void showNativeAd() {
        mContainer.removeAllViews();
        hideCloseBtn();
        mNativeAdContainer.setVisibility(View.VISIBLE);
        // In landscape the banner takes half the screen width, for example 1920 px wide gives a
        // 960 px banner centred in the container; otherwise it fills the width.
        boolean landscapeGame = ZeusSDK.getInstance().isLandscapeGame();
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        if (landscapeGame) {
            DisplayMetrics metrics = mContainer.getResources().getDisplayMetrics();
            width = metrics.widthPixels / 2;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The container was emptied above, so it holds only this banner; adding it without that
        // step would fail, as the view would still have a parent.
        mContainer.addView(mNativeAdContainer, params);
        mContainer.setVisibility(View.VISIBLE);
        // Shows the right-hand close button with its normal drawable 500 ms later, so there is no
        // close control during the first half second.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showCloseBtn(3, false, false);
            }
        }, 500);

        mShowing = true;
        // Binds the shown response to the layout through the vivo SDK; its clicks come back
        // through NativeAdListener.onClick.
        mNativeAdData.registerView(mNativeAdContainer, null, mNativeAdContainer);
        if (mListener != null) {
            mListener.onAdShow(AdPlatform.VIVO_AD, mPosId);
        }
        // Clearing all pending messages first leaves exactly one reload queued. A reload that
        // fails sends no new message, so reloading stops and the current banner stays up until the
        // next show.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_BANNER, 30 * 1000L);
        }

        // 统计事件
        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.setEventName("show_ad");
        adsEventInfo.setScene(mScene);
        adsEventInfo.setAdType(AdType.NATIVE_BANNER);
        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
        adsEventInfo.setAdPosId(mPosId);
        ZeusAdsAnalytics.adEvent(adsEventInfo);
    }


    @Override
    public void hide() {
        // Counts as a close event, so a showing banner reports onAdClose just as a tap on a close
        // button does.
        hideNativeAd(true);
    }

    /**
     * Removes the banner and stops reloading. The onAdClose callback fires only when a banner was
     * showing and isCloseEvent is true.
     */
    private void hideNativeAd(boolean isCloseEvent) {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        // Dropping the shown response means a later show needs a fresh load; dropping the ad
        // object makes the answer to a request still in flight be ignored.
        if (mNativeAdData != null) {
            mNativeAdData = null;
        }
        mNativeAd = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        hideCloseBtn();
        if (mShowing) {
            mShowing = false;
            if (isCloseEvent && mListener != null) {
                mListener.onAdClose(AdPlatform.VIVO_AD, mPosId);
            }
        }
    }

    /**
     * Hides all three close buttons; the null checks let it run safely from init and from hide.
     */
    private void hideCloseBtn() {
        if (mNativeAdClose2 != null) {
            mNativeAdClose2.setVisibility(View.GONE);
        }
        if (mNativeAdClose3 != null) {
            mNativeAdClose3.setVisibility(View.GONE);
        }
        if (mNativeAdCloseDefault != null) {
            mNativeAdCloseDefault.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses which close button appears: -1 hides both corner buttons, 2 shows the left one, and
     * 3 or any other value shows the right one. When isCloseClick is true, only the default button
     * is visible. downFinish selects the special drawable over the normal one, provided both ids
     * were found.
     */
    private void showCloseBtn(int closeSite, boolean downFinish, boolean isCloseClick) {
        if (isCloseClick) {
            if (mNativeAdClose2 != null) {
                mNativeAdClose2.setVisibility(View.GONE);
            }
            if (mNativeAdClose3 != null) {
                mNativeAdClose3.setVisibility(View.GONE);
            }
            if (mNativeAdCloseDefault != null) {
                mNativeAdCloseDefault.setVisibility(View.VISIBLE);
            }
        } else {
            if (mNativeAdCloseDefault != null) {
                mNativeAdCloseDefault.setVisibility(View.GONE);
            }
            switch (closeSite) {
                case -1:
                    if (mNativeAdClose2 != null) {
                        mNativeAdClose2.setVisibility(View.GONE);
                    }
                    if (mNativeAdClose3 != null) {
                        mNativeAdClose3.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (mNativeAdClose2 != null) {
                        // A zero id means getIdentifier found nothing; the image is left as it is,
                        // but the button is still made visible.
                        if (mNormalLeftCloseBtn != 0 && mSpecialCloseBtn != 0) {
                            if (downFinish) {
                                mNativeAdClose2.setImageResource(mSpecialCloseBtn);
                            } else {
                                mNativeAdClose2.setImageResource(mNormalLeftCloseBtn);
                            }
                        }
                        mNativeAdClose2.setVisibility(View.VISIBLE);
                    }
                    if (mNativeAdClose3 != null) {
                        mNativeAdClose3.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                default:
                    if (mNativeAdClose2 != null) {
                        mNativeAdClose2.setVisibility(View.GONE);
                    }
                    if (mNativeAdClose3 != null) {
                        if (mNormalRightCloseBtn != 0 && mSpecialCloseBtn != 0) {
                            if (downFinish) {
                                mNativeAdClose3.setImageResource(mSpecialCloseBtn);
                            } else {
                                mNativeAdClose3.setImageResource(mNormalRightCloseBtn);
                            }
                        }
                        mNativeAdClose3.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Releases the activity and listener before hiding, so hideNativeAd(false) reports no close. A
     * later public show only logs an error, because loadAd finds the activity null.
     */
    @Override
    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAdContainer != null) {
            mNativeAdContainer.setVisibility(View.GONE);
        }
        mActivity = null;
        mListener = null;
        hideNativeAd(false);
    }

    /**
     * Receives SDK results for every request; each callback uses the outer fields, so results
     * apply to whatever state the banner is in when they arrive.
     */
    private class NativeAdListener implements com.vivo.ad.nativead.NativeAdListener {

        @Override
        public void onADLoaded(List<NativeResponse> list) {
            LogUtils.d(TAG, "[load vivo native banner ad onAdSuccess] " + list);
            // A null ad object means hide or destroy ran after this request began, so the result
            // is discarded and nothing is shown.
            if (mNativeAd == null) {
                return;
            }
            if (list != null && list.size() > 0) {
                // Only the first response is used; a null first element falls through to the same
                // error path as an empty list.
                mNativeAdDataTemp = list.get(0);
                if (mNativeAdDataTemp != null) {
                    if (mListener != null) {
                        mListener.onAdLoaded();
                    }

                    // The success event is sent only while a request is outstanding, and clearing
                    // the flag below keeps a second delivery from counting again.
                    if (mLoadingAd) {
                        // 统计事件
                        AdsEventInfo adsEventInfo = new AdsEventInfo();
                        adsEventInfo.setEventName("sdk_request_ad_success");
                        adsEventInfo.setScene(mScene);
                        adsEventInfo.setAdType(AdType.NATIVE_BANNER);
                        adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                        adsEventInfo.setAdPosId(mPosId);
                        ZeusAdsAnalytics.adEvent(adsEventInfo);
                    }

                    mLoadingAd = false;

                    // 用于展示广告
                    show();
                    return;
                }
            }

            // Reached for a null list, an empty list or a null first element; the error code is
            // always -1 here.
            LogUtils.e(TAG, "[load vivo native banner ad data is null] ");
            if (mListener != null) {
                mListener.onAdError(-1, "load vivo native banner ad data is null");
            }

            if (mLoadingAd) {
                // 统计事件
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_BANNER);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                adsEventInfo.setMsg("load vivo native banner ad data is null");
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }

            mLoadingAd = false;
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtils.e(TAG, "[load vivo native banner ad onAdFailed] " + adError);
            // Same guard as onADLoaded: failures of requests made before a hide or destroy are not
            // reported.
            if (mNativeAd == null) {
                return;
            }
            if (mListener != null) {
                mListener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }

            if (mLoadingAd) {
                // 统计事件
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("sdk_request_ad_failed");
                adsEventInfo.setScene(mScene);
                adsEventInfo.setAdType(AdType.NATIVE_BANNER);
                adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
                adsEventInfo.setAdPosId(mPosId);
                // The failure message is built as "code=", the SDK error code, ",msg=", then the
                // SDK message, for example "code=1,msg=x" for code 1 and message x.
                adsEventInfo.setMsg("code=" + adError.getErrorCode() + "," + "msg=" + adError.getErrorMsg());
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            // Click reporting has no ad-object guard, so a click is forwarded whenever the SDK
            // calls it, and it is tagged with the scene last passed to show.
            LogUtils.d(TAG, "[vivo native banner ad onClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.VIVO_AD, mPosId);
            }

            // 统计事件
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.setEventName("click_ad");
            adsEventInfo.setScene(mScene);
            adsEventInfo.setAdType(AdType.NATIVE_BANNER);
            adsEventInfo.setAdPlat(AdPlatform.VIVO_AD);
            adsEventInfo.setAdPosId(mPosId);
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            // Only logs; the listener's onAdShow is fired from showNativeAd when the layout is
            // attached, not from this SDK callback.
            LogUtils.d(TAG, "[vivo native banner ad onAdShow] ");
        }
    }


}
