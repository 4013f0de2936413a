/*
 * Drives an SMS-code phone login, optionally tied to an open id passed in the intent. onCreate
 * binds the views, reads the cached latitude and longitude and the login_type and open_id extras,
 * and then calls initData, which creates the 60-second TimeCount and hooks the code field's Done
 * key. The send-code click checks the phone number and calls getCodeNum, or getCodeNumBind when an
 * open id is present. Both of those start the shared countdown only when logCode is zero. goMain
 * checks both fields and calls loginByPhone. On success, loginByPhone stores the returned profile
 * in SPUtils and then starts the IM login and sets the push alias.
 */
package com.welmetro.dy.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.MyApplication;
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.UserInfoBean;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.OtherLoginUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.SystemUtil;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.welmetro.dy.api.Constant.LOCATION_LAT;
import static com.welmetro.dy.api.Constant.LOCATION_LONG;
import static com.welmetro.dy.api.Constant.TOKEN;
import static com.welmetro.dy.api.Constant.USER_AVATAR;
import static com.welmetro.dy.api.Constant.USER_DEVICE_ID;
import static com.welmetro.dy.api.Constant.USER_ID;
import static com.welmetro.dy.api.Constant.USER_IS_DISTURB;
import static com.welmetro.dy.api.Constant.USER_IS_DISTURB_END;
import static com.welmetro.dy.api.Constant.USER_IS_DISTURB_START;
import static com.welmetro.dy.api.Constant.USER_IS_PRIVATE;
import static com.welmetro.dy.api.Constant.USER_IS_REAL;
import static com.welmetro.dy.api.Constant.USER_IS_VIP;
import static com.welmetro.dy.api.Constant.USER_MOBILE;
import static com.welmetro.dy.api.Constant.USER_NICK_NAME;
import static com.welmetro.dy.api.Constant.USER_SEX;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.img_next)
    Button imgNext;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    /**
     * One loading indicator is shared by all three requests, and each callback closes it on
     * success and on error.
     */
    private ModelLoading modelLoading;
    /**
     * These are parsed once in onCreate and sent only with the login request.
     */
    private double locationLat, locationLong;
    private static final String TAG = "LoginActivity";

    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;

    /**
     * Comes from the login_type extra and defaults to 0. The values 1 and 2 make the login use
     * openId as userid plus a wxlogin or qqlogin field; any other value uses the phone number as
     * userid.
     */
    private int loginType;
    /**
     * A null or empty value selects the plain code request and keeps the default button label. Any
     * other value selects the checkUser binding request.
     */
    private String openId;
    /**
     * Created in initData, started by either code request and cancelled in onDestroy. It is
     * non-null by the time onDestroy runs because onCreate always calls initData.
     */
    private TimeCount time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The code calls SPUtils.getInstance with a context before every static get or put, and
        // keeps that pairing throughout this class.
        SPUtils.getInstance(this);
        // Both coordinates are cast to String and then parsed with Double.valueOf; 0 before the
        // first location fix.
        String lat = (String) SPUtils.get(LOCATION_LAT, "");
        SPUtils.getInstance(this);
        String lon = (String) SPUtils.get(LOCATION_LONG, "");
        // Without the extra, loginType is 0, which falls to the phone-as-userid branch in
        // loginByPhone.
        loginType = getIntent().getIntExtra("login_type", 0);
        openId = getIntent().getStringExtra("open_id");
        // A non-empty open id relabels the next button for the binding flow.
        if (!TextUtils.isEmpty(openId)) {
            imgNext.setText("绑定登录");
        }
        Log.e(TAG, "onCreate: " + lat);
        Log.e(TAG, "onCreate: " + lon);
        locationLat = TextUtils.isEmpty(lat) ? 0 : Double.valueOf(lat);
        locationLong = TextUtils.isEmpty(lon) ? 0 : Double.valueOf(lon);
        // Registers this screen in the application's activity list.
        MyApplication.getInstance().addActivity(this);
        modelLoading = new ModelLoading(this);
        toolBar.setNavigationOnClickListener(view -> finish());
        mImmersionBar.titleBar(toolBar);
        // initData must run after ButterKnife.bind, because it dereferences editCode.
        initData();
    }

    private void initData() {
        // The total is 60000 ms and the interval is 1000 ms. onTick divides with integer division,
        // so 59999 ms remaining shows as "59s".
        time = new TimeCount(60000, 1000);
        editCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The Done key submits the same way the next button does. Returning false leaves
                // the event unconsumed, so the default Done handling still runs.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    goMain();
                }
                return false;
            }
        });
    }

    @OnClick({R.id.img_next, R.id.tv_send_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_next:
                goMain();
                break;
            case R.id.tv_send_code:
                // The length check below runs on the trimmed text, as in goMain. The request itself
                // is sent with the trimmed number.
                if (TextUtils.isEmpty(editPhone.getText().toString())) {
                    ToastUtils.getInstanc(this).showToast("手机号不能为空..");
                    return;
                }
                // Only the trimmed length is checked. " 13800000000 " passes as 11 characters, and
                // no check is made that the characters are digits.
                if (editPhone.getText().toString().trim().length() != 11){
                    ToastUtils.getInstanc(this).showToast("手机号不正确..");
                    return;
                }
                // Chooses the request from openId alone; loginType plays no part here.
                if (TextUtils.isEmpty(openId)) {
                    getCodeNum(editPhone.getText().toString().trim());
                } else {
                    getCodeNumBind(openId, editPhone.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Sends the lowercased open id as userid and the phone as mob to checkUser. The server message
     * is shown whatever the result, and the countdown starts only when logCode is 0.
     */
    private void getCodeNumBind(String openId, String phone) {
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", openId.toLowerCase());
            object.put("mob", phone);
            RequestInterface.checkUser(this, object, "LoginActivity", 105, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int mark, int requestType, String tag, String message, int logCode, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(LoginActivity.this).showToast(message);
                    if (logCode == 0) {
                        time.start();
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    ToastUtils.getInstanc(LoginActivity.this).showToast(s);
                    modelLoading.closeLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the phone number as both userid and receiveMobile. If the send fails, the timer stays
     * idle and the send-code text remains clickable.
     */
    private void getCodeNum(String phone) {
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", phone);
            object.put("receiveMobile", phone);
            RequestInterface.getCode(this, object, "LoginActivity", 100, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int mark, int requestType, String tag, String message, int logCode, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(LoginActivity.this).showToast(message);
                    if (logCode == 0) {
                        time.start();
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    ToastUtils.getInstanc(LoginActivity.this).showToast(s);
                    modelLoading.closeLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * An inner, non-static class, so its callbacks can reach tvSendCode on the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // While it is not clickable, touches on the send-code text do not reach onViewClicked,
            // so no second request can be sent during the countdown.
            tvSendCode.setClickable(false);
            tvSendCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // cancel() does not call onFinish, so the "resend" label and clickability are restored
            // only when the countdown finishes on its own.
            tvSendCode.setText("重新发送");
            tvSendCode.setClickable(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks before the views go away, so the timer callbacks never touch a
        // destroyed screen.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Switches the status bar icons to dark.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * Reached from the next button and from the Done key. The phone length check runs before the
     * code check, so a bad number is reported first.
     */
    private void goMain() {
        if (editPhone.getText().toString().trim().length() != 11) {
            ToastUtils.getInstanc(this).showToast("请输入正确手机号");
            return;
        }
        if (TextUtils.isEmpty(editCode.getText().toString().trim())) {
            ToastUtils.getInstanc(this).showToast("请输入验证码");
            return;
        }
        // The code is the first argument and the phone the second, matching loginByPhone's
        // parameter order.
        loginByPhone(editCode.getText().toString().trim(), editPhone.getText().toString().trim());
    }

    /**
     * Builds the login body from the inputs, the location, the cached sex, nickname, avatar and
     * share_key, and device details. It then sends the body through requestLogin.
     */
    private void loginByPhone(String smsCode, String phone) {
        Log.e(TAG, "loginByPhone: " + phone);
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("platfrom", "AND");
            object.put("loginType", loginType);
            object.put("smsCode", smsCode);
            SPUtils.getInstance(this);
            // Falls back to 0 and "" before any profile has been stored.
            object.put("sex", SPUtils.get(USER_SEX, 0));
            SPUtils.getInstance(this);
            object.put("nickname", SPUtils.get(USER_NICK_NAME, ""));
            object.put("longitude", locationLong);
            object.put("latitude", locationLat);
            object.put("mobile", phone);
            SPUtils.getInstance(LoginActivity.this);
            // Taken from the share_key preference, which is "" when it was never set.
            object.put("fuserid", SPUtils.get("share_key", ""));
            SPUtils.getInstance(this);
            object.put("avatar", SPUtils.get(USER_AVATAR, ""));
            SPUtils.getInstance(this);
            object.put("avatar", SPUtils.get(USER_AVATAR, ""));
            SPUtils.getInstance(this);
            object.put("avatar", SPUtils.get(USER_AVATAR, ""));
            if (loginType == 1) {
                object.put("userid", openId.toLowerCase());
                object.put("wxlogin", openId.toLowerCase());
            } else if (loginType == 2) {
                object.put("userid", openId.toLowerCase());
                object.put("qqlogin", openId.toLowerCase());
            } else {
                object.put("userid", phone);
            }
            SPUtils.getInstance(LoginActivity.this);
            object.put("deviceId", SPUtils.get(USER_DEVICE_ID, ""));
            // The alias sent here comes from DensityUtil.getUniqueId. The alias registered after
            // login is the one the server returns.
            object.put("deviceAlias", DensityUtil.getUniqueId(this));
            object.put("osVersion", SystemUtil.getSystemVersion());
            RequestInterface.requestLogin(this, object, "LoginActivity", 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int mark, int requestType, String tag, String message, int logCode, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(LoginActivity.this).showToast(message);
                    // Only logCode 0 parses the response. The first array element is kept both as
                    // a raw JSON string under USER_INFO_BEAN and as a UserInfoBean for the
                    // individual keys.
                    if (logCode == 0) {
                        try {
                            Gson gson = new Gson();
                            // An empty array makes get(0) throw JSONException. It is caught below,
                            // so no preferences are written in that case.
                            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                            UserInfoBean userInfoBean = gson.fromJson(jsonObject.toString(), UserInfoBean.class);
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(Constant.USER_INFO_BEAN, jsonObject.toString());
                            // optString stores "" for any share key missing from the response.
                            for (String key : new String[]{"share_url", "share_title", "share_content", "share_icon", "share_vip"}) {
                                SPUtils.put(key, jsonObject.optString(key));
                            }
                            SPUtils.getInstance(LoginActivity.this);
                            // Each field is also stored under its own key, so other code can read
                            // single values without parsing USER_INFO_BEAN.
                            SPUtils.put(TOKEN, userInfoBean.getToken());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_IS_REAL, userInfoBean.isIsReal());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_IS_VIP, userInfoBean.isIsVip());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_IS_DISTURB, userInfoBean.isIsDisturb());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_IS_DISTURB_START, userInfoBean.getDisturbStartTime());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_IS_DISTURB_END, userInfoBean.getDisturbEndTime());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_IS_PRIVATE, userInfoBean.isIsPrivate());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_ID, userInfoBean.getUserid());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_AVATAR, userInfoBean.getAvatar());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_NICK_NAME, userInfoBean.getNickname());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_SEX, userInfoBean.getSex());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(USER_MOBILE, userInfoBean.getMobile());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(Constant.IS_SETTING, userInfoBean.isIsSeting());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(Constant.IS_LABEL, userInfoBean.isIsLabel());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(Constant.IS_MEET, userInfoBean.isIsMeet());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(Constant.IS_HIDE, userInfoBean.isHide());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(Constant.USER_ZFB_NAME, userInfoBean.getZfbname());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(Constant.USER_ZFB, userInfoBean.getZfb());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(Constant.USER_WX, userInfoBean.getWx());
                            SPUtils.getInstance(LoginActivity.this);
                            SPUtils.put(Constant.USER_WX_NAME, userInfoBean.getWxname());
                            //环信登录
                            OtherLoginUtils.easeLogin(LoginActivity.this, userInfoBean.getImUid(), userInfoBean.getImPwd());
                            //设置推送别名
                            Log.e(TAG, "requestSuccess: " + userInfoBean.getDeviceAlias());
                            // Uses the alias from the server response.
                            OtherLoginUtils.addAlias(userInfoBean.getDeviceAlias());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.getInstanc(LoginActivity.this).showToast(message);
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    // On a network error the loading indicator closes, but no message is shown.
                    modelLoading.closeLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDialog() {
    }
}
