/*
 * Shows a withdrawal notice built from dialog_agent_refund and forwards the confirm click to the
 * caller's listener together with the two text views.
 */
package com.welmetro.dy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmetro.dy.R;

/**
 * 提现处理中的提示：金额和到账方式
 */
public class AgentRefundDialog extends BaseDialogg {

    public AgentRefundDialog(Context context, int themeResId, final OnCloseListener listener, String withdrawMoney, int withdrawType) {
        super(context, themeResId, R.layout.dialog_agent_refund);
        final TextView timeText = findViewById(R.id.tv_refund_time);
        final TextView moneyText = findViewById(R.id.tv_refund_money);
        // Example: "100" with type 1 reads 提现金额：100元（微信）; any other type shows 支付宝.
        moneyText.setText("提现金额：" + withdrawMoney + "元（" + (withdrawType == 1 ? "微信" : "支付宝") + "）");
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirm is always true here and this class never dismisses the dialog; the
                // listener gets the dialog and both views to act on.
                listener.onClick(AgentRefundDialog.this, true, timeText, moneyText);
            }
        });
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, TextView timeText, TextView moneyText);
    }
}
