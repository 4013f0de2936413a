/*
 * Receives WeChat pay results: the intent from onCreate or onNewIntent goes to
 * IWXAPI.handleIntent, and onResp reacts to the response without checking its type, then finishes.
 */
package com.welmetro.dy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.bean.PayEvent;
import com.welmetro.dy.bean.PayVipBean;
import com.welmetro.dy.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调：每次支付结束都让会员中心重新查询状态（PayVipBean），支付成功再通知赏金页（PayEvent）刷新
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onResp: " + resp.errCode);
        // Posted before the result check, so success, cancel and failure all produce it.
        EventBus.getDefault().post(new PayVipBean());
        // Toast by errCode: ERR_OK also posts PayEvent(true), while ERR_USER_CANCEL and every
        // other code only show their toast.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.getInstanc(this).showToast("支付成功");
            EventBus.getDefault().post(new PayEvent(true));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.getInstanc(this).showToast("支付取消");
        } else {
            ToastUtils.getInstanc(this).showToast("支付失败");
        }
        // Closes the screen whatever the result; this activity never sets a content view.
        finish();
    }
}
