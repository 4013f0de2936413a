/*
 * Collects a phone number, checks it on the device, and asks the server through
 * RequestInterface.checkUser to send a verification code before passing the number on to
 * BindPhoneTwoActivity. A tap on img_next runs onViewClicked. It validates the trimmed text and
 * calls getCodeNum with the user id read from SPUtils. The request callback closes the loading
 * dialog and, when the result code is 0, starts the next screen. modelLoading is shown before each
 * request and closed in both callbacks, so it must exist, as it does after onCreate, before any
 * click can arrive.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.MyApplication;
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneOneActivity extends BaseActivity {
    private static final String TAG = "BindPhoneOneActivity";
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_next)
    ImageView imgNext;
    private ModelLoading modelLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_one);
        // Binding must come before any use of editPhone; it also routes taps on img_left and
        // img_next to onViewClicked.
        ButterKnife.bind(this);
        // Registers this screen with MyApplication; BindPhoneTwoActivity calls closeActivity on
        // the same instance after a successful bind.
        MyApplication.getInstance().addActivity(this);

        modelLoading = new ModelLoading(this);
    }

    private void initDialog() {
    }

    @OnClick({R.id.img_left, R.id.img_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_next:
                // Both checks use the trimmed text, the same value that is sent. Only the length is
                // checked, not the characters.
                if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                    ToastUtils.getInstanc(this).showToast("手机号不能为空..");
                    return;

                } else if (editPhone.getText().toString().trim().length() != 11) {
                    ToastUtils.getInstanc(this).showToast("手机号不正确..");
                    return;
                }
                // The return value is discarded and getInstance is called only before the static
                // SPUtils.get; a missing user id defaults to an empty string, and that empty id is
                // still sent.
                SPUtils.getInstance(this);
                getCodeNum((String) SPUtils.get(Constant.USER_ID, ""), editPhone
                        .getText().toString().trim());


                break;
        }
    }

    //获取验证码
    private void getCodeNum(String id, final String numCode) {
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", id);
            jsonObject.put("mob", numCode);
            // The callback closes the dialog first, then shows the server's msg whatever the
            // result code; only code 0 moves on to the next screen.
            RequestInterface.checkUser(BindPhoneOneActivity.this, jsonObject, TAG, 105, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String msg, int code, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(BindPhoneOneActivity.this, code, msg);
                    ToastUtils.getInstanc(BindPhoneOneActivity.this).showToast(msg);
                    // Example: typing " 12345678901 " passes both checks as "12345678901", and on
                    // code 0 that exact string becomes the "phone" extra.
                    if (code == 0) {
                        Intent intent = new Intent(BindPhoneOneActivity.this, BindPhoneTwoActivity.class);
                        // The number passed on is the one the code was requested for.
                        intent.putExtra("phone", numCode);
                        startActivity(intent);
                    }

                }

                @Override
                public void requestError(String error, int action) {
                    // A failed request shows the error text itself and leaves the user on this
                    // screen to try again.
                    ToastUtils.getInstanc(BindPhoneOneActivity.this).showToast(error);
                    modelLoading.closeLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
