/*
 * Builds a dialog from dialog_phone and gives its call, copy and cancel views one shared click
 * listener, made by UrlUtils.getOnClick from the context, the phone number and this dialog.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;
import android.view.View;

import com.welmetro.dy.R;
import com.welmetro.dy.utils.UrlUtils;
import com.welmetro.dy.widget.BaseDialogg;

/**
 * 电话号码的操作：拨打、复制、取消
 */
public class PhoneDialog extends BaseDialogg {

    public PhoneDialog(Context context, String phoneNum) {
        super(context, R.style.dialogphone, R.layout.dialog_phone);
        View.OnClickListener listener = UrlUtils.getOnClick(context, phoneNum, this);
        findViewById(R.id.call_phone_tv).setOnClickListener(listener);
        findViewById(R.id.copy_phone_tv).setOnClickListener(listener);
        findViewById(R.id.cancel_tv).setOnClickListener(listener);
    }
}
