/*
 * Stand-in for the game platform's toast helper (the platform is not shipped with the project).
 */
package com.zeus.core.impl.utils;

import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(final String message) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZeusSDK.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
