/*
 * Receives WeChat SDK results: onCreate and onNewIntent pass the incoming intent to
 * IWXAPI.handleIntent, which calls back onResp. Any non-auth response just closes the screen. A
 * successful auth hands its code to getAccessToken, which fetches the token response on a worker
 * thread, reads openid and returns to the UI thread for loginReq. loginReq logs in with that
 * openid and either stores the returned user or sends the person to LoginActivity when no account
 * comes back.
 */
package com.welmetro.dy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.welmetro.dy.MyApplication;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.InfoSetTwoActivity;
import com.welmetro.dy.activity.LoginActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.ReqConstance;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.OtherLoginUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.SystemUtil;
import com.welmetro.dy.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微信登录（及分享）的回调：授权成功后用 code 换 openid，再用 openid 登录
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * Sent both to createWXAPI and in the token request.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one, then dispatches it the
        // same way onCreate does.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onResp: " + resp.getType() + " " + resp.errCode);
        // Only SENDAUTH results continue; every other response closes the screen at once.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast holds because the type was checked above to be SENDAUTH.
                getAccessToken(((SendAuth.Resp) resp).code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.getInstanc(this).showToast("授权取消");
                finish();
                break;
            default:
                ToastUtils.getInstanc(this).showToast("授权失败");
                finish();
                break;
        }
    }

    /**
     * 用 code 换取 access_token 和 openid
     */
    private void getAccessToken(final String code) {
        // Network I/O runs on a new thread because Android does not allow it on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ReqConstance.WX_GET_ACCESS_TOKEN + "?appid=" + APP_ID
                            + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code").openConnection();
                    InputStream in = null;
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The finally block closes the stream and disconnects even when reading fails,
                    // and the exception then reaches the outer catch; an error HTTP status makes
                    // getInputStream throw, which lands there too.
                    try {
                        in = connection.getInputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        connection.disconnect();
                    }
                    // The whole body is decoded as UTF-8; a body without openid makes getString
                    // throw JSONException, which is handled as an auth failure.
                    final String openId = new JSONObject(out.toString("UTF-8")).getString("openid");
                    // loginReq starts a request and shows toasts, so it is posted back to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginReq(openId);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "getAccessToken: " + e.getMessage());
                    // Any failure of the URL, connection, read or parse ends here: a toast and
                    // finish, both on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstanc(WXEntryActivity.this).showToast("授权失败");
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 微信登录 loginType 1；没有账号时去绑定手机号
     */
    private void loginReq(final String openId) {
        try {
            // Called before the static SPUtils.get reads below.
            SPUtils.getInstance(this);
            JSONObject param = new JSONObject();
            param.put("platfrom", "AND");
            param.put("loginType", 1);
            param.put("smsCode", "");
            param.put("sex", SPUtils.get(Constant.USER_SEX, 0));
            param.put("nickname", SPUtils.get(Constant.USER_NICK_NAME, ""));
            param.put("longitude", SPUtils.get(Constant.LOCATION_LONG, ""));
            param.put("latitude", SPUtils.get(Constant.LOCATION_LAT, ""));
            param.put("mobile", "");
            param.put("fuserid", SPUtils.get("share_key", ""));
            param.put("avatar", SPUtils.get(Constant.USER_AVATAR, ""));
            // The openid is lowercased for userid and wxlogin, while the open_id extra below
            // carries it unchanged.
            param.put("userid", openId.toLowerCase());
            param.put("wxlogin", openId.toLowerCase());
            param.put("deviceId", SPUtils.get(Constant.USER_DEVICE_ID, ""));
            param.put("deviceAlias", DensityUtil.getUniqueId(this));
            param.put("osVersion", SystemUtil.getSystemVersion());
            RequestInterface.requestLogin(this, param, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String msg, int code, JSONArray jr) {
                    // A non-zero code shows the server's message and closes the screen.
                    if (code != 0) {
                        ToastUtils.getInstanc(WXEntryActivity.this).showToast(msg);
                        finish();
                    } else if (jr.length() == 0) {
                        Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 1);
                        intent.putExtra("open_id", openId);
                        startActivity(intent);
                        finish();
                    } else {
                        // Otherwise the first user object is stored, its imUid and imPwd go to
                        // OtherLoginUtils.easeLogin, and its deviceAlias goes to addAlias.
                        JSONObject user = jr.optJSONObject(0);
                        InfoSetTwoActivity.storeUser(WXEntryActivity.this, user);
                        OtherLoginUtils.easeLogin(WXEntryActivity.this, user.optString("imUid"), user.optString("imPwd"));
                        OtherLoginUtils.addAlias(user.optString("deviceAlias"));
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    ToastUtils.getInstanc(WXEntryActivity.this).showToast(s);
                    finish();
                }
            });
        } catch (Exception e) {
            // JSONObject.put declares JSONException; a failure here is only printed, with no toast
            // and no finish.
            e.printStackTrace();
        }
    }
}
