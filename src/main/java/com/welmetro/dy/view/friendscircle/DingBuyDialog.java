/*
 * Membership prompt using CommomDialog with fixed text and no close listener, so only cancel
 * closes it.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;

import com.welmetro.dy.R;
import com.welmetro.dy.view.CommomDialog;

/**
 * 开通会员提示，按钮由调用方设置
 */
public class DingBuyDialog extends CommomDialog {

    public DingBuyDialog(Context context) {
        super(context, R.style.dialogphone, "该功能仅限会员使用，开通会员即可无限叮TA", null);
    }
}
