/*
 * Stand-in for the game platform's core SDK (the platform is not shipped with the project): a small
 * working replacement. Settings come from the app asset zeus_platform_config (key=value) and may be
 * overridden by system properties "zeus.<key>"; consent to the privacy policy is stored in
 * ZeusCache; play time is counted between onResume and onPause. The platform has no payment and
 * no decoder here: getPayAmount answers unpaid, decryption decodes nothing.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.FileUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ZeusSDK {

    private static final String TAG = "ZeusSDK";
    private static final String CONFIG_ASSET = "zeus_platform_config";
    private static final String KEY_PRIVACY_AGREED = "zeus_privacy_policy_agreed";
    private static final ZeusSDK instance = new ZeusSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<PrivatePolicyCallback> privacyCallbacks = new CopyOnWriteArrayList<>();
    private Application application;
    private Context context;
    private Map<String, String> settings;
    private long playDuration;
    private long resumedAt = -1;

    private ZeusSDK() {
    }

    public static ZeusSDK getInstance() {
        return instance;
    }

    public void attachBaseContext(Context base) {
        context = base;
    }

    /**
     * Starts the platform with a new application: settings, lifecycle dispatch, play time and the
     * server's switches. Each call stands for a new process, so what was registered before is
     * dropped.
     */
    public void init(Application app) {
        application = app;
        context = app;
        settings = FileUtils.parseAssetsKeyValueConfigFile(app, CONFIG_ASSET);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("zeus.")) {
                settings.put(name.substring(5), System.getProperty(name));
            }
        }
        LogUtils.d(TAG, "[init] " + settings);
        privacyCallbacks.clear();
        playDuration = 0;
        resumedAt = -1;
        ActivityLifecycleManager.getInstance().start(app);
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                resumedAt = SystemClock.elapsedRealtime();
            }

            @Override
            public void onPause() {
                playDuration = getPlayDuration();
                resumedAt = -1;
            }
        });
        ZeusStorageManager.getInstance().load();
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public String getSetting(String key) {
        return settings != null ? settings.get(key) : null;
    }

    private boolean isSet(String key) {
        return Boolean.parseBoolean(getSetting(key));
    }

    public String getChannelName() {
        return getSetting("channel");
    }

    public String getAppKey() {
        return getSetting("app_key");
    }

    public boolean isYunbu() {
        return isSet("isYunbu");
    }

    public boolean isNeedPackage() {
        return isSet("isNeedPackage");
    }

    public boolean isAddAd() {
        return isSet("isAddAd");
    }

    public boolean isAddHermesAd() {
        return isSet("isAddHermesAd");
    }

    public boolean isLandscapeGame() {
        return isSet("isLandscapeGame");
    }

    public boolean isDebugMode() {
        return isSet("isDebugMode");
    }

    /**
     * The amount the user paid, in fen. There is no payment service here, so the user is unpaid.
     */
    public int getPayAmount() {
        return 0;
    }

    /**
     * Milliseconds spent in the foreground since the platform started.
     */
    public long getPlayDuration() {
        return resumedAt >= 0 ? playDuration + SystemClock.elapsedRealtime() - resumedAt : playDuration;
    }

    /**
     * The platform's decoder is not part of the project: hidden strings stay hidden.
     */
    public String decryption(String data, KeyType keyType) {
        throw new UnsupportedOperationException("no decoder for " + keyType);
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    public void addPrivacyPolicyCallback(PrivatePolicyCallback callback) {
        privacyCallbacks.add(callback);
    }

    public boolean isAgreePrivacyPolicy() {
        return ZeusCache.getInstance().getBoolean(KEY_PRIVACY_AGREED);
    }

    /**
     * Asks for consent with an Accept / Refuse dialog, unless consent is stored and no new answer
     * is forced: then the listener hears onAccept at once. Accept stores consent and tells the
     * registered callbacks before the listener.
     */
    public void showPrivacyPolicy(Activity activity, boolean force, final OnPrivacyPolicyListener listener) {
        if (isAgreePrivacyPolicy() && !force) {
            listener.onAccept();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("请阅读并同意隐私政策后继续使用。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.d(TAG, "[privacy policy accepted] ");
                        ZeusCache.getInstance().saveBoolean(KEY_PRIVACY_AGREED, true);
                        for (PrivatePolicyCallback callback : privacyCallbacks) {
                            callback.onPrivacyPolicyAgree();
                        }
                        listener.onAccept();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.d(TAG, "[privacy policy refused] ");
                        listener.onRefuse();
                    }
                })
                .show();
    }
}
