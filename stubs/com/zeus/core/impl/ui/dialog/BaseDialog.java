/*
 * Stand-in for the game platform's dialog base (the platform is not shipped with the project): a
 * dialog without a title that knows its context and whether the screen is landscape.
 */
package com.zeus.core.impl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Window;

public class BaseDialog extends Dialog {

    protected final Context mContext;
    protected final boolean mLandscape;

    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        mContext = context;
        mLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
    }
}
