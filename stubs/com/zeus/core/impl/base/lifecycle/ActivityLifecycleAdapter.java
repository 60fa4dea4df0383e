/*
 * Stand-in for the game platform's lifecycle listener (the platform is not shipped with the
 * project): one empty method per activity callback that ZeusPlatform.Lifecycle hands on; a listener
 * overrides the ones it needs.
 */
package com.zeus.core.impl.base.lifecycle;

import android.content.Intent;
import android.content.res.Configuration;

public abstract class ActivityLifecycleAdapter {

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
