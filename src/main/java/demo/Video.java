/*
 * Shows a rewarded video for the reward_ad position and reports the result to the game by running
 * Laya.rwadsucc() or Laya.rwadfail(). mNeedShowAd records that a show was asked for while no ad
 * was ready. The listener's onAdLoaded then shows the ad as soon as loading finishes, and
 * onAdError ends the request with Laya.rwadfail().
 */
package demo;

import android.util.Log;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAdListener;
import com.zeus.ads.api.rewardvideo.ZeusRewardVideoAd;

import layaair.game.browser.ConchJNI;

public class Video {
    private static ZeusRewardVideoAd mRewardVideoAd;
    /**
     * True only between a request that found no ready ad and the next onAdLoaded or onAdError.
     */
    private static boolean mNeedShowAd = false;

    public Video() {

    }

    private static void init() {

        mRewardVideoAd = new ZeusRewardVideoAd(JSBridge.mMainActivity, "reward_ad");
        mRewardVideoAd.setAdListener(new IZeusRewardVideoAdListener() {
            @Override
            public void onAdClick(AdsInfo adsInfo) {
                Log.d("Video", "reward video onAdClick:" + adsInfo);
            }

            @Override
            public void onAdError(int code, String msg) {
                Log.d("Video", "reward video onAdError code = " + code + "; msg = " + msg);
                if (mNeedShowAd) {
                    // The game hears that the request failed; a later onAdLoaded only keeps the ad
                    // ready instead of showing it.
                    mNeedShowAd = false;
                    ConchJNI.RunJS("Laya.rwadfail()");
                }
            }

            @Override
            public void onAdLoaded() {
                Log.d("Video", "reward video onAdLoaded");
                if (mNeedShowAd) {
                    // The flag is cleared before show, so a second onAdLoaded cannot show the ad
                    // again.
                    mNeedShowAd = false;

                    if (mRewardVideoAd != null) {
                        mRewardVideoAd.show();
                    }
                }
            }

            @Override
            public void onAdShow(AdsInfo adsInfo) {
                Log.d("Video", "reward video onAdShow:" + adsInfo);
            }

            @Override
            public void onAdClose(AdsInfo adsInfo) {
                Log.d("Video", "reward video onAdClose:" + adsInfo);
            }

            @Override
            public void onVideoPlayStart(AdsInfo adsInfo) {
                Log.d("Video", "reward video onVideoPlayStart:" + adsInfo);
            }

            @Override
            public void onVideoPlayFinish(AdsInfo adsInfo) {
                Log.d("Video", "reward video onVideoPlayFinish:" + adsInfo);
            }

            @Override
            public void onAdReward(AdsInfo adsInfo) {
                Log.d("Video", "reward video onAdReward:" + adsInfo);
                ConchJNI.RunJS("Laya.rwadsucc()");
            }

            @Override
            public void onAdRewardFailed(AdsInfo adsInfo) {
                Log.d("Video", "reward video onAdRewardFailed:" + adsInfo);
                ConchJNI.RunJS("Laya.rwadfail()");
            }

        });
        // init ends with a load, so the first request is served through onAdLoaded once loading
        // completes.
        mRewardVideoAd.load();
    }

    public static void showRewardVideoAd() {
        // Reset first so that a request from an earlier call never carries over; each branch sets
        // the flag again only when it has to wait for a load.
        mNeedShowAd = false;
        if (mRewardVideoAd != null) {
            if (mRewardVideoAd.isReady()) {
                mRewardVideoAd.show();
            } else {
                mNeedShowAd = true;
                mRewardVideoAd.load();
            }
        } else {
            mNeedShowAd = true;
            init();
        }
    }
}
