/*
 * Confirm/cancel dialog whose text and callback are fixed in the constructor and wired to the
 * buttons of the dialog_commom layout in onCreate. Each button tap reaches the optional
 * OnCloseListener first; only the cancel button dismisses here. Subclasses can override onClick or
 * change views after super.onCreate.
 */
package com.welmetro.dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmetro.dy.R;

/**
 * 带一段提示文字和取消/确定两个按钮的对话框。取消时自己关闭，确定时由监听者决定是否关闭。
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private String content;
    private OnCloseListener listener;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        TextView tvContent = findViewById(R.id.tv_content);
        // onCreate runs once per Dialog, so content is read only on the first show.
        tvContent.setText(content);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // confirm is true only for btn_confirm. The listener runs before any dismiss, so it
            // still sees the dialog showing.
            listener.onClick(this, v.getId() == R.id.btn_confirm);
        }
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
