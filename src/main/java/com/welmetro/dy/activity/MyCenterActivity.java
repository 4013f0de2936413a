/*
 * Shows the signed-in user's profile and settings screen. Each onResume rebuilds the header,
 * switches, VIP text and do-not-disturb range from the cached user JSON and flags in SPUtils
 * preferences. Clicks open other screens or popups that share one CommonPopupWindow field, and
 * getChildView wires each popup's controls by its layout id. Changes to privacy, do-not-disturb,
 * stealth or the time range go through saveUserInfo, which posts the whole profile and on success
 * calls checkUserId to refetch the user and rewrite the cached keys that the next initData reads.
 * Sharing builds a link from cached share settings and sends it through the WeChat or QQ SDK.
 */
package com.welmetro.dy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.MyApplication;
import com.welmetro.dy.R;
import com.welmetro.dy.RegisterActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.UserInfoBean;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.GlideCacheUtil;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ShareWx;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CommonPopupWindow.ViewInterface so that each popup built here calls back getChildView
 * with its inflated view and layout id.
 */
public class MyCenterActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    private static final String TAG = "MyCenterActivity";
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.btnRight)
    ImageView btnRight;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_nianling)
    TextView tvAge;
    @BindView(R.id.img_huangguan)
    ImageView imgHuangguan;
    @BindView(R.id.tv_cm_kg)
    TextView tvCmKg;
    @BindView(R.id.tv_vip_day)
    TextView tvVipDay;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_vip_type)
    TextView tvVipType;
    @BindView(R.id.btn_vip_center)
    Button btnVipCenter;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.ig_1)
    ImageView ig1;
    @BindView(R.id.ig_2)
    ImageView ig2;
    @BindView(R.id.ig_3)
    ImageView ig3;

    @BindView(R.id.rl_toedit)
    RelativeLayout rlToedit;
    @BindView(R.id.rl_real_name)
    RelativeLayout rlRealName;
    @BindView(R.id.rl_bind_phone)
    RelativeLayout rlBindPhone;
    @BindView(R.id.rl_to_vip)
    RelativeLayout rlToVip;
    @BindView(R.id.rl_quanxian)
    RelativeLayout rlQuanxian;
    @BindView(R.id.rl_yinshen)
    RelativeLayout rlYinshen;
    @BindView(R.id.rl_wurao)
    RelativeLayout rlWurao;
    @BindView(R.id.rl_hmd)
    RelativeLayout rlHmd;
    @BindView(R.id.rl_problem)
    RelativeLayout rlProblem;
    @BindView(R.id.rl_fan_kui)
    RelativeLayout rlFanKui;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.rl_clear_hc)
    RelativeLayout rlClearHc;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.btn_login_out)
    Button btnLoginOut;
    @BindView(R.id.ic_real_name)
    ImageView icRealName;
    @BindView(R.id.ic_bind_phone)
    ImageView icBindPhone;
    @BindView(R.id.ic_dingyu)
    ImageView icDingyu;
    @BindView(R.id.ic_qx)
    ImageView icQx;
    @BindView(R.id.ic_hc)
    ImageView icHc;
    @BindView(R.id.ic_hmd)
    ImageView icHmd;
    @BindView(R.id.ic_wurao)
    ImageView icWurao;
    @BindView(R.id.switch_quanxian)
    Switch switchQuanxian;
    @BindView(R.id.tv_ys_content)
    TextView tvYsContent;
    @BindView(R.id.tv_huan_cun)
    TextView tvHuanCun;

    @BindView(R.id.switch_time)
    Switch switchTime;
    @BindView(R.id.tv_set_time)
    TextView tvSetTime;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.ic_fan_kui)
    ImageView icFanKui;
    @BindView(R.id.ic_problem)
    ImageView icProblem;
    @BindView(R.id.ic_share)
    ImageView icShare;

    /**
     * Holds only one popup at a time: each show method returns early while the current one is
     * showing and otherwise replaces it, and the popup buttons dismiss whichever one is current.
     */
    private CommonPopupWindow popupWindow;
    private Activity mContext;
    private Tencent mTencent;
    /* 微信分享 */
    private IWXAPI iwxApi;
    private static final int THUMB_SIZE = 150;
    private ShareQQListener mIUiListener;
    /**
     * Holds the last hour picked on the hour wheel as two digits, e.g. "05". Together with
     * isScrollstH it lets a reopened time popup keep that hour.
     */
    private String hour = "00";
    private String min = "00";
    /**
     * True while the time popup's start tab is active, so hour-wheel picks go to the start time.
     * Commit sets it back to true.
     */
    private Boolean isStart = true;
    /**
     * Set on an hour-wheel scroll and cleared on Commit; until then later popups reuse the last
     * scrolled hour.
     */
    private boolean isScrollstH = false;
    private boolean isScrollenM = false;
    /**
     * Hold times in "HH:00" form, which Commit joins into tvSetTime; "22:00" and "07:00" give
     * "22:00-07:00".
     */
    private String startValue, endValue;
    /**
     * Share settings read from preferences in onCreate. The link sent is shareDownUrl +
     * "?sharekey=" + userId.
     */
    private String shareTile;
    private String shareContent;
    private String shareIcon;
    private String shareDownUrl;
    private String userId;
    /**
     * Local copies of the three flags that saveUserInfo sends. The switch listeners and the
     * stealth popup keep them in step with preferences.
     */
    private boolean isPrivate;
    private boolean isDisturb;
    /**
     * Stays false until the first initData finishes, so the setChecked calls made while loading
     * switch state do not post the profile.
     */
    private boolean isFirst;
    private boolean isHideMap;
    /**
     * Profile parsed from the cached JSON on each initData; saveUserInfo copies its fields into
     * the request.
     */
    private UserInfoBean userData;
    private ModelLoading modelLoading;
    /**
     * Start tab of the time popup, assigned in getChildView. The tv_set_time click performs a
     * click on it right after showTime to preselect the start hour.
     */
    LinearLayout llStart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        mContext = this;
        // Shared loading indicator that saveUserInfo shows and its callbacks close.
        modelLoading = new ModelLoading(this);
        // One listener instance serves both shareToQQ and onActivityResult, so results from either
        // path arrive at the same handler.
        mIUiListener = new ShareQQListener();
        /* 微信分享 */
        iwxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxApi.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        SPUtils.getInstance(this);
        // An absent share_vip key shows an empty day count in the text.
        tvVipDay.setText("推荐注册送VIP" + SPUtils.get("share_vip", "") + "天");
        SPUtils.getInstance(this);
        // userId is read once here and reused for the share key and the profile-edit intent. A
        // later change to USER_ID shows here only after the activity is created again.
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        SPUtils.getInstance(this);
        shareTile = (String) SPUtils.get("share_title", "");
        SPUtils.getInstance(this);
        shareContent = (String) SPUtils.get("share_content", "");
        SPUtils.getInstance(this);
        shareIcon = (String) SPUtils.get("share_icon", "");
        SPUtils.getInstance(this);
        shareDownUrl = (String) SPUtils.get("share_url", "");

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Writes the flag to preferences on every change, including changes made by setChecked in
        // initData. Only after isFirst is set does a change also post the profile.
        switchTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDisturb = isChecked;
                SPUtils.getInstance(MyCenterActivity.this);
                SPUtils.put(Constant.USER_IS_DISTURB, isChecked);
                if (isFirst) {
                    saveUserInfo(userData, isPrivate, isDisturb, isHideMap);
                }
            }
        });

        // Follows the same pattern as the do-not-disturb switch, for the privacy flag.
        switchQuanxian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPrivate = isChecked;
                SPUtils.getInstance(MyCenterActivity.this);
                SPUtils.put(Constant.USER_IS_PRIVATE, isChecked);
                if (isFirst) {
                    saveUserInfo(userData, isPrivate, isDisturb, isHideMap);
                }
            }
        });

        // The cache size is read here and again after clearing; onResume does not refresh it.
        tvHuanCun.setText(GlideCacheUtil.getInstance().getCacheSize(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so edits made in screens opened from here appear on return.
        initData();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * Reads USER_INFO_BEAN from preferences as JSON and fills the header, switches, VIP line and
     * stealth text. The JSON is parsed twice: bean is used only for display, while userData is the
     * separate copy that saveUserInfo later sends.
     */
    private void initData() {
        SPUtils.getInstance(this);
        String userInfo = (String) SPUtils.get(Constant.USER_INFO_BEAN, "");
        Gson gson = new Gson();
        UserInfoBean bean = gson.fromJson(userInfo, UserInfoBean.class);
        userData = gson.fromJson(userInfo, UserInfoBean.class);
        Glide.with(this).load(bean.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.img_default_head).into(imgHead);
        tvName.setText(bean.getNickname());
        // Appending "" turns the int into text, so setText takes a CharSequence rather than
        // treating the number as a string resource id.
        tvAge.setText(bean.getAge() + "");
        // Sex code 1 shows the boy icon; any other value, including 0, shows the girl icon.
        if (bean.getSex() == 1) {
            imgSex.setImageResource(R.mipmap.img_boy);
        } else {
            imgSex.setImageResource(R.mipmap.img_girl);
        }
        // With height 175 and weight 60 this displays "175CM/60KG".
        tvCmKg.setText(bean.getHeight() + "CM/" + bean.getWeight() + "KG");
        SPUtils.getInstance(this);
        // setChecked calls the switch listener only when the state changes. On the first pass
        // isFirst is still false, so the listener only rewrites the same preference.
        if ((Boolean) SPUtils.get(Constant.USER_IS_DISTURB, false)) {
            switchTime.setChecked(true);
        } else {
            switchTime.setChecked(false);
        }
        // Both times must be non-empty. The label then has the "start-end" form that later
        // substring calls split at fixed positions.
        if (!TextUtils.isEmpty(bean.getDisturbStartTime()) && !TextUtils.isEmpty(bean.getDisturbEndTime())) {
            tvSetTime.setText(bean.getDisturbStartTime() + "-" + bean.getDisturbEndTime());
        } else {
            tvSetTime.setText("未设置");
        }
        SPUtils.getInstance(this);
        if ((Boolean) SPUtils.get(Constant.USER_IS_PRIVATE, false)) {
            switchQuanxian.setChecked(true);
        } else {
            switchQuanxian.setChecked(false);
        }
        SPUtils.getInstance(this);
        String phone = (String) SPUtils.get(Constant.USER_MOBILE, "");
        if (TextUtils.isEmpty(phone)) {
            tvPhoneNum.setText("未绑定");
        } else {
            tvPhoneNum.setText(phone);
        }
        SPUtils.getInstance(this);
        boolean isVip = (Boolean) SPUtils.get(Constant.USER_IS_VIP, false);
        Log.e(TAG, "initData: " + isVip);
        // The remaining-time text needs both the cached USER_IS_VIP flag and a non-null vip
        // object; without either, the not-opened texts are shown.
        if (isVip) {
            UserInfoBean.VipBean vip = bean.getVip();
            if (vip != null) {
                // The remaining time comes from DateUtils, comparing the end date (converted to a
                // time string) with the current time string.
                String endTime = DateUtils.longToStringTime(vip.getEndDate());
                String mcurrentTime = DateUtils.getCurentTime();
                String timeDifference = DateUtils.getTimeDifference(mcurrentTime, endTime, 1);
                tvVipTime.setText("剩余时间:" + timeDifference);
                tvVipType.setText("尊贵会员使用中");
            } else {
                tvVipTime.setText("点亮会员标志，彰显尊贵身份");
                tvVipType.setText("您尚未开通VIP");
            }
        } else {
            tvVipTime.setText("点亮会员标志，彰显尊贵身份");
            tvVipType.setText("您尚未开通VIP");
        }
        isHideMap = bean.isHide();
        if (isHideMap) {
            tvYsContent.setText("已隐身(附近的人看不到我)");
        } else {
            tvYsContent.setText("允许别人看到我");
        }

        // Set last, so switch changes caused by the loading above are not posted while later user
        // toggles are.
        isFirst = true;
    }

    /**
     * Routes every bound click by view id. Most cases start another activity; the others open a
     * popup or log out.
     */
    @OnClick({R.id.rl_toedit, R.id.rl_real_name, R.id.btn_vip_center, R.id.rl_clear_hc, R.id.rl_yinshen, R.id.btn_login_out,
            R.id.btnRight, R.id.rl_share, R.id.rl_about, R.id.rl_fan_kui, R.id.rl_to_vip, R.id.rl_problem, R.id.rl_bind_phone,
            R.id.rl_hmd, R.id.tv_end_time, R.id.tv_set_time, R.id.tv_start_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_toedit:
                Intent intent_edit = new Intent(MyCenterActivity.this, UserInfoDetailActivity.class);
                intent_edit.putExtra("user_id", userId);
                startActivity(intent_edit);
                break;
            case R.id.rl_real_name:
                Intent intent = new Intent(MyCenterActivity.this, RealNameActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_to_vip:
            // The list row and the VIP button both open the VIP center.
            case R.id.btn_vip_center:
                Intent intent_vip = new Intent(MyCenterActivity.this, VipCenterActivity.class);
                startActivity(intent_vip);
                break;

            case R.id.rl_clear_hc:
                showClearCache(rlClearHc);
                break;
            case R.id.rl_share:
                showSharePop(rlShare);
                break;
            case R.id.rl_about:
                startActivity(new Intent(MyCenterActivity.this, AboutActivity.class));
                break;
            case R.id.btnRight:
                Intent intent_xiugai = new Intent(MyCenterActivity.this, UpdateUserInfoActivity.class);
                // Splits tvSetTime at fixed positions. For "22:00-07:00", startTime is "22:00" and
                // endTime is "07:00"; "未设置" gives empty times.
                boolean hasTime = tvSetTime.getText().length() > 5;
                intent_xiugai.putExtra("startTime", hasTime ? tvSetTime.getText().toString().substring(0, 5) : "");
                intent_xiugai.putExtra("endTime", hasTime ? tvSetTime.getText().toString().substring(6, tvSetTime.getText().toString().length()) : "");
                startActivity(intent_xiugai);
                break;
            case R.id.btn_login_out:
                // The local session keys are removed only after the IM logout succeeds. On onError
                // nothing else happens, so the user stays here still logged in.
                // The true argument makes the Hyphenate client unbind the device push token as
                // part of logout.
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "ease loginOut onSuccess: ");
                        SPUtils.getInstance(MyCenterActivity.this);
                        SPUtils.remove(Constant.IS_LOGIN);
                        SPUtils.getInstance(MyCenterActivity.this);
                        SPUtils.remove(Constant.USER_ID);
                        SPUtils.getInstance(MyCenterActivity.this);
                        SPUtils.remove(Constant.USER);
                        SPUtils.getInstance(MyCenterActivity.this);
                        SPUtils.remove(Constant.TOKEN);
                        SPUtils.getInstance(MyCenterActivity.this);
                        SPUtils.remove(Constant.USER_AVATAR);
                        SPUtils.getInstance(MyCenterActivity.this);
                        SPUtils.remove(Constant.DING_NUM);
                        SPUtils.getInstance(MyCenterActivity.this);
                        SPUtils.remove(Constant.DING_TIME);
                        // RegisterActivity is started before closeActivity is called on
                        // MyApplication, where onCreate registered this activity.
                        Intent intent = new Intent(MyCenterActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        MyApplication.getInstance().closeActivity();
                    }

                    @Override
                    public void onError(int code, String error) {
                        Log.e(TAG, "ease loginOut onfaile: ");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                break;
            case R.id.rl_fan_kui:
                Intent intent1 = new Intent(MyCenterActivity.this, FeedBackActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_yinshen:
                showMapHide(rlYinshen);
                break;
            case R.id.rl_hmd:
                Intent intent_hmd = new Intent(MyCenterActivity.this, BlackListActivity.class);
                startActivity(intent_hmd);
                break;
            case R.id.rl_problem:
                Intent intent_problem = new Intent(MyCenterActivity.this, ProblemActivity.class);
                startActivity(intent_problem);
                break;
            case R.id.tv_set_time:
                // showTime builds the popup whose getChildView assigns llStart. performClick then
                // runs its listener, so the hour wheel starts at the current start hour with the
                // start tab highlighted.
                showTime();
                llStart.performClick();
                break;
            case R.id.rl_bind_phone:
                SPUtils.getInstance(this);
                String mobile = (String) SPUtils.get(Constant.USER_MOBILE, "");
                Intent intent_bindPhone = new Intent(MyCenterActivity.this, BindPhoneOneActivity.class);
                startActivity(intent_bindPhone);
                break;
        }
    }

    /**
     * 分享
     */
    private void showSharePop(View view) {
        // Returns while any popup is open, so repeated taps cannot stack popups.
        if (popupWindow != null && popupWindow.isShowing()) return;
        // This inflated copy is only measured; its height sizes the popup built from the same
        // layout id.
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_share, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(this.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Built the same way as the share popup but centred; its choices are wired in getChildView
     * under popup_map_hide.
     */
    private void showMapHide(View view) {
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_map_hide, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_map_hide)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(this.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    /**
     * 清理缓存
     *
     * @param view
     */
    private void showClearCache(View view) {
        // A centred confirm popup whose buttons are wired in getChildView under popup_yichu_black.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_yichu_black, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_yichu_black)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(this.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    /**
     * A bottom popup with the hour and minute wheels. getChildView fills it from tvSetTime each
     * time it is built.
     */
    private void showTime() {
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_time_select, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_time_select)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(this.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Called by CommonPopupWindow with the inflated view and its layout id. Each case finds that
     * layout's controls and attaches listeners, and the closing buttons dismiss the shared
     * popupWindow.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.popup_share:
                ImageView img_share_w = (ImageView) view.findViewById(R.id.img_share_weixin);
                ImageView img_share_c = (ImageView) view.findViewById(R.id.img_share_circle);
                ImageView img_share_qq = (ImageView) view.findViewById(R.id.img_share_qq);
                TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
                img_share_w.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Example: shareDownUrl "D" with userId "42" gives "D?sharekey=42". Scene
                        // 0 is the WeChat SDK's chat-session scene.
                        String url = shareDownUrl + "?sharekey=" + userId;
                        iwxApi.sendReq(shareWxUrl(url, shareTile, shareContent, 0, shareIcon));
                    }
                });
                img_share_c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        Log.e(TAG, "onClick: "+shareDownUrl+userId+shareTile+shareContent+shareIcon );
                        // Sends the same link with scene 1, the WeChat SDK's timeline scene.
                        iwxApi.sendReq(shareWxUrl(shareDownUrl + "?sharekey=" + userId, shareTile, shareContent, 1, shareIcon));
                    }
                });
                img_share_qq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        Log.e(TAG, "onClick:url =====" + shareDownUrl + "?sharekey=" + userId);
                        // The keys follow the QQ SDK share parameters. The outcome reaches
                        // mIUiListener, which onActivityResult also feeds.
                        Bundle bundle = new Bundle();
                        //分享类型
                        bundle.putInt("req_type", 1);
                        bundle.putString("title", shareTile);// 标题
                        bundle.putString("targetUrl",shareDownUrl+"?sharekey=" + userId);// 内容地址
                        bundle.putString("appName", "叮遇");// 应用名称
                        bundle.putString("imageUrl", shareIcon);
                        mTencent.shareToQQ(mContext, bundle, mIUiListener);
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                break;
            case R.layout.popup_map_hide:
                LinearLayout ll_user_agreement = (LinearLayout) view.findViewById(R.id.ll_user_agreement);
                TextView tv_show_yes = (TextView) view.findViewById(R.id.tv_show_yes);
                TextView tv_show_no = (TextView) view.findViewById(R.id.tv_show_no);
                TextView tv_xie_yi = (TextView) view.findViewById(R.id.tv_xie_yi);
                tv_xie_yi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tv_xie_yi.getPaint().setAntiAlias(true);//抗锯齿

                // Opens the agreement page first, then closes the popup behind it.
                ll_user_agreement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyCenterActivity.this, AgreementWebViewActivity.class);
                        startActivity(intent);
                        if (popupWindow!=null){
                            popupWindow.dismiss();
                        }
                    }
                });
                // The label, local flag and preference change first; then the whole profile is
                // posted with isHide false.
                tv_show_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvYsContent.setText("允许别人看到我");
                        isHideMap = false;
                        SPUtils.getInstance(MyCenterActivity.this);
                        SPUtils.put(Constant.IS_HIDE, false);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        saveUserInfo(userData, isPrivate, isDisturb, isHideMap);
                    }
                });
                // Mirror of the show choice: the profile is posted with isHide true after the
                // label and preference are updated.
                tv_show_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isHideMap = true;
                        SPUtils.getInstance(MyCenterActivity.this);
                        SPUtils.put(Constant.IS_HIDE, true);
                        tvYsContent.setText("已隐身(附近的人看不到我)");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        saveUserInfo(userData, isPrivate, isDisturb, isHideMap);
                    }
                });

                break;
            case R.layout.popup_yichu_black:
                TextView tv_det3 = (TextView) view.findViewById(R.id.tv_text);
                tv_det3.setText("确定清除缓存?");
                Button btnXCancel = (Button) view.findViewById(R.id.btn_cancel);
                Button btnXConfirm = (Button) view.findViewById(R.id.btn_confirm);
                btnXCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                btnXConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // After clearing, the size is read again so the label shows what remains.
                        GlideCacheUtil.getInstance().clearImageAllCache(MyCenterActivity.this);
                        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(MyCenterActivity.this);
                        if (!TextUtils.isEmpty(cacheSize)) {
                            cacheSize = GlideCacheUtil.getInstance().getCacheSize(MyCenterActivity.this);
                        }
                        Log.e(TAG, "onClick: Cache" + cacheSize);
                        tvHuanCun.setText(cacheSize);
                    }
                });
                break;
            case R.layout.popup_time_select:
                llStart = (LinearLayout) view.findViewById(R.id.ll_start);
                LinearLayout llEnd = (LinearLayout) view.findViewById(R.id.ll_end);
                TextView tvStart = (TextView) view.findViewById(R.id.tv_start);
                TextView tvEnd = (TextView) view.findViewById(R.id.tv_end);
                TextView tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
                TextView tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
                LoopView loopViewH = (LoopView) view.findViewById(R.id.loopView);
                LoopView loopViewMin = (LoopView) view.findViewById(R.id.loopView2);
                TextView tvCommit = (TextView) view.findViewById(R.id.tv_commit);
                TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
                // Prefills the popup labels when tvSetTime holds more than four characters, e.g.
                // "22:00-07:00" gives "22:00" and "07:00". Shorter text such as "未设置" leaves the
                // layout's own texts.
                if (tvSetTime.getText().toString().length() > 4) {
                    tvStartTime.setText(tvSetTime.getText().toString().substring(0, 5));
                    tvEndTime.setText(tvSetTime.getText().toString().substring(6, tvSetTime.getText().toString().length()));
                }
                // The two-digit hour prefixes, e.g. "22" and "07", feed the tab listeners and the
                // default values below.
                String startTime = tvStartTime.getText().toString().substring(0, 2);
                String endTime = tvEndTime.getText().toString().substring(0, 2);
                llStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // listH index i holds hour i+1, so hour 22 maps to wheel position 21.
                        loopViewH.setCurrentPosition(Integer.valueOf(startTime).intValue() - 1);
                        isStart = true;
                        tvStart.setTextColor(Color.parseColor("#EC4374"));
                        tvEnd.setTextColor(Color.parseColor("#C6CBD2"));
                        tvStartTime.setTextColor(Color.parseColor("#373A42"));
                        tvEndTime.setTextColor(Color.parseColor("#C6CBD2"));
                    }
                });
                llEnd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isStart = false;
                        loopViewH.setCurrentPosition(Integer.valueOf(endTime).intValue() - 1);
                        tvStart.setTextColor(Color.parseColor("#C6CBD2"));
                        tvEnd.setTextColor(Color.parseColor("#EC4374"));
                        tvStartTime.setTextColor(Color.parseColor("#C6CBD2"));
                        tvEndTime.setTextColor(Color.parseColor("#373A42"));
                    }
                });
                List<String> listH = new ArrayList<>();
                List<String> listM = new ArrayList<>();
                // Builds 24 hour entries, "   01" to "   24", each padded with three spaces; index
                // 0 is hour 1.
                for (int i = 1; i < 25; i++) {
                    String value = i < 10 ? "0" + i : String.valueOf(i);
                    listH.add("   " + value);
                }
                // All 60 minute entries are "00", so minutes stay at zero, matching the ":00" the
                // hour listener appends.
                for (int i = 00; i < 60; i++) {
                    String hValue = "00";
                    listM.add(hValue);
                }
                loopViewH.setItems(listH);
                loopViewMin.setItems(listM);
                loopViewH.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        isScrollstH = true;
                        // Index 4 gives "5", padded to "05"; the active side then shows "05时00分"
                        // and stores "05:00".
                        hour = String.valueOf(index + 1);
                        if (hour.length() < 2) {
                            hour = "0" + hour;
                        }
                        if (isStart) {
                            tvStartTime.setText(hour + "时00分");
                            startValue = hour + ":00";
                        } else {
                            tvEndTime.setText(hour + "时00分");
                            endValue = hour + ":00";
                        }
                    }
                });
                // Sets the starting values. After a scroll since the last Commit, the last hour
                // goes to the active side. Otherwise both values come from the prefilled hours,
                // e.g. "22:00" and "07:00".
                if (isStart) {
                    if (isScrollstH) {
                        tvStartTime.setText(hour + "时00分");
                        startValue = hour + ":00";
                    } else {
                        startValue = startTime + ":00";
                        endValue = endTime + ":00";
                    }
                } else {
                    if (isScrollstH) {
                        tvEndTime.setText(hour + "时00分");
                        endValue = hour + ":00";
                    } else {
                        startValue = startTime + ":00";
                        endValue = endTime + ":00";
                    }
                }

                loopViewMin.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                    }
                });
                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                tvCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets the tab and scroll state for the next popup. The range is written
                        // into tvSetTime before saveUserInfo runs, because saveUserInfo reads the
                        // times back from that label.
                        isStart = true;
                        isScrollstH = false;
                        Log.e(TAG, "onClick:Commit====== " + startValue + "-" + endValue);
                        tvSetTime.setText(startValue + "-" + endValue);
                        saveUserInfo(userData, isPrivate, isDisturb, isHideMap);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Receives QQ share outcomes; only an error is shown to the user, with the SDK's message.
     */
    class ShareQQListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.e(TAG, "onComplete: ");
        }

        @Override
        public void onError(UiError e) {
            Log.e(TAG, "onError: ");
            Toast.makeText(MyCenterActivity.this, "分享失败:" + e.errorMessage,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "onCancel: ");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to the QQ SDK so mIUiListener is called. The listed request
        // and result codes also trigger a handleResultData pass.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Posts the whole profile, not just the changed flag. Fields come from userData, the three
     * flags from the arguments, and the times from tvSetTime; qq, wx and wb are always sent empty.
     * The loading indicator stays up until a callback closes it.
     */
    private void saveUserInfo(UserInfoBean userData, boolean isPrivate, boolean isDisturb, boolean isHide) {
        Log.e(TAG, "saveUserInfo: ===="+userData.getSex() );
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userData.getUserid());
            jsonObject.put("nickname", userData.getNickname());
            jsonObject.put("height", userData.getHeight());
            jsonObject.put("qq", "");
            jsonObject.put("wx", "");
            jsonObject.put("wb", "");
            jsonObject.put("sex", userData.getSex());
            jsonObject.put("age", userData.getAge());
            jsonObject.put("title", userData.getTitle());
            jsonObject.put("mobile", userData.getMobile());
            jsonObject.put("weight", userData.getWeight());
            jsonObject.put("avatar", userData.getAvatar());
            jsonObject.put("isPrivate", isPrivate);
            jsonObject.put("isDisturb", isDisturb);
            jsonObject.put("isHide", isHide);
            // Cuts tvSetTime at positions 0–5 and 6–end. "22:00-07:00" sends start "22:00" and end
            // "07:00"; "未设置" sends empty times.
            boolean hasTime = tvSetTime.getText().length() > 5;
            jsonObject.put("disturbEndTime", hasTime ? tvSetTime.getText().toString().substring(6, tvSetTime.getText().toString().length()) : "");
            jsonObject.put("disturbStartTime", hasTime ? tvSetTime.getText().toString().substring(0,5) : "");
            RequestInterface.updateUserInfo(this, jsonObject, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String message, int result, JSONArray jsonArray) {
                    // tokenTimeLimit sees every result before the success check.
                    BaseActivity.tokenTimeLimit(MyCenterActivity.this, result, message);
                    // On result 0 the server copy is fetched again so the cached preferences match
                    // what was saved; any other result shows the server message.
                    if (result == 0) {
                        modelLoading.closeLoading();
                        SPUtils.getInstance(MyCenterActivity.this);
                        checkUserId((String) SPUtils.get(Constant.USER_ID, ""));
                    } else {
                        ToastUtils.getInstanc(MyCenterActivity.this).showToast(message);
                    }
                    modelLoading.closeLoading();
                }

                @Override
                public void requestError(String message, int action) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(MyCenterActivity.this).showToast(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user by id and, on result 0, stores the first array element as raw
     * USER_INFO_BEAN JSON plus each field under its own key. The screen is not redrawn here; the
     * next initData reads the new cache. A JSONException while reading the element leaves the
     * cache unchanged.
     */
    private void checkUserId(String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            RequestInterface.checkUser(this, jsonObject, TAG + "_1", 100, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String message, int result, JSONArray jsonArray) {
                    if (result == 0) {
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);

                            UserInfoBean userInfoBean = gson.fromJson(jsonObject1.toString(), UserInfoBean.class);
                            SPUtils.getInstance(MyCenterActivity.this);
                            // The raw JSON is stored so that initData parses this same object next
                            // time.
                            SPUtils.put(Constant.USER_INFO_BEAN, jsonObject1.toString());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.TOKEN, userInfoBean.getToken());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_IS_REAL, userInfoBean.isIsReal());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_IS_VIP, userInfoBean.isIsVip());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_IS_DISTURB, userInfoBean.isIsDisturb());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_IS_DISTURB_START, userInfoBean.getDisturbStartTime());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_IS_DISTURB_END, userInfoBean.getDisturbEndTime());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_IS_PRIVATE, userInfoBean.isIsPrivate());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_ID, userInfoBean.getUserid());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_AVATAR, userInfoBean.getAvatar());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_NICK_NAME, userInfoBean.getNickname());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_SEX, userInfoBean.getSex());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.USER_MOBILE, userInfoBean.getMobile());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.IS_SETTING, userInfoBean.isIsSeting());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.IS_LABEL, userInfoBean.isIsLabel());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.IS_MEET, userInfoBean.isIsMeet());
                            SPUtils.getInstance(MyCenterActivity.this);
                            SPUtils.put(Constant.IS_HIDE, userInfoBean.isHide());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e(TAG, "requestSuccess:checkUserId ");
                }

                @Override
                public void requestError(String msg, int action) {
                    Log.e(TAG, "requestError:checkUserId " + msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a WeChat webpage share request with the link, title and description. The thumbnail is
     * the bundled logo scaled to a THUMB_SIZE square (150 by 150), and the type argument becomes
     * the scene.
     */
    public SendMessageToWX.Req shareWxUrl(String path, String title, String content, int type, String img) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = path;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_200);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        // The source bitmap is not needed once the scaled copy exists, so it is recycled before
        // the thumbnail is converted to bytes.
        thumb.recycle();
        msg.thumbData = ShareWx.bmpToByteArray(thumbBmp, true); // 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = ShareWx.buildTransaction("webpage");
        req.message = msg;
        req.scene = type;
        return req;
    }

    private void shareImgToQQ(String qzoneImgUrl) {
    }

}
