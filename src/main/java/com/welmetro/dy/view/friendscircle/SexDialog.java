/*
 * Confirmation dialog reusing CommomDialog with a fixed message; its onClick override takes over
 * click handling without calling the parent's.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;
import android.view.View;

import com.welmetro.dy.R;
import com.welmetro.dy.view.CommomDialog;

/**
 * 保存资料前确认性别
 */
public class SexDialog extends CommomDialog {
    private DialogClick dialogClick;

    public SexDialog(Context context) {
        super(context, R.style.dialogphone, "性别保存后将不能修改，确定保存吗？", null);
    }

    public void setDialogClick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    @Override
    public void onClick(View v) {
        // Any click closes the dialog first; only the confirm button, with a callback set, goes on
        // to onConfirmClick.
        dismiss();
        if (v.getId() == R.id.btn_confirm && dialogClick != null) {
            dialogClick.onConfirmClick();
        }
    }

    public interface DialogClick {
        void onConfirmClick();
    }
}
