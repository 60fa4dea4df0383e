/*
 * Lazily builds one shared banner ad anchored to the bottom, bound to the activity stored in
 * JSBridge.mMainActivity, and shows or hides it on request. The listener only logs events, so
 * nothing is reported back to the game.
 */
package demo;

import android.util.Log;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IZeusBannerAdListener;
import com.zeus.ads.api.banner.ZeusBannerAd;
import com.zeus.ads.api.entity.AdsInfo;

public class Banner {

    private static final String TAG = MainActivity.class.getName();
    /**
     * Null until initBanner first runs; every member is static, so all callers share this one ad.
     */
    private static ZeusBannerAd mBannerAd;
    private static final String BANNER_POSID = "banner_ad";

    public static void initBanner() {
        Log.d("init", "============================");
        // JSBridge.mMainActivity must already be set, which MainActivity.onCreate does; otherwise
        // a null activity is passed to the constructor.
        mBannerAd = new ZeusBannerAd(JSBridge.mMainActivity, BANNER_POSID, BannerGravity.BOTTOM);
        mBannerAd.setAdListener(new IZeusBannerAdListener() {
            @Override
            public void onAdClick(AdsInfo adsInfo) {
                Log.d(TAG, "banner onAdClick");
            }

            @Override
            public void onAdClose(AdsInfo adsInfo) {
                Log.d(TAG, "banner onAdClose");
            }

            @Override
            public void onAdError(int code, String message) {
                Log.d(TAG, "banner onAdError code = " + code + "; msg = " + message);
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "banner onAdLoaded");
            }

            @Override
            public void onAdShow(AdsInfo adsInfo) {
                Log.d(TAG, "banner onAdShow");
            }
        });
    }

    public static void showBanner() {
        if (mBannerAd != null) {
            mBannerAd.show();
        } else {
            initBanner();
            // The recursive call now finds mBannerAd non-null, so it recurses only once and then
            // shows.
            showBanner();
        }
    }

    public static void hideBanner() {
        // Hiding before any show does nothing, because no ad has been created yet.
        if (mBannerAd != null) {
            mBannerAd.hide();
        }
    }

}
