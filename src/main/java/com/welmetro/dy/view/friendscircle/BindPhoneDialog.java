/*
 * Confirmation dialog that offers to bind a phone number. onCreate sets the popup_bind_phone
 * layout and routes both buttons to this dialog's onClick. There, cancel only closes the dialog,
 * and confirm opens BindPhoneOneActivity from the stored context and then closes it.
 */
package com.welmetro.dy.view.friendscircle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BindPhoneOneActivity;

/**
 * 功能: 绑定手机的dialog
 */
public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept from the constructor because starting the bind activity needs a Context, not the dialog
     * itself.
     */
    private Context mContext;
    private static final String TAG = "BindPhoneDialog";

    public BindPhoneDialog(Context context) {
        super(context, R.style.dialogphone);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_bind_phone);
        initView();

    }

    /**
     * Must run after setContentView, because the two buttons exist only once the layout has been
     * set.
     */
    private void initView() {
        Button btnCancel = findViewById(R.id.btn_cancel);
        Button btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                //跳到绑定手机页面
                Intent intent = new Intent();
                // The explicit intent names the target activity class directly, so no intent
                // filter is involved.
                intent.setClass(mContext, BindPhoneOneActivity.class);
                mContext.startActivity(intent);
                // The dialog closes right after the activity is launched, so returning from that
                // screen does not show it again.
                dismiss();
                break;
        }
    }
}
