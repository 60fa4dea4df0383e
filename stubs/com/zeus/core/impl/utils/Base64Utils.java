/*
 * Stand-in for the game platform's Base64 helper (the platform is not shipped with the project).
 */
package com.zeus.core.impl.utils;

import android.util.Base64;

public final class Base64Utils {

    private Base64Utils() {
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
