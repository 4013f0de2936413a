/*
 * Confirms an SMS code for the phone number passed in the intent and signs the user in. A
 * 60-second TimeCount locks the resend link, which can request a fresh code. Once every box of the
 * code field is filled, the code and phone are posted to the login endpoint. A successful reply is
 * saved field by field through SPUtils, after which easeLogin signs into the chat client and
 * addAlias registers the push alias. easeLogin reads back the saved IS_SETTING, IS_LABEL and
 * IS_MEET flags to choose the next screen, then calls MyApplication.closeActivity.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.welmetro.dy.HMSPushHelper;
import com.welmetro.dy.MainActivity;
import com.welmetro.dy.MyApplication;
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.UserInfoBean;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.KeybordS;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.SystemUtil;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用 短信验证码组件
 */

public class SMSCodeActivity extends BaseActivity {


    private static final String TAG = "SMSCodeActivity";

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.edit_code)
    VerificationCodeEditText editCode;
    @BindView(R.id.tv_send)
    TextView tvSend;

    @BindView(R.id.tv_text)
    TextView tvText;
    private ModelLoading modelLoading;
    /**
     * Countdown that disables tvSend; it is started in onCreate, restarted after each successful
     * resend and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Number taken from the intent extra and reused for the label, each resend and the login body.
     */
    private String phone;
    private String code;

    private CloudPushService mPushService;
    /**
     * Read once in onCreate from stored strings and sent as latitude and longitude in the login
     * body; the value is 0 when nothing is stored.
     */
    private double locationLat;
    private double locationLong;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        ButterKnife.bind(this);
        // SPUtils.getInstance(this) comes before every static SPUtils get and put in this class.
        SPUtils.getInstance(this);
        String lat = (String) SPUtils.get(Constant.LOCATION_LAT, "");
        SPUtils.getInstance(this);
        String lng = (String) SPUtils.get(Constant.LOCATION_LONG, "");
        Log.e(TAG, "onCreate: " + lat);
        Log.e(TAG, "onCreate: " + lng);
        // 未取到定位时按0处理
        locationLat = TextUtils.isEmpty(lat) ? 0 : Double.valueOf(lat);
        locationLong = TextUtils.isEmpty(lng) ? 0 : Double.valueOf(lng);
        // Registers this screen with MyApplication, whose closeActivity is called after a
        // successful chat login.
        MyApplication.getInstance().addActivity(this);
        mPushService = PushServiceFactory.getCloudPushService();
        modelLoading = new ModelLoading(this);
        phone = getIntent().getStringExtra("phone");
        tvText.setText("短信已发送到" + phone + "手机号");
        //1分钟倒计时，每间隔1s回调一次
        time = new TimeCount(60 * 1000, 1000);
        // The label already tells the user a code was sent, so the resend lock starts at once
        // without a request from here.
        time.start();
        editCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // onInputCompleted fires when the last box is filled, so login starts without a
                // button; the keyboard is closed only if it is showing.
                code = s.toString();
                Log.e(TAG, "onInputCompleted");
                loginByPhone(code, phone);
                if (KeybordS.isSoftInputShow(SMSCodeActivity.this)) {
                    KeybordS.closeKeybord(editCode, SMSCodeActivity.this);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating tvSend after the screen is destroyed.
        if (time != null) {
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
                // clearComposingText drops only an in-progress composing span; digits already
                // entered stay in the boxes.
                editCode.clearComposingText();
                // This branch is reachable only after onFinish makes tvSend clickable again.
                getCodeNum("", phone);
                break;
        }
    }

    /**
     * 作用 登录
     */
    private void loginByPhone(String smsCode, String phone) {
        // Sends a login with loginType 0, the SMS code, the phone as both mobile and userid, the
        // stored location, the stored share_key as fuserid and the device identifiers; sex,
        // nickname and avatar are sent unset.
        Log.e(TAG, "loginByPhone: " + phone);
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platfrom", "AND");
            jsonObject.put("loginType", 0);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("sex", 0);//0 未设置状态，1 男，2女
            jsonObject.put("nickname", "");
            jsonObject.put("longitude", locationLong);
            jsonObject.put("latitude", locationLat);
            jsonObject.put("mobile", phone);
            SPUtils.getInstance(this);
            // share_key defaults to an empty string when nothing has been stored.
            jsonObject.put("fuserid", SPUtils.get("share_key", ""));
            jsonObject.put("avatar", "");
            jsonObject.put("userid", phone);
            SPUtils.getInstance(this);
            jsonObject.put("deviceId", SPUtils.get(Constant.USER_DEVICE_ID, ""));
            jsonObject.put("deviceAlias", DensityUtil.getUniqueId(this));
            jsonObject.put("osVersion", SystemUtil.getSystemVersion());
            RequestInterface.requestLogin(this, jsonObject,
                    TAG, 101, 1, new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int action, int requestFlag, String tag,
                                                   String msg, int code, JSONArray jsonArray) {
                            // The server message is shown on every reply; with code 0, the first
                            // array element is the user profile.
                            modelLoading.closeLoading();
                            ToastUtils.getInstanc(SMSCodeActivity.this).showToast(msg);
                            if (code == 0) {
                                try {
                                    Gson gson = new Gson();
                                    // get(0) throws JSONException on an empty array; the catch
                                    // logs it, leaving nothing saved and no chat login started.
                                    final JSONObject jobj = (JSONObject) jsonArray.get(0);
                                    UserInfoBean userInfoBean = gson.fromJson(jobj.toString(), UserInfoBean.class);
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    // The raw profile JSON is kept whole under USER_INFO_BEAN, and
                                    // each field below is also stored under its own key.
                                    SPUtils.put(Constant.USER_INFO_BEAN, jobj.toString());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.TOKEN, userInfoBean.getToken());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_IS_REAL, userInfoBean.isIsReal());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_IS_VIP, userInfoBean.isIsVip());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_IS_DISTURB, userInfoBean.isIsDisturb());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_IS_DISTURB_START, userInfoBean.getDisturbStartTime());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_IS_DISTURB_END, userInfoBean.getDisturbEndTime());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_IS_PRIVATE, userInfoBean.isIsPrivate());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_ID, userInfoBean.getUserid());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_AVATAR, userInfoBean.getAvatar());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_NICK_NAME, userInfoBean.getNickname());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_SEX, userInfoBean.getSex());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.USER_MOBILE, userInfoBean.getMobile());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    // IS_SETTING, IS_LABEL and IS_MEET must be written before
                                    // easeLogin, whose success callback reads them back to pick
                                    // the next screen.
                                    SPUtils.put(Constant.IS_SETTING, userInfoBean.isIsSeting());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.IS_LABEL, userInfoBean.isIsLabel());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.IS_MEET, userInfoBean.isIsMeet());
                                    SPUtils.getInstance(SMSCodeActivity.this);
                                    SPUtils.put(Constant.IS_HIDE, userInfoBean.isHide());
                                    // easeLogin and addAlias both start here; navigation depends
                                    // only on the chat login, not on the alias result.
                                    easeLogin(userInfoBean.getImUid(), userInfoBean.getImPwd());
                                    Log.e(TAG, "requestSuccess: " + userInfoBean.getDeviceAlias());
                                    addAlias(userInfoBean.getDeviceAlias());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.getInstanc(SMSCodeActivity.this).showToast(msg);
                            }
                        }

                        @Override
                        public void requestError(String message, int action) {
                            // A network failure shows a fixed retry message rather than any server
                            // text.
                            modelLoading.closeLoading();
                            ToastUtils.getInstanc(SMSCodeActivity.this).showToast("登录失败请重试....");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 作用 请求验证码
     */
    private void getCodeNum(String userId, String phone) {
        // Requests a new code for phone; on code 0 the countdown restarts from the full 60
        // seconds, because CountDownTimer.start begins again from millisInFuture.
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", "");
            jsonObject.put("receiveMobile", phone);
            RequestInterface.getCode(this, jsonObject, TAG,
                    100,
                    2,
                    new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int action, int requestFlag, String tag, String msg, int code, JSONArray jsonArray) {
                            modelLoading.closeLoading();
                            if (code == 0) {
                                time.start();
                            }
                        }

                        @Override
                        public void requestError(String message, int action) {
                            // On failure only the overlay closes; tvSend stays clickable, so the
                            // user can tap again.
                            modelLoading.closeLoading();

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 作用 调用Ease登录方法
     */
    public void easeLogin(String uid, String pwd) {
        // Signs into the chat client with the IM uid and password from the login reply.
        EMClient.getInstance().login(uid, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "onSuccess:easeLogin ");
                HMSPushHelper.getInstance().getHMSToken(SMSCodeActivity.this);
                // 加载所有会话到内存
                EMClient.getInstance().chatManager().loadAllConversations();

                // 加载所有群组到内存
                EMClient.getInstance().groupManager().loadAllGroups();
                SPUtils.getInstance(SMSCodeActivity.this);
                // IS_LOGIN is set only after the chat login succeeds, not after the server login
                // alone.
                SPUtils.put(Constant.IS_LOGIN, true);
                SPUtils.getInstance(SMSCodeActivity.this);
                final boolean isSetting = (boolean) SPUtils.get(Constant.IS_SETTING, false);
                SPUtils.getInstance(SMSCodeActivity.this);
                final boolean isLabel = (boolean) SPUtils.get(Constant.IS_LABEL, false);
                SPUtils.getInstance(SMSCodeActivity.this);
                final boolean isMeet = (boolean) SPUtils.get(Constant.IS_MEET, false);
                Log.e(TAG, "onSuccess: " + isSetting);
                // The first unset flag picks the screen: isSetting false opens
                // InformationOneActivity, otherwise isLabel false opens InformationTwoActivity,
                // otherwise isMeet false opens InformationThreeActivity; with all three true,
                // MainActivity opens.
                if (!isSetting) {
                    startActivity(new Intent(SMSCodeActivity.this, InformationOneActivity.class));
                    MyApplication.getInstance().closeActivity();
                    return;
                } else if (!isLabel) {
                    startActivity(new Intent(SMSCodeActivity.this, InformationTwoActivity.class));
                    MyApplication.getInstance().closeActivity();
                    return;
                } else if (!isMeet) {
                    startActivity(new Intent(SMSCodeActivity.this, InformationThreeActivity.class));
                    MyApplication.getInstance().closeActivity();
                    return;
                } else {
                    startActivity(new Intent(SMSCodeActivity.this, MainActivity.class));
                    MyApplication.getInstance().closeActivity();
                }
            }

            @Override
            public void onError(final int i, final String s) {
                //回到主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a message is shown; the user stays on this screen with the entered
                        // code.
                        ToastUtils.getInstanc(SMSCodeActivity.this).showToast("登录失败请重试....");
                        Log.e(TAG, "easeLogin run: " + i);
                        Log.e(TAG, "easeLogin run:error " + s);
                    }
                });

            }

            @Override
            public void onProgress(int i, String s) {
            }
        });

    }

    /**
     * While running it shows the remaining seconds on tvSend and ignores clicks; when done it
     * restores the resend text and makes tvSend clickable.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //每秒回调一次，显示剩余秒数
        @Override
        public void onTick(long millisUntilFinished) {
            tvSend.setClickable(false);
            // Integer division drops the remainder, so 59400 ms shows as "59s".
            tvSend.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvSend.setText("重新发送");
            tvSend.setClickable(true);
        }
    }

    /**
     * 作用 添加别名
     */
    private void addAlias(String userName) {
        // Registers the deviceAlias from the login reply with the push service; success and
        // failure are only logged.
        mPushService.addAlias(userName, new CommonCallback() {

            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "onSuccess: 设置别名成功");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.e(TAG, "onSuccess: 设置别名失败");
            }
        });
    }
}
