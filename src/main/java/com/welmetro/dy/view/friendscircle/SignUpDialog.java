/*
 * Only shows dialog_sign_up in the dialogphone style; it wires none of the layout's views itself.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;

import com.welmetro.dy.R;
import com.welmetro.dy.widget.BaseDialogg;

/**
 * 心愿报名，填写留言后由调用方提交
 */
public class SignUpDialog extends BaseDialogg {

    public SignUpDialog(Context context) {
        super(context, R.style.dialogphone, R.layout.dialog_sign_up);
    }
}
