/*
 * Supplies behaviour shared by the app's screens. Each screen reads the logged-in user ID from
 * SPUtils in onCreate and again in onResume, and sets up an immersive status bar that is destroyed
 * with the screen. Subclasses override initImmersionBar to restyle the bar and call super first,
 * because that call creates mImmersionBar. Two static helpers serve request callbacks:
 * tokenTimeLimit logs the user out and opens RegisterActivity when a response carries code 401,
 * and finishLoading stops a refresh layout's indicators.
 */
package com.welmetro.dy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welmetro.dy.RegisterActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;

/**
 * 所有界面的基类：沉浸式状态栏、当前登录用户ID、登录过期处理
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 服务器返回此码表示token失效，需要重新登录
     */
    public static final int CODE_TOKEN_INVALID = 401;

    protected ImmersionBar mImmersionBar;
    protected String loginUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty string is the default passed in for when no user ID is stored.
        loginUserId = (String) SPUtils.getInstance(this).get(Constant.USER_ID, "");
        initImmersionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again so that a screen resumed after a login or logout uses the current ID.
        loginUserId = (String) SPUtils.getInstance(this).get(Constant.USER_ID, "");
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 每个接口返回都经过这里：token失效时清除登录信息并回到登录页，其它返回码不处理
     */
    public static void tokenTimeLimit(Context context, int code, String msg) {
        // Any other code, 0 included, returns at once, so callers can pass every response through
        // this method before their own checks.
        if (code != CODE_TOKEN_INVALID) {
            return;
        }
        // Shows the server's message when there is one, otherwise a fixed expiry notice.
        ToastUtils.getInstanc(context).showToast(TextUtils.isEmpty(msg) ? "登录已过期，请重新登录" : msg);
        // Gives SPUtils a context before its static remove calls.
        SPUtils.getInstance(context);
        SPUtils.remove(Constant.IS_LOGIN);
        SPUtils.remove(Constant.USER_ID);
        SPUtils.remove(Constant.USER);
        SPUtils.remove(Constant.TOKEN);
        SPUtils.remove(Constant.USER_AVATAR);
        SPUtils.remove(Constant.DING_NUM);
        Intent intent = new Intent(context, RegisterActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes the task's
        // existing screens, so Back cannot return to a logged-in page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Ends whichever indicator of the refresh layout is running, once a request has answered; nothing once the view is gone. */
    public static void finishLoading(SmartRefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        // Refresh and load-more are checked separately, so both end if both are running.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }
}
