/*
 * Collects sex and age for the signed-in user and sends them to the server, together with the
 * nickname and avatar from the launching intent and the other fields of the cached profile. It
 * then reads the profile back, caches it and opens the main screen. The radio group sets sex and
 * the ruler sets age, and the next button only proceeds once sex is non-zero. Saving is a chain of
 * two requests: updateUserInfo, then checkUser on success, with the loading dialog kept open
 * across both.
 */
package com.welmetro.dy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.MainActivityTwo;
import com.welmetro.dy.MyApplication;
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.UserInfoBean;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.woyun.httptools.net.HSRequestCallBackInterface;
import com.zjun.widget.RuleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料第二步：性别和年龄，保存后进入首页
 */
public class InfoSetTwoActivity extends BaseActivity {
    private static final String TAG = "InfoSetTwoActivity";
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.radioButton_Boy)
    RadioButton radioButtonBoy;
    @BindView(R.id.radioButton_girl)
    RadioButton radioButtonGirl;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.img_next)
    Button imgNext;
    @BindView(R.id.tv_break)
    TextView tvBreak;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.tv_women)
    TextView tvWomen;
    @BindView(R.id.ruleView)
    RuleView ruleView;
    /**
     * 0 means nothing has been picked and blocks saving; the radio listener sets 1 for the boy
     * button and 2 for any other checked id.
     */
    private int sex = 0;
    /**
     * Sent as is if the ruler is never moved.
     */
    private int age = 22;
    private ModelLoading modelLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_set_two);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the boy button counts as 2, so once the group is
                // touched sex can no longer be 0.
                sex = checkedId == R.id.radioButton_Boy ? 1 : 2;
                // For sex 1 or 2 exactly one of the two conditions holds, so one label is
                // highlighted and the other greyed.
                tvMan.setTextColor(Color.parseColor(sex == 1 ? "#FF6A8B" : "#999999"));
                tvWomen.setTextColor(Color.parseColor(sex == 2 ? "#FF6A8B" : "#999999"));
            }
        });
        ruleView.setValue(18, 60, age, 1, 10);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // The ruler reports a float and the cast truncates it, so 25.7 becomes 25.
                age = (int) value;
                tvAge.setText(age + "岁");
            }
        });
    }

    @OnClick({R.id.img_next, R.id.tv_break})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_next:
                if (sex == 0) {
                    ToastUtils.getInstanc(this).showToast("告诉我你是帅锅还是妹纸");
                    return;
                }
                saveUserInfo();
                break;
            case R.id.tv_break:
                // Leaves without sending anything, so IS_SETTING is not written on this path.
                toMain();
                break;
        }
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivityTwo.class));
        MyApplication.getInstance().closeActivity();
        finish();
    }

    /**
     * 保存用户资料，未填写的项沿用登录时的资料
     */
    private void saveUserInfo() {
        // Opened here and closed by whichever callback ends the chain: an error in this request,
        // or checkUserId's callbacks after success.
        modelLoading.showLoading("", false);
        SPUtils.getInstance(this);
        // Parses the whole profile JSON string that storeUser writes; fields this screen does not
        // edit are copied from it into the request.
        UserInfoBean userBean = new Gson().fromJson((String) SPUtils.get(Constant.USER_INFO_BEAN, ""), UserInfoBean.class);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            // getStringExtra yields null for an absent extra, and JSONObject.put with a null value
            // removes the key rather than storing null.
            object.put("nickname", getIntent().getStringExtra("nickname"));
            object.put("avatar", getIntent().getStringExtra("avatar"));
            object.put("sex", sex);
            object.put("age", age);
            object.put("height", userBean.getHeight());
            object.put("weight", userBean.getWeight());
            object.put("title", userBean.getTitle());
            object.put("isPrivate", userBean.isIsPrivate());
            object.put("isDisturb", userBean.isIsDisturb());
            object.put("disturbStartTime", userBean.getDisturbStartTime());
            object.put("disturbEndTime", userBean.getDisturbEndTime());
            RequestInterface.updateUserInfo(this, object, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int taskId, int classType, String tag, String message, int code, JSONArray dataArray) {
                    // Every update response goes through tokenTimeLimit before its code is
                    // checked.
                    tokenTimeLimit(InfoSetTwoActivity.this, code, message);
                    if (code == 0) {
                        // Loading stays open here because checkUserId closes it when its own
                        // response arrives.
                        checkUserId();
                    } else {
                        modelLoading.closeLoading();
                        ToastUtils.getInstanc(InfoSetTwoActivity.this).showToast(message);
                    }
                }

                @Override
                public void requestError(String message, int action) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(InfoSetTwoActivity.this).showToast(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新获取用户资料并保存
     */
    private void checkUserId() {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            RequestInterface.checkUser(this, object, TAG, 100, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int taskId, int classType, String tag, String message, int code, JSONArray dataArray) {
                    modelLoading.closeLoading();
                    if (code == 0) {
                        // The first element of the returned array is the fresh profile object
                        // handed to storeUser.
                        storeUser(InfoSetTwoActivity.this, dataArray.optJSONObject(0));
                        // Written after storeUser, so it overrides the IS_SETTING value that
                        // storeUser copied from the server profile.
                        SPUtils.put(Constant.IS_SETTING, true);
                        toMain();
                    } else {
                        ToastUtils.getInstanc(InfoSetTwoActivity.this).showToast(message);
                    }
                }

                @Override
                public void requestError(String message, int action) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(InfoSetTwoActivity.this).showToast(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把服务端返回的用户资料存进 SP（登录、刷新资料后调用）
     */
    public static void storeUser(Context context, JSONObject json) {
        // The same JSON string is parsed into a bean for the per-field keys and also stored whole
        // under USER_INFO_BEAN, which saveUserInfo later parses back.
        UserInfoBean bean = new Gson().fromJson(json.toString(), UserInfoBean.class);
        // Called before the static puts, as before every SPUtils get or put in these screens.
        SPUtils.getInstance(context);
        SPUtils.put(Constant.USER_INFO_BEAN, json.toString());
        SPUtils.put(Constant.TOKEN, bean.getToken());
        SPUtils.put(Constant.USER_ID, bean.getUserid());
        SPUtils.put(Constant.USER_AVATAR, bean.getAvatar());
        SPUtils.put(Constant.USER_NICK_NAME, bean.getNickname());
        SPUtils.put(Constant.USER_SEX, bean.getSex());
        SPUtils.put(Constant.USER_MOBILE, bean.getMobile());
        SPUtils.put(Constant.USER_IS_REAL, bean.isIsReal());
        SPUtils.put(Constant.USER_IS_VIP, bean.isIsVip());
        SPUtils.put(Constant.USER_IS_PRIVATE, bean.isIsPrivate());
        SPUtils.put(Constant.USER_IS_DISTURB, bean.isIsDisturb());
        SPUtils.put(Constant.USER_IS_DISTURB_START, bean.getDisturbStartTime());
        SPUtils.put(Constant.USER_IS_DISTURB_END, bean.getDisturbEndTime());
        SPUtils.put(Constant.IS_SETTING, bean.isIsSeting());
        SPUtils.put(Constant.IS_LABEL, bean.isIsLabel());
        SPUtils.put(Constant.IS_MEET, bean.isIsMeet());
        SPUtils.put(Constant.IS_HIDE, bean.isHide());
        SPUtils.put(Constant.USER_ZFB, bean.getZfb());
        SPUtils.put(Constant.USER_ZFB_NAME, bean.getZfbname());
        SPUtils.put(Constant.USER_WX, bean.getWx());
        SPUtils.put(Constant.USER_WX_NAME, bean.getWxname());
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Adds dark status-bar text on top of the base immersion setup.
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
