/*
 * Builds a centred dialog from a layout looked up by resource name and sizes it to 70% of the
 * shorter screen side; its button closes the dialog and then calls AppUtils.exitApp. The
 * constructor sets a wrap-content size and centre gravity. Android calls onContentChanged after
 * the setContentView in onCreate, and that call replaces the width, so the 70% rule takes effect
 * only once content is set.
 */
package com.zeus.ads.impl.dialog.exception;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.impl.ui.dialog.BaseDialog;
import com.zeus.core.impl.utils.AppUtils;

/**
 * @desc: 异常捕获弹窗
 */
public class ExceptionDialog extends BaseDialog {

    /**
     * The height stays wrap-content, while the width set here is replaced in onContentChanged once
     * the layout is in place.
     */
    public ExceptionDialog(Context context) {
        super(context, false);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;

                dialogWindow.setAttributes(lp);
            }
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        Window dialogWindow = getWindow();
        if(dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is 70% of the shorter screen side, for example 1080 px wide portrait gives
            // 756 px.
            if (mLandscape) {
                lp.width = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.7);
            } else {
                lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.7);
            }
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the button id are both resolved by name in the host app's package, so
        // both resources must exist there; getIdentifier returns 0 for a missing name, and
        // inflating or finding that id then fails.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(mContext.getResources().getIdentifier(
                        "zeus_ads_dialog_exception_tips", "layout", mContext.getPackageName()), null, false);

        setContentView(rootView);

        TextView confirmButton = findViewById(mContext.getResources().getIdentifier(
                "zeus_ads_tips_btn", "id", mContext.getPackageName()));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before AppUtils.exitApp is called, and a tap has no path
                // that keeps the app running.
                dismiss();
                cancel();
                AppUtils.exitApp();
            }
        });
    }
}
