/*
 * Lazily created singleton that forwards every ad creation call to one delegate, chosen when the
 * singleton is first built. The delegate is an implementation class loaded by name through
 * reflection. If that class cannot be loaded and the platform reports that packaging is needed,
 * DefaultAdsPluginCreator is used instead. If neither applies, the delegate stays null and every
 * create method returns null rather than throwing. Callers should therefore null-check each
 * returned ad object.
 */
package com.zeus.ads.api.creator;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.zeus.ads.api.ads.DefaultAdsPluginCreator;
import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IZeusBannerAd;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAd;
import com.zeus.ads.api.splash.IZeusSplashAd;
import com.zeus.core.api.ZeusPlatform;

public class AdsPluginCreatorManager implements IZeusAdsPluginCreator {
    private final static String TAG = AdsPluginCreatorManager.class.getName();

    /**
     * Holds the manager itself, typed as the interface, so getInstance() never exposes the
     * concrete class.
     */
    private static IZeusAdsPluginCreator instance;
    /**
     * Static, but only assigned in the private constructor, so it is fixed after the first
     * getInstance() call.
     */
    private static IZeusAdsPluginCreator delegate;

    private AdsPluginCreatorManager() {
        // Yields null when the implementation class is absent from the build or its no-argument
        // constructor fails.
        delegate = (IZeusAdsPluginCreator) instantiateClass("com.zeus.ads.impl.ZeusAdsPluginCreator");
        boolean isNeedPackage = ZeusPlatform.getInstance().isNeedPackage();
        Log.d(TAG, "[ZeusAdsApiImplManager] isNeedPackage=" + isNeedPackage);
        // The default creator is a fallback only, used when the reflected class is missing and the
        // platform asks for packaging.
        if (delegate == null && isNeedPackage) {
            delegate = new DefaultAdsPluginCreator();
        }
    }

    /**
     * Double-checked locking, so concurrent first calls construct the manager, and so pick the
     * delegate, once.
     */
    public static IZeusAdsPluginCreator getInstance() {
        if (instance == null) {
            synchronized (AdsPluginCreatorManager.class) {
                if (instance == null) {
                    instance = new AdsPluginCreatorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an empty name, for a missing class, or for any exception while finding or
     * invoking the no-argument declared constructor. Failures are swallowed without logging.
     */
    public static Object instantiateClass(String className) {
        if (!TextUtils.isEmpty(className)) {
            try {
                return Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public IZeusSplashAd createSplashAd(Activity activity, String id, ViewGroup container, int requestTimeoutMs) {
        // Each create method follows this pattern: pass the arguments on unchanged, or return null
        // when no delegate was found.
        if (delegate != null) {
            return delegate.createSplashAd(activity, id, container, requestTimeoutMs);
        }
        return null;
    }

    @Override
    public IZeusNativeAd createNativeAd(Activity activity, String id, ViewGroup container) {
        if (delegate != null) {
            return delegate.createNativeAd(activity, id, container);
        }
        return null;
    }


    @Override
    public IZeusNativeAd createNativeAd(Activity activity, String id, int x, int y, int width, int height) {
        if (delegate != null) {
            return delegate.createNativeAd(activity, id, x, y, width, height);
        }
        return null;
    }

    @Override
    public IZeusBannerAd createBannerAd(Activity activity, String id, BannerGravity gravity) {
        if (delegate != null) {
            return delegate.createBannerAd(activity, id, gravity);
        }
        return null;
    }

    @Override
    public IZeusInterstitialAd createInterstitialAd(Activity activity, String id) {
        if (delegate != null) {
            return delegate.createInterstitialAd(activity, id);
        }
        return null;
    }

    @Override
    public IZeusRewardVideoAd createRewardVideoAd(Activity activity, String id) {
        if (delegate != null) {
            return delegate.createRewardVideoAd(activity, id);
        }
        return null;
    }

    @Override
    public IZeusFullScreenVideoAd createFullScreenVideoAd(Activity activity, String id) {
        if (delegate != null) {
            return delegate.createFullScreenVideoAd(activity, id);
        }
        return null;
    }
}
