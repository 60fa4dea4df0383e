/*
 * Stand-in for the game platform's public API (the platform is not shipped with the project): a
 * small working replacement. init asks for the privacy policy, exitGame raises the exit event (1)
 * and asks to confirm the exit, and Lifecycle hands each activity callback to the listeners added
 * to ActivityLifecycleManager.
 */
package com.zeus.core.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import java.util.List;
import java.util.function.Consumer;

public final class ZeusPlatform {

    private static final String TAG = "ZeusPlatform";
    private static final ZeusPlatform instance = new ZeusPlatform();

    private ZeusPlatform() {
    }

    public static ZeusPlatform getInstance() {
        return instance;
    }

    public String getChannelName() {
        return ZeusSDK.getInstance().getChannelName();
    }

    public boolean isNeedPackage() {
        return ZeusSDK.getInstance().isNeedPackage();
    }

    public void runOnMainThread(Runnable runnable) {
        ZeusSDK.getInstance().runOnMainThread(runnable);
    }

    /**
     * Binds the game's activity: once the privacy policy is accepted (at once when consent is
     * stored) the listener hears onPrivacyPolicyAccept.
     */
    public void init(Activity activity, final OnZeusInitListener listener) {
        ZeusSDK.getInstance().showPrivacyPolicy(activity, false, new OnPrivacyPolicyListener() {
            @Override
            public void onAccept() {
                listener.onPrivacyPolicyAccept();
            }

            @Override
            public void onRefuse() {
                LogUtils.w(TAG, "[privacy policy refused, game not started] ");
            }
        });
    }

    /**
     * Raises the exit event, then asks the user on the newest activity whether to leave; leaving
     * ends the app.
     */
    public void exitGame() {
        ZeusEventManager.getInstance().sendEvent(1, null);
        List<Activity> activities = ActivityLifecycleManager.getInstance().getActivities();
        if (activities.isEmpty()) {
            AppUtils.exitApp();
            return;
        }
        new AlertDialog.Builder(activities.get(activities.size() - 1))
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.exitApp();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The activity callbacks of the game, handed to each listener in the order they were added.
     */
    public static final class Lifecycle {

        private Lifecycle() {
        }

        private static void dispatch(Consumer<ActivityLifecycleAdapter> callback) {
            for (ActivityLifecycleAdapter listener : ActivityLifecycleManager.getInstance().getListeners()) {
                callback.accept(listener);
            }
        }

        public static void onStart() {
            dispatch(listener -> listener.onStart());
        }

        public static void onRestart() {
            dispatch(listener -> listener.onRestart());
        }

        public static void onResume() {
            dispatch(listener -> listener.onResume());
        }

        public static void onPause() {
            dispatch(listener -> listener.onPause());
        }

        public static void onStop() {
            dispatch(listener -> listener.onStop());
        }

        public static void onDestroy() {
            dispatch(listener -> listener.onDestroy());
        }

        public static void onNewIntent(Intent intent) {
            dispatch(listener -> listener.onNewIntent(intent));
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            dispatch(listener -> listener.onActivityResult(requestCode, resultCode, data));
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            dispatch(listener -> listener.onRequestPermissionsResult(requestCode, permissions, grantResults));
        }

        public static void onConfigurationChanged(Configuration newConfig) {
            dispatch(listener -> listener.onConfigurationChanged(newConfig));
        }
    }
}
