package com.zeus.ads.impl.api.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zeus.ads.impl.launcher.DialogLauncher;

/**
 * A see-through activity that DialogLauncher starts to show a dialog above whatever is on screen;
 * DIALOG_TYPE 101 is the exception dialog, whose button exits the app. Other types finish at once.
 */
public class ZeusAdsDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("DIALOG_TYPE", 0) == 101) {
            DialogLauncher.showExceptionDialog(this);
        } else {
            finish();
        }
    }
}
