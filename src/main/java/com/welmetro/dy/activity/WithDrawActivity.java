/*
 * Lets the user withdraw a balance that comes in through intent extras. The screen shows the
 * balance, fee and tax, and it prefills the payout account and name stored in SPUtils for the
 * selected channel, swapping them when the radio group changes. On submit it checks the amount and
 * the text fields, then chains two server calls. The withdrawal goes out only after the account
 * save returns code 0, and a successful withdrawal posts a PayEvent and closes the screen. One
 * loading dialog covers both calls and is closed when either call errors, when the save is
 * refused, or when the withdrawal answers.
 */
package com.welmetro.dy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.PayEvent;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赏金提现：先保存收款账号（113），再提交提现（114）；type 1 微信，2 支付宝
 */
public class WithDrawActivity extends BaseActivity {
    private static final String TAG = "WithDrawActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.edit_account)
    EditText editAccount;
    @BindView(R.id.edit_name)
    EditText editName;
    /**
     * Raw balance text from the "tixian_money" extra. It stays a string and is parsed only when
     * compared with the entered amount.
     */
    private String balance;
    private ModelLoading modelLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        balance = getIntent().getStringExtra("tixian_money");
        String fee = getIntent().getStringExtra("fee");
        String personal = getIntent().getStringExtra("personal");
        tvMoney.setText("可提现余额：" + balance + "元");
        // A missing fee or personal extra is shown as 0 instead of the text null.
        tvFee.setText("手续费：" + (fee == null ? "0" : fee) + "    个人所得税：" + (personal == null ? "0" : personal));
        SPUtils.getInstance(this);
        // The USER_ZFB keys are used to prefill at start. After that the listener switches to the
        // USER_WX keys only when radio_wx is checked, and any other id falls back to the USER_ZFB
        // keys.
        showAccount(Constant.USER_ZFB, Constant.USER_ZFB_NAME);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_wx) {
                    showAccount(Constant.USER_WX, Constant.USER_WX_NAME);
                } else {
                    showAccount(Constant.USER_ZFB, Constant.USER_ZFB_NAME);
                }
            }
        });
    }

    /**
     * 显示上次使用的收款账号
     */
    private void showAccount(String accountKey, String nameKey) {
        // Missing keys give an empty string, so a user with no saved account sees blank fields.
        editAccount.setText((String) SPUtils.get(accountKey, ""));
        editName.setText((String) SPUtils.get(nameKey, ""));
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        final String money = editMoney.getText().toString().trim();
        final String account = editAccount.getText().toString().trim();
        final String name = editName.getText().toString().trim();
        double amount;
        try {
            // Empty or unparsable input becomes 0 and is rejected just below. For example, both ""
            // and "abc" show the enter-amount toast, and "-5" parses but also fails amount <= 0.
            amount = TextUtils.isEmpty(money) ? 0 : Double.parseDouble(money);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtils.getInstanc(this).showToast("请输入提现金额");
            return;
        }
        // This is reached only when money parsed to a positive number. The comparison is on
        // doubles, so for example 10.5 against a balance of "10" is refused.
        if (Double.valueOf(money) > Double.valueOf(balance)) {
            ToastUtils.getInstanc(this).showToast("余额不足");
            return;
        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
            ToastUtils.getInstanc(this).showToast("请填写收款账号和姓名");
            return;
        }
        // Any checked id other than radio_wx takes the zfb path, both for the JSON keys and for
        // the later withdraw type 2.
        final boolean wx = rgType.getCheckedRadioButtonId() == R.id.radio_wx;
        // Opened here and closed in the callbacks. When the account save succeeds, it stays up
        // through the withdrawal request.
        modelLoading.showLoading("", false);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            object.put(wx ? "wx" : "zfb", account);
            object.put(wx ? "wxname" : "zfbname", name);
            RequestInterface.userPrefix(this, object, TAG, 113, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String msg, int code, JSONArray array) {
                    // Every response code is handed to tokenTimeLimit first, before this callback
                    // looks at it.
                    tokenTimeLimit(WithDrawActivity.this, code, msg);
                    if (code == 0) {
                        // Account and name are stored only after the server accepts them, so the
                        // next visit prefills the last values that were saved successfully.
                        SPUtils.put(wx ? Constant.USER_WX : Constant.USER_ZFB, account);
                        SPUtils.put(wx ? Constant.USER_WX_NAME : Constant.USER_ZFB_NAME, name);
                        // The withdrawal is sent only from inside this success branch, so it never
                        // runs when saving the account fails.
                        withdraw(money, wx ? 1 : 2);
                    } else {
                        modelLoading.closeLoading();
                        ToastUtils.getInstanc(WithDrawActivity.this).showToast(msg);
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(WithDrawActivity.this).showToast(errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the withdrawal for the amount text already checked in onViewClicked, with withdrawType
     * 1 for the wx channel or 2 otherwise. Every callback path closes the loading dialog opened
     * there, and the server message is shown whatever the code.
     */
    private void withdraw(String money, int withdrawType) {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            object.put("money", money);
            object.put("type", withdrawType);
            RequestInterface.userPrefix(this, object, TAG, 114, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String msg, int code, JSONArray array) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(WithDrawActivity.this, code, msg);
                    ToastUtils.getInstanc(WithDrawActivity.this).showToast(msg);
                    if (code == 0) {
                        // PayEvent subscribers hear of the finished withdrawal before this screen
                        // closes. With a nonzero code the screen stays open so the user can try
                        // again.
                        EventBus.getDefault().post(new PayEvent(true));
                        finish();
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(WithDrawActivity.this).showToast(errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
