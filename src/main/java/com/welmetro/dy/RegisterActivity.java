/*
 * Sign-in entry screen that offers QQ, WeChat and phone login, plus links to the user agreement. A
 * QQ tap runs Tencent authorization through BaseUiListener, which sets the open ID and token,
 * fetches the QQ profile, stores nickname, avatar and sex in SPUtils and then calls loginReq.
 * loginReq posts the profile, the coordinates loaded in onCreate, the referral value and device
 * data to the backend. An empty result hands the user to LoginActivity; a returned user record is
 * saved field by field before easeLogin signs in to the chat client and addAlias registers the
 * push alias. WeChat login only sends the authorization request from here, with a random UUID as
 * its state.
 */
package com.welmetro.dy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.welmetro.dy.activity.AgreementWebViewActivity;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.InfoSetOneActivity;
import com.welmetro.dy.activity.LoginActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.UserInfoBean;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.SystemUtil;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.friendscircle.DingLockDialog;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login state lives in fields shared across asynchronous SDK callbacks: openID, nickName, imgUrl
 * and gender are filled by the QQ listener chain and read later by loginReq, so those callbacks
 * must finish in that order before the backend request is built.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.img_cha)
    ImageView imgCha;
    @BindView(R.id.img_qq)
    TextView imgQq;
    @BindView(R.id.img_phone)
    TextView imgPhone;
    @BindView(R.id.img_wechat)
    TextView imgWechat;
    @BindView(R.id.tv_fuwu)
    TextView tvFuwu;
    private Tencent mTencent;
    /**
     * Kept in a field so onActivityResult can pass the QQ result to the listener created by the
     * most recent QQ tap; it stays null until the first tap.
     */
    private BaseUiListener mIUiListener;
    /**
     * Set from the QQ authorization response and sent twice by loginReq: lowercased as userid and
     * unchanged as qqlogin.
     */
    private String openID;
    private UserInfo userInfo;
    private static final String TAG = "RegisterActivity";
    private String nickName, imgUrl, gender;
    private IWXAPI iwxapi;
    /**
     * Static so code outside this activity can read the state of the latest WeChat request; each
     * wxLogin call overwrites it.
     */
    public static String uuid;
    /**
     * Loaded once in onCreate from stored strings and sent unchanged as longitude and latitude;
     * both are 0 when nothing was stored.
     */
    private double locationLong, locationLat;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Referral value sent as fuserid; it is reread on every onResume, so a value stored while this
     * screen was hidden is picked up before the next login.
     */
    private String shareValue;
    /**
     * Spinner opened by loginReq and closed by the empty-result, error-code and network-error
     * callbacks there, or by easeLogin's callbacks after a user record arrives.
     */
    private ModelLoading modelLoading;
    private CloudPushService mPushService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_star);
        // Binding must follow setContentView, because ButterKnife looks the views up in the layout
        // that call inflates.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        mPushService = PushServiceFactory.getCloudPushService();
        modelLoading = new ModelLoading(this);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // The WeChat API object is registered with the app ID here, before wxLogin calls sendReq
        // on it.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        iwxapi.registerApp("YOUR_WX_APP_ID");
        // Every SPUtils get or put in this class is preceded by getInstance with a context, and
        // new accesses follow the same pairing.
        SPUtils.getInstance(this);
        String lat = (String) SPUtils.get(Constant.LOCATION_LAT, "");
        SPUtils.getInstance(this);
        String lng = (String) SPUtils.get(Constant.LOCATION_LONG, "");
        Log.e(TAG, "onCreate: " + lat);
        Log.e(TAG, "onCreate: " + lng);
        // The stored coordinates are strings, and an empty string falls back to 0: for example,
        // lat "" gives 0.0 and lat "31.2" gives 31.2. A non-numeric string makes Double.valueOf
        // throw NumberFormatException.
        locationLat = lat.isEmpty() ? 0 : Double.valueOf(lat);
        locationLong = lng.isEmpty() ? 0 : Double.valueOf(lng);
        Intent intent = getIntent();
        // With blockade=true in the launching intent, a DingLockDialog is shown, and
        // setCancelable(false) keeps the back key and outside touches from dismissing it.
        boolean blockade = intent.getBooleanExtra("blockade", false);
        if (blockade) {
            DingLockDialog lockDialog = new DingLockDialog(this);
            lockDialog.show();
            lockDialog.setCancelable(false);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Switches the status bar text and icons to the dark style before the bar setup is
        // applied.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SPUtils.getInstance(this);
        // When the key was never stored this yields the empty string, which loginReq then sends as
        // fuserid.
        shareValue = (String) SPUtils.get("share_key", "");
    }

    @OnClick({R.id.img_qq, R.id.img_phone, R.id.img_wechat, R.id.tv_fuwu, R.id.tv_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_qq:
                // Each tap creates a fresh listener and replaces the stored one, so only the
                // latest QQ attempt receives results through onActivityResult.
                mIUiListener = new BaseUiListener();
                mTencent.login(this, "all", mIUiListener);
                break;
            case R.id.img_phone:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.img_wechat:
                wxLogin();
                break;
            // There is no break here: tv_fuwu falls through and opens the same agreement screen as
            // tv_xieyi.
            case R.id.tv_fuwu:

            case R.id.tv_xieyi:
                startActivity(new Intent(this, AgreementWebViewActivity.class));
                break;
        }
    }

    /**
     * 微信登录
     */
    private void wxLogin() {
        // Without the WeChat client, the method stops after a toast and leaves USER_WX_TYPE and
        // uuid as they were.
        boolean wxAppInstalled = iwxapi.isWXAppInstalled();
        if (!wxAppInstalled) {
            Toast.makeText(this, "未安装微信客户端，请先下载", Toast.LENGTH_LONG).show();
            return;
        }
        SPUtils.getInstance(this);
        // USER_WX_TYPE is set to 0 before sendReq, so the value is already stored when the WeChat
        // client returns.
        SPUtils.put(Constant.USER_WX_TYPE, 0);
        // The WeChat SDK returns the state value with its reply, so keeping the UUID in the static
        // uuid lets the reply be compared with this request.
        uuid = UUID.randomUUID().toString();
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for access to the user's profile, not only the login
        // identity.
        req.scope = "snsapi_userinfo";
        req.state = uuid;
        Log.e(TAG, "wxLogin: " + uuid);
        iwxapi.sendReq(req);
    }

    private void setUnderLine(TextView textView) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    @OnClick(R.id.img_cha)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: QQ login request code
        if (requestCode == 11101) {
            // The Tencent SDK delivers the login outcome through onActivityResultData to
            // mIUiListener, and super still runs for every request code.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the QQ authorization step: on success it installs the token on mTencent and chains a
     * profile fetch, whose own success triggers parsing and the backend login.
     */
    private class BaseUiListener implements IUiListener {


        @Override
        public void onComplete(Object response) {
            Toast.makeText(RegisterActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "response received");
            // The response is cast to JSONObject; getString throws JSONException if openid,
            // access_token or expires_in is absent, and the catch below then only prints the stack
            // trace.
            JSONObject obj = (JSONObject) response;
            try {
                openID = obj.getString("openid");
                Log.e(TAG, "onComplete: ====" + openID);
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                // The open ID and token must be set on mTencent before getQQToken, because the
                // UserInfo request is built from that token.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                userInfo = new UserInfo(getApplicationContext(), qqToken);
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        Log.e(TAG, "QQ登录成功" + response.toString());
                        // Order matters here: parseQQInfo fills nickName and imgUrl and stores
                        // USER_SEX before loginReq reads them.
                        parseQQInfo(response.toString());
                        loginReq(nickName, imgUrl, openID);
                        ToastUtils.getInstanc(RegisterActivity.this).showToast("QQ登录成功");
                    }

                    @Override
                    public void onError(UiError e) {
                        // Profile-fetch errors and cancels are only logged; the spinner has not
                        // been opened yet at this stage, so there is nothing to close.
                        Log.e(TAG, "登录失败" + e.toString());
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "登录取消");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            Log.e(TAG, "onError: " + e.errorMessage);
            Toast.makeText(RegisterActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(RegisterActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads nickname, figureurl_qq_2 and gender from the profile JSON into fields and saves the
     * nickname, avatar and a sex code to SPUtils. On JSONException, the fields keep their earlier
     * values (null on a first attempt), and the caller still goes on to loginReq.
     */
    private void parseQQInfo(String response) {
        try {
            JSONObject jsonQQ = new JSONObject(response);
            nickName = jsonQQ.getString("nickname");
            imgUrl = jsonQQ.getString("figureurl_qq_2");
            gender = jsonQQ.getString("gender");
            Log.e(TAG, "parseQQInfo: " + nickName + "\n" + imgUrl + "\n" + gender);
            SPUtils.getInstance(this);
            SPUtils.put(Constant.USER_NICK_NAME, nickName);
            SPUtils.getInstance(this);
            SPUtils.put(Constant.USER_AVATAR, imgUrl);
            // Sex code mapping: the value 男 becomes 1, and any other string becomes 2; for
            // example, 女 gives 2.
            if (gender.equals("男")) {
                SPUtils.getInstance(this);
                SPUtils.put(Constant.USER_SEX, 1);
            } else {
                SPUtils.getInstance(this);
                SPUtils.put(Constant.USER_SEX, 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the third-party login as loginType 2, with an empty smsCode and mobile. The other
     * fields come from the caller's arguments, SPUtils, the coordinate and referral fields, and
     * device helpers. The spinner opened here stays up until one of the callbacks below, or
     * easeLogin, closes it.
     */
    private void loginReq(String name, String avatar, String openID) {
        modelLoading.showLoading("", true);
        JSONObject param = new JSONObject();
        try {
            param.put("platfrom", "AND");
            param.put("loginType", 2);
            param.put("smsCode", "");
            SPUtils.getInstance(this);
            // Sex is read back from SPUtils, not from gender, so it is the 1 or 2 written by
            // parseQQInfo, or 0 if nothing was ever stored.
            Object sex = SPUtils.get(Constant.USER_SEX, 0);
            param.put("sex", sex);
            param.put("nickname", name);
            param.put("longitude", locationLong);
            param.put("latitude", locationLat);
            param.put("mobile", "");
            param.put("fuserid", shareValue);
            param.put("avatar", avatar);
            // Only userid is lowercased: an open ID of AB12 is sent as userid ab12, while qqlogin
            // below stays AB12.
            param.put("userid", openID.toLowerCase());
            SPUtils.getInstance(this);
            Object deviceID = SPUtils.get(Constant.USER_DEVICE_ID, "");
            param.put("deviceId", deviceID);
            param.put("deviceAlias", DensityUtil.getUniqueId(this));
            param.put("osVersion", SystemUtil.getSystemVersion());
            param.put("qqlogin", this.openID);
            RequestInterface.requestLogin(this, param, TAG, 101, 1,
                    new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int i, int i1, String s, String s1, int code, JSONArray jr) {
                            // A code of 0 with an empty array closes the spinner and hands over to
                            // LoginActivity, passing login_type 2 and the QQ open ID. This screen
                            // stays open behind it.
                            if (code == 0) {
                                if (jr.length() == 0) {
                                    modelLoading.closeLoading();
                                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                    intent.putExtra("login_type", 2);
                                    intent.putExtra("open_id", RegisterActivity.this.openID);
                                    startActivity(intent);
                                } else {
                                    try {
                                        Gson gson = new Gson();
                                        // Only the first array element is used. It is stored whole
                                        // as JSON under USER_INFO_BEAN and field by field under
                                        // separate keys, and these writes overwrite the nickname,
                                        // avatar and sex that parseQQInfo stored.
                                        JSONObject object = (JSONObject) jr.get(0);
                                        UserInfoBean userInfoBean = gson.fromJson(object.toString(), UserInfoBean.class);
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_INFO_BEAN, object.toString());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.TOKEN, userInfoBean.getToken());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_IS_REAL, userInfoBean.isIsReal());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_IS_VIP, userInfoBean.isIsVip());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_IS_DISTURB, userInfoBean.isIsDisturb());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_IS_DISTURB_START, userInfoBean.getDisturbStartTime());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_IS_DISTURB_END, userInfoBean.getDisturbEndTime());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_IS_PRIVATE, userInfoBean.isIsPrivate());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_ID, userInfoBean.getUserid());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_AVATAR, userInfoBean.getAvatar());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_NICK_NAME, userInfoBean.getNickname());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_SEX, userInfoBean.getSex());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_MOBILE, userInfoBean.getMobile());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.IS_SETTING, userInfoBean.isIsSeting());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.IS_LABEL, userInfoBean.isIsLabel());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.IS_MEET, userInfoBean.isIsMeet());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.IS_HIDE, userInfoBean.isHide());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_ZFB_NAME, userInfoBean.getZfbname());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_ZFB, userInfoBean.getZfb());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_WX, userInfoBean.getWx());
                                        SPUtils.getInstance(RegisterActivity.this);
                                        SPUtils.put(Constant.USER_WX_NAME, userInfoBean.getWxname());
                                        // The spinner stays open here for easeLogin's callbacks to
                                        // close. addAlias starts right after the chat login begins
                                        // and does not wait for its result.
                                        easeLogin(userInfoBean.getImUid(), userInfoBean.getImPwd());
                                        Log.e(TAG, "requestSuccess: " + userInfoBean.getDeviceAlias());
                                        addAlias(userInfoBean.getDeviceAlias());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // For a nonzero code, the callback string s1 is shown to the user
                                // as a toast.
                                modelLoading.closeLoading();
                                ToastUtils.getInstanc(RegisterActivity.this).showToast(s1);
                            }
                        }

                        @Override
                        public void requestError(String s, int i) {
                            // The network error string and code passed in are not shown; the user
                            // only sees a generic retry message.
                            modelLoading.closeLoading();
                            // Each network failure closes the spinner and asks the user to try
                            // again.
                            ToastUtils.getInstanc(RegisterActivity.this).showToast("登录失败请重试....");

                        }
                    });
        } catch (Exception e) {
            // Any exception while building the parameters or starting the request is caught here
            // and printed.
            e.printStackTrace();
        }
    }

    /**
     * Signs in to the chat client with the IM credentials from the server's user record; success
     * routes to the next screen, and failure only shows a toast.
     */
    public void easeLogin(String username, String password) {
        EMClient.getInstance().login(username, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // On success, it closes the spinner, requests the HMS token, loads local
                // conversations and groups, marks IS_LOGIN true and then routes by IS_SETTING.
                modelLoading.closeLoading();
                HMSPushHelper.getInstance().getHMSToken(RegisterActivity.this);
                Log.e(TAG, "onSuccess:easeLogin ");
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().groupManager().loadAllGroups();
                SPUtils.getInstance(RegisterActivity.this);
                SPUtils.put(Constant.IS_LOGIN, true);
                SPUtils.getInstance(RegisterActivity.this);
                boolean isSeting = (boolean) SPUtils.get(Constant.IS_SETTING, false);
                SPUtils.getInstance(RegisterActivity.this);
                boolean isLable = (boolean) SPUtils.get(Constant.IS_LABEL, false);
                SPUtils.getInstance(RegisterActivity.this);
                boolean isMeet = (boolean) SPUtils.get(Constant.IS_MEET, false);
                Log.e(TAG, "onSuccess: " + isSeting);
                // If IS_SETTING is false (also the default when unset), the user goes to
                // InfoSetOneActivity; if true, to MainActivityTwo. Both paths finish this screen.
                if (isSeting == false) {
                    startActivity(new Intent(RegisterActivity.this, InfoSetOneActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(RegisterActivity.this, MainActivityTwo.class));
                    finish();
                }

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                //子线程作操作UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        modelLoading.closeLoading();
                        ToastUtils.getInstanc(RegisterActivity.this).showToast("登录失败请重试....");
                        // The chat error code and message only go to the log.
                        Log.e(TAG, "easeLogin run: " + code);
                        Log.e(TAG, "easeLogin run:error " + message);
                    }
                });

            }
        });

    }

    /**
     * 阿里云推送设置别名
     *
     * @param deviceAlias
     */
    private void addAlias(String deviceAlias) {
        // The result of setting the alias is only logged, and a failure does not affect the login
        // that has already happened.
        mPushService.addAlias(deviceAlias, new CommonCallback() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
    }

    /**
     * * 销毁定位
     * * */
    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return mOption;
    }

}
