/*
 * Completes sign-in to the EMClient chat service and sends the user on to the next screen, and
 * registers push aliases. easeLogin logs in with the given credentials. On success it fetches the
 * HMS push token, loads cached conversations and groups, stores the logged-in flag through
 * SPUtils, and opens either the profile setup screen or the main screen depending on a stored
 * settings flag. addAlias registers an account string as an alias with the Alibaba cloud push
 * service and only logs the outcome.
 */
package com.welmetro.dy.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.welmetro.dy.HMSPushHelper;
import com.welmetro.dy.MainActivityTwo;
import com.welmetro.dy.MyApplication;
import com.welmetro.dy.activity.InfoSetOneActivity;
import com.welmetro.dy.api.Constant;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 用于第三方登录
 */
public class OtherLoginUtils {
    private static final String TAG = "OtherLoginUtils";


    /**
     * The callback keeps the Activity to start the next screen and to post the failure toast, so
     * the Activity must still be usable when the login result arrives.
     */
    public static void easeLogin(Activity context, String username, String password) {
        EMClient.getInstance().login(username, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                Log.e(TAG, "onSuccess:easeLogin ");
                HMSPushHelper.getInstance().getHMSToken(context);
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().groupManager().loadAllGroups();
                // Each static SPUtils get or put below is preceded by getInstance(context).
                // IS_LOGIN is written before any screen switch happens.
                SPUtils.getInstance(context);
                SPUtils.put(Constant.IS_LOGIN, true);
                SPUtils.getInstance(context);
                boolean isSetting = (boolean) SPUtils.get(Constant.IS_SETTING, false);
                SPUtils.getInstance(context);
                boolean isCh = (boolean) SPUtils.get(Constant.IS_LABEL, false);
                SPUtils.getInstance(context);
                boolean isSend = (boolean) SPUtils.get(Constant.IS_MEET, false);

                Log.e(TAG, "onSuccess: "+isSetting );
                // IS_SETTING defaults to false, so a user with no stored value is sent to
                // InfoSetOneActivity. In both branches closeActivity runs after startActivity.
                if (!isSetting) {
                    context.startActivity(new Intent(context, InfoSetOneActivity.class));
                    MyApplication.getInstance().closeActivity();
                } else {

                    context.startActivity(new Intent(context, MainActivityTwo.class));
                    MyApplication.getInstance().closeActivity();

                }
            }

            @Override
            public void onError(final int code, final String error) {
                // The toast goes through runOnUiThread so it shows on the activity's UI thread
                // whichever thread delivers the error. The code and error text go only to the log.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstanc(context).showToast("登录失败请重试....");
                        Log.e(TAG, "easeLogin run: "+code );
                        Log.e(TAG, "easeLogin run:error "+error );
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }




    public static void addAlias(String account){
        //设置别名
        PushServiceFactory.getCloudPushService().addAlias(account, new CommonCallback() {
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
