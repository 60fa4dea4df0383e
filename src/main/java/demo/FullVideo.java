/*
 * Plays a full-screen video ad for the insert_ad position, creating the ad object on first use and
 * reusing it afterwards. show() is the only entry point: it runs the private init() once and then
 * calls loadAndShow() on every call. The listener only logs, so the game is never told whether the
 * ad played or failed.
 */
package demo;

import android.util.Log;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAdListener;
import com.zeus.ads.api.fullscreenvideo.ZeusFullScreenVideoAd;

public class FullVideo {

    /**
     * Null until the first show(); it is static, so one ad object is shared across the process.
     */
    private static ZeusFullScreenVideoAd fullScreenVideoAd;

    private static void init() {
        // Bound to the activity in JSBridge.mMainActivity, so MainActivity.onCreate must have run
        // first.
        fullScreenVideoAd = new ZeusFullScreenVideoAd(JSBridge.mMainActivity, "insert_ad");
        fullScreenVideoAd.setAdListener(new IZeusFullScreenVideoAdListener() {
            @Override
            public void onAdClick(AdsInfo adsInfo) {
                Log.d("FullVideo","fullscreen video onAdClick:"+adsInfo);
            }
            @Override
            public void onAdError(int code, String msg) {
                Log.e("FullVideo","fullscreen video onAdError, code = " + code + "; msg = " + msg);
            }
            @Override
            public void onAdLoaded() {
                Log.d("FullVideo","fullscreen video onAdLoaded");
            }
            @Override
            public void onAdShow(AdsInfo adsInfo) {
                Log.d("FullVideo","fullscreen video onAdShow:"+adsInfo);
            }
            @Override
            public void onAdClose(AdsInfo adsInfo) {
                Log.d("FullVideo","fullscreen video onAdClose:"+adsInfo);
            }
            @Override
            public void onVideoPlayStart(AdsInfo adsInfo) {
                Log.d("FullVideo","fullscreen video onVideoPlayStart:"+adsInfo);
            }
            @Override
            public void onVideoPlayFinish(AdsInfo adsInfo) {
                Log.d("FullVideo","fullscreen video onVideoPlayFinish:"+adsInfo);
            }
        });
    }

    public static void show() {
        if (fullScreenVideoAd == null){
            init();
            // After init the field is set, so this second call takes the else branch exactly once.
            show();
        }else {
            // Loading and showing happen in one call here, unlike Video, which loads ahead and
            // waits for onAdLoaded before showing.
            fullScreenVideoAd.loadAndShow();
        }
    }
}
