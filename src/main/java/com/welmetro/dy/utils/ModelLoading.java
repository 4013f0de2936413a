/*
 * Loading dialog with a spinner and an optional white message. It is built in code on the first
 * showLoading call and reused after that; closeLoading hides it.
 */
package com.welmetro.dy.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中弹框
 */
public class ModelLoading {

    private Context context;
    private Dialog dialog;
    private TextView tvMsg;

    public ModelLoading(Context context) {
        this.context = context;
    }

    public void showLoading(String msg, boolean cancelable) {
        // The view tree and dialog are built once, so later calls only update the text and
        // cancelability.
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.addView(new ProgressBar(context));
            tvMsg = new TextView(context);
            tvMsg.setTextColor(Color.WHITE);
            layout.addView(tvMsg);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // A transparent window background leaves only the spinner and the text visible over
            // the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvMsg.setText(msg);
        // A null or empty message hides the text row, so only the spinner shows.
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void closeLoading() {
        // Safe to call before any show or when already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
