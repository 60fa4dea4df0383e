/*
 * Dialog built on the core BaseDialog with true passed to its constructor. When a window exists,
 * its background is made transparent, so only the content the caller adds is visible.
 */
package com.zeus.ads.api.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 平台弹窗(无标题)的可取消、透明背景版本，内容由调用方 addContentView 填充
 */
public class BaseDialog extends com.zeus.core.impl.ui.dialog.BaseDialog {

    public BaseDialog(Context context) {
        super(context, true);
        Window window = getWindow();
        // getWindow can return null, and the check skips the background step in that case instead
        // of throwing.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
