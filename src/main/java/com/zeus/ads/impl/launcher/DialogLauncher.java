/*
 * Provides two entry points for ad UI: one starts ZeusAdsDialogActivity with dialog type 101 from
 * the SDK context on the main thread, and the other shows ExceptionDialog over a given activity.
 */
package com.zeus.ads.impl.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zeus.ads.impl.api.activity.ZeusAdsDialogActivity;
import com.zeus.ads.impl.dialog.exception.ExceptionDialog;
import com.zeus.core.impl.ZeusSDK;

/**
 * @desc: Dialog启动工具类
 */
public final class DialogLauncher {

    /**
     * 启动Dialog
     */
    public static void launchDialogActivity() {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = ZeusSDK.getInstance().getContext();
                if(context != null){
                    Intent intent = new Intent();
                    intent.setClass(context, ZeusAdsDialogActivity.class);
                    intent.putExtra("DIALOG_TYPE", 101);
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK; without it, Android refuses the start.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 显示异常捕获弹窗
     */
    public static void showExceptionDialog(Activity activity) {
        // A null activity is ignored and nothing is shown.
        if(activity != null){
            new ExceptionDialog(activity).show();
        }
    }
}
