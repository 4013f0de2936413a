/*
 * Shows the user's real-name verification status and offers a way to start verification. Each time
 * the screen resumes, checkStatus sends the login user id to the server. It maps the returned
 * status number onto STATUS_TEXT and shows the start button only while the status is 0. The button
 * opens RealNameDoActivity, so coming back from a submission triggers a fresh check.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.R;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.utils.ToastUtils;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证状态：0 未认证，1 审核中，2 已认证
 */
public class RealNameActivity extends BaseActivity {
    private static final String TAG = "RealNameActivity";
    /**
     * Indexed directly by the server's status value, so only 0, 1 and 2 have text, and the order
     * must follow the status codes.
     */
    private static final String[] STATUS_TEXT = {"未认证", "审核中", "已认证"};
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.btn_go)
    Button btnGo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        ButterKnife.bind(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking here rather than in onCreate means the status refreshes whenever
        // RealNameDoActivity finishes and this screen returns to the front.
        checkStatus();
    }

    private void checkStatus() {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            RequestInterface.checkUser(this, object, TAG, 104, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String msg, int code, JSONArray array) {
                    tokenTimeLimit(RealNameActivity.this, code, msg);
                    if (code == 0) {
                        // The status is read from the first object of the response array. Any
                        // non-zero code only toasts the server message and leaves the previous
                        // text and button state in place.
                        int status = array.optJSONObject(0).optInt("status");
                        tvStatus.setText(STATUS_TEXT[status]);
                        // Example: status 1 shows the second text and hides the button, so a user
                        // whose request is under review cannot start another one from here.
                        btnGo.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        ToastUtils.getInstanc(RealNameActivity.this).showToast(msg);
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    ToastUtils.getInstanc(RealNameActivity.this).showToast(errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        startActivity(new Intent(this, RealNameDoActivity.class));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
