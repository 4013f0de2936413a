/*
 * Ban notice built on CommomDialog with a single button. Confirm closes it, and the cancel button
 * is hidden.
 */
package com.welmetro.dy.view.friendscircle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welmetro.dy.R;
import com.welmetro.dy.view.CommomDialog;

/**
 * 账号被封禁的提示
 */
public class DingLockDialog extends CommomDialog {

    public DingLockDialog(Context context) {
        super(context, R.style.dialogphone, "您的账号因违规已被封禁，如有疑问请联系客服", new OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirm closes the dialog.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which sets the layout; before that, findViewById has
        // nothing to find.
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
    }
}
