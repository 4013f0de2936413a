/*
 * Free-ding prompt for non-members that overrides CommomDialog's click handling. Confirm goes to
 * OnDingClickListenter when one is set, and every other case dismisses.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;
import android.view.View;

import com.welmetro.dy.R;
import com.welmetro.dy.view.CommomDialog;

/**
 * 非会员每天一次免费叮
 */
public class DingNoVipDialog extends CommomDialog {
    private OnDingClickListenter onDingClickListenter;

    public DingNoVipDialog(Context context) {
        super(context, R.style.dialogphone, "非会员每天可免费叮一次，是否现在使用？", null);
    }

    public void setOnDingClickListenter(OnDingClickListenter onDingClickListenter) {
        this.onDingClickListenter = onDingClickListenter;
    }

    @Override
    public void onClick(View v) {
        // Confirm with a listener calls OnDing and leaves the dialog open, so the listener must
        // dismiss it. Cancel, or confirm without a listener, only closes it.
        if (v.getId() == R.id.btn_confirm && onDingClickListenter != null) {
            onDingClickListenter.OnDing();
        } else {
            dismiss();
        }
    }

    public interface OnDingClickListenter {
        void OnDing();
    }
}
