/*
 * Second step of binding a phone. It shows which number the code went to, starts a 60-second
 * resend countdown, and submits the code once the verification field is full. onInputCompleted
 * stores the code and calls bindPhone with the user id read in onCreate and the "phone" extra; on
 * code 0 the number is saved under Constant.USER_MOBILE and MyApplication.closeActivity is called.
 * Tapping tv_send calls getCodeNum, whose success restarts the same TimeCount, and TimeCount's
 * callbacks lock and unlock tv_send. onDestroy cancels the timer so its callbacks stop touching
 * the views.
 */
package com.welmetro.dy.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.MyApplication;
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.utils.KeybordS;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneTwoActivity extends BaseActivity {
    private static final String TAG = "BindPhoneTwoActivity";
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.edit_code)
    VerificationCodeEditText editCode;
    private String phone;
    private String code;
    private String userId;
    private TimeCount time;
    private ModelLoading modelLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_two);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        SPUtils.getInstance(this);
        // Read once here; bindPhone uses this cached value, while the resend path reads SPUtils
        // again on each tap.
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        modelLoading = new ModelLoading(this);
        // Set by BindPhoneOneActivity to the number the first code was requested for.
        phone = getIntent().getStringExtra("phone");
        tvText.setText("短信已发送到" + phone + "手机号");
        // 60000 ms in total with a tick every 1000 ms, so tv_send counts down from about 59s and
        // becomes clickable again only in onFinish; it starts right away because the previous
        // screen already requested the first code.
        time = new TimeCount(60000, 1000);
        time.start();

        editCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Called when the field holds a complete code; each completion overwrites code and
                // sends a new bind request.
                code = s.toString();
                Log.e(TAG, "onInputCompleted");
                bindPhone(userId, code, phone);
                Log.e(TAG, "onInputCompleted");
                // The keyboard is hidden only when it is showing, and only after the request has
                // been sent.
                if (KeybordS.isSoftInputShow(BindPhoneTwoActivity.this)) {
                    KeybordS.closeKeybord(editCode, BindPhoneTwoActivity.this);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (time != null) {
            // Cancelling stops onTick and onFinish from writing to tvSend after the screen is
            // gone.
            time.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.img_left, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_send:
                // Removes only composing (in-progress input method) text; digits already entered
                // stay in the field.
                editCode.clearComposingText();
                // 发送验证码
                SPUtils.getInstance(this);
                // Resends to the number from the intent, not to anything typed on this screen.
                getCodeNum((String) SPUtils.get(Constant.USER_ID, ""), phone);
                break;
        }
    }

    //绑定手机号
    private void bindPhone(String useridStr, String smsCode, final String phone) {
        Log.e(TAG, "loginByPhone: " + phone);
        //显示加载进度条
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", useridStr);
            jsonObject.put("code", smsCode);
            jsonObject.put("mob", phone);
            RequestInterface.checkUser(BindPhoneTwoActivity.this, jsonObject, TAG, 106, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String msg, int code, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(BindPhoneTwoActivity.this).showToast(msg);
                    // Only code 0 saves the number and closes the screens; the server msg is shown
                    // for every code, while a network error shows a fixed message instead of the
                    // error text.
                    if (code == 0) {
                        SPUtils.getInstance(BindPhoneTwoActivity.this);
                        SPUtils.put(Constant.USER_MOBILE, phone);
                        MyApplication.getInstance().closeActivity();
                    }
                }

                @Override
                public void requestError(String error, int action) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(BindPhoneTwoActivity.this).showToast("服务器出了会小差~~~");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取验证码
    private void getCodeNum(String id, String numCode) {
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", id);
            jsonObject.put("mob", numCode);
            RequestInterface.checkUser(BindPhoneTwoActivity.this, jsonObject, TAG, 105, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String msg, int code, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(BindPhoneTwoActivity.this, code, msg);
                    if (code == 0) {
                        // start() on the existing timer restarts it from 60 s, and the next onTick
                        // makes tv_send unclickable again.
                        time.start();
                    }

                }

                @Override
                public void requestError(String error, int action) {
                    // On error only the dialog closes, so tv_send keeps its finished state and can
                    // be tapped again.
                    modelLoading.closeLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, not static, so its callbacks can reach tvSend on the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override//（计时过程）
        public void onTick(long l) {
            // Set on every tick so taps on tv_send stay blocked for the whole countdown.
            tvSend.setClickable(false);
            // Whole seconds by integer division: l = 45800 shows "45s".
            tvSend.setText(l / 1000 + "s");
        }

        @Override//（计时完毕触发）
        public void onFinish() {
            // Restores the resend label and lets tv_send take taps again.
            tvSend.setText("重新发送");
            tvSend.setClickable(true);
        }
    }

}
