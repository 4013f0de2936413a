/*
 * Runs the recharge screen: the user types an amount and picks WeChat or Alipay by tapping a row,
 * and the recharge button checks the input before posting userid, money and payType to the server
 * through RequestInterface. On a success reply, the first element of the returned array drives the
 * payment. For WeChat its fields fill a PayReq that is sent through the IWXAPI made in onCreate;
 * for Alipay its trade string goes to aliPay. aliPay runs the Alipay SDK on a worker thread and
 * passes the result map to mHandler on the main thread, which on success posts a PayEvent and
 * closes the screen.
 */
package com.welmetro.dy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.welmetro.dy.R;
import com.welmetro.dy.alipay.PayResult;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.PayEvent;
import com.welmetro.dy.bean.WxPayBean;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：充值界面
 */
public class RechargeActivity extends BaseActivity {

    private static final String TAG = "WithDrawActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.checkbox_weixin)
    CheckBox checkboxWeixin;
    @BindView(R.id.rl_wei_xin)
    RelativeLayout rlWeiXin;
    @BindView(R.id.checkbox_zfb)
    CheckBox checkboxZfb;
    @BindView(R.id.rl_zfb)
    RelativeLayout rlZfb;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    /**
     * Progress overlay shown while the recharge request is in flight; both request callbacks and
     * the catch in doWithDraw close it.
     */
    private ModelLoading modelLoading;
    /**
     * 支付宝阿里回调常量
     */
    private static final int SDK_PAY_FLAG = 2;
    /**
     * Created and registered in onCreate and used only to send the WeChat PayReq.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // The app id is registered with the WeChat client before any payment request is sent
        // through api.
        api = WXAPIFactory.createWXAPI(this,
                "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        modelLoading = new ModelLoading(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();

    }

    @OnClick({R.id.rl_wei_xin, R.id.rl_zfb, R.id.btn_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_wei_xin:
                // Tapping a row checks its own box and clears the other, so the two rows act as a
                // single choice.
                checkboxWeixin.setChecked(true);
                if (checkboxZfb.isChecked()) {
                    checkboxZfb.setChecked(false);
                }
                break;
            case R.id.rl_zfb:
                checkboxZfb.setChecked(true);
                if (checkboxWeixin.isChecked()) {
                    checkboxWeixin.setChecked(false);
                }
                break;
            case R.id.btn_recharge:
                // Checks run in order on the trimmed text: empty, exactly "0", then a leading
                // "00". For example, "0" and "00.5" are rejected, while "0.0" and "12" go on to
                // the method check.
                if (TextUtils.isEmpty(editMoney.getText().toString().trim())) {
                    ToastUtils.getInstanc(this).showToast("金额不能为空...");
                } else if (editMoney.getText().toString().trim().equals("0")) {
                    ToastUtils.getInstanc(this).showToast("金额不能为0...");
                } else if (editMoney.getText().toString().trim().startsWith("00")) {
                    ToastUtils.getInstanc(this).showToast("请填写正确的金额");
                } else if (!checkboxWeixin.isChecked() && !checkboxZfb.isChecked()) {
                    ToastUtils.getInstanc(this).showToast("至少选择一种到账方式！！！");
                } else {
                    // WeChat wins when its box is checked, giving payType 1; otherwise Alipay is
                    // used with payType 2.
                    if (checkboxWeixin.isChecked()) {
                        doWithDraw(loginUserId, 1);
                    } else {
                        doWithDraw(loginUserId, 2);
                    }

                }
                break;
        }
    }

    /**
     * 作用 充值接口
     */
    private void doWithDraw(String userId, final int payType) {
        // Shows the overlay, then sends the user id, the amount as the field's text and the
        // payType; the reply's first array element carries the payment parameters for the chosen
        // channel.
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("money", editMoney.getText().toString());
            jsonObject.put("payType", payType);
            RequestInterface.vipAndVipRequest(this, jsonObject, TAG,
                    100, 1, new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int action, int requestFlag, final String tag, String msg, int code, JSONArray jsonArray) {
                            modelLoading.closeLoading();
                            // A non-zero code or an empty array ends here, with the overlay closed
                            // and no message shown to the user.
                            if (code == 0) {
                                if (jsonArray.length() > 0) {
                                    try {
                                        final JSONObject jobj = (JSONObject) jsonArray.get(0);
                                        Gson gson = new Gson();
                                        // payType is captured from the call, so the reply is read
                                        // for the channel chosen when the button was pressed.
                                        if (payType == 1) {
                                            // Gson maps the element's JSON onto WxPayBean, whose
                                            // getters fill each PayReq field one to one; sendReq
                                            // hands the request to the WeChat client, and nothing
                                            // in this class waits for the outcome.
                                            WxPayBean wxPayBean = gson.fromJson(jobj.toString(), WxPayBean.class);
                                            PayReq req = new PayReq();
                                            req.appId = wxPayBean.getAppid();
                                            req.partnerId = wxPayBean.getPartnerid();
                                            req.prepayId = wxPayBean.getPrepayid();
                                            req.packageValue = wxPayBean.getPackageX();
                                            req.nonceStr = wxPayBean.getNoncestr();
                                            req.timeStamp = wxPayBean.getTimestamp();
                                            req.sign = wxPayBean.getSign();
                                            api.sendReq(req);
                                        } else {
                                            // getString throws JSONException if the element has no
                                            // trade key; the catch below logs it without telling
                                            // the user.
                                            final String trade = jobj.getString("trade");
                                            aliPay(trade);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void requestError(String message, int action) {
                            modelLoading.closeLoading();
                            ToastUtils.getInstanc(RechargeActivity.this).showToast(message);
                        }
                    });
        } catch (Exception e) {
            // Catches JSONException from building the body and anything thrown while issuing the
            // request, then closes the overlay.
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    /**
     * 作用 支付宝支付结果回调
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            // The no-argument Handler binds to the looper of the thread that builds the activity,
            // which is the main thread, so finish and the toast run there; msg.obj is the map
            // returned by payV2.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (resultStatus.equals("9000")) {
                Log.e(TAG, "handleMessage: Alipay 发送");
                // PayEvent(true) goes to the default EventBus so any registered subscribers can
                // react before this screen finishes.
                EventBus.getDefault().post(new PayEvent(true));
                ToastUtils.getInstanc(RechargeActivity.this).showToast("支付成功！！！");
                finish();
            }
        }
    };

    /**
     * 作用 阿里支付
     */
    private void aliPay(final String params) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // payV2 returns only after the Alipay flow ends, which is why it runs on its own
                // thread instead of the main thread.
                Map<String, String> result = alipay.payV2(params, true);
                // The result map travels back in a Message so that the handler, not this worker
                // thread, touches the UI.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
