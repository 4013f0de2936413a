/*
 * Only inflates dialog_update_label in the dialogphone style; the constructor binds no views or
 * listeners.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;

import com.welmetro.dy.R;
import com.welmetro.dy.widget.BaseDialogg;

/**
 * 修改一组标签，标签和确定按钮由调用方设置
 */
public class UpDateLabelDialog extends BaseDialogg {

    public UpDateLabelDialog(Context context) {
        super(context, R.style.dialogphone, R.layout.dialog_update_label);
    }
}
