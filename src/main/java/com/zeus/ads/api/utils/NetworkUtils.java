/*
 * Asks the core module's class of the same name whether the network is available.
 */
package com.zeus.ads.api.utils;

import android.content.Context;

/**
 * 网络工具类，与平台的同名工具相同，交给它判断
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return com.zeus.core.impl.utils.NetworkUtils.isNetworkAvailable(context);
    }
}
