/*
 * Ding input dialog that passes only a style and the dialog_ding_input layout to BaseDialogg.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;

import com.welmetro.dy.R;
import com.welmetro.dy.widget.BaseDialogg;

/**
 * 叮TA一下的输入框；确定/取消由调用方设置
 */
public class DingInputDialog extends BaseDialogg {

    public DingInputDialog(Context context) {
        super(context, R.style.dialogphone, R.layout.dialog_ding_input);
    }
}
