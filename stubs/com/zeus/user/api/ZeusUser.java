/*
 * Stand-in for the game platform's user service (not shipped with the project): the "more games"
 * page is a service of the platform, so this plain stand-in only logs the request (tag ZeusUser).
 */
package com.zeus.user.api;

import android.util.Log;

public final class ZeusUser {

    private static final String TAG = "ZeusUser";
    private static final ZeusUser instance = new ZeusUser();

    private ZeusUser() {
    }

    public static ZeusUser getInstance() {
        return instance;
    }

    public void leisureGameSubject() {
        Log.i(TAG, "[leisureGameSubject] more games requested");
    }
}
