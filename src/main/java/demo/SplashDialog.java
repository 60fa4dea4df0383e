/*
 * The loading screen: a full-screen dialog over the game with a background colour, the loading
 * percent and a tip, both in one text colour. MainActivity shows it and JSBridge drives it until
 * the game calls hideSplash. The tip shown follows the percent, so the tips pass in their order
 * as loading goes on.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SplashDialog extends Dialog {
    private final FrameLayout mRoot;
    private final LinearLayout mTextInfo;
    private final TextView mPercentView;
    private final TextView mTipsView;
    private String[] mTips = new String[0];
    private int mPercent = 0;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
        mRoot = new FrameLayout(context);
        mTextInfo = new LinearLayout(context);
        mTextInfo.setOrientation(LinearLayout.VERTICAL);
        mTextInfo.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextInfo.setPadding(0, 0, 0, 48);
        mPercentView = new TextView(context);
        mTipsView = new TextView(context);
        mTextInfo.addView(mPercentView);
        mTextInfo.addView(mTipsView);
        mRoot.addView(mTextInfo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setBackgroundColor(Color.WHITE);
        setFontColor(Color.BLACK);
        setContentView(mRoot);
        setPercent(0);
    }

    public void showSplash() {
        show();
    }

    public void setPercent(int percent) {
        mPercent = percent;
        mPercentView.setText(percent + "%");
        updateTip();
    }

    public void setFontColor(int color) {
        mPercentView.setTextColor(color);
        mTipsView.setTextColor(color);
    }

    public void setTips(String[] tips) {
        mTips = tips;
        updateTip();
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    public void showTextInfo(boolean show) {
        mTextInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void dismissSplash() {
        dismiss();
    }

    private void updateTip() {
        if (mTips.length == 0) {
            mTipsView.setText("");
            return;
        }
        int index = Math.min(Math.max(mPercent, 0) * mTips.length / 100, mTips.length - 1);
        mTipsView.setText(mTips[index]);
    }
}
