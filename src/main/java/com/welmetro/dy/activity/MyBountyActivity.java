/*
 * Shows the user's bounty balance with a paged list of fee records, and handles the recharge and
 * withdraw buttons. Every load goes through pullData, which posts the user id and a page number.
 * On success it updates the balance text, the list, the empty-state view and the withdraw fields
 * fee, personal, withdrawStatus, withdrawMoney and withdrawType. Pull-to-refresh, load-more and an
 * enabled PayEvent each call pullData. onViewClicked later reads those withdraw fields, so
 * withdraw acts on what the last successful response left there, or on their defaults before any
 * response.
 */
package com.welmetro.dy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.R;
import com.welmetro.dy.adapter.YuErAdapter;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.PayEvent;
import com.welmetro.dy.bean.UserFeeBean;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.widget.AgentRefundDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBountyActivity extends BaseActivity {
    private static final String TAG = "MyBountyActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_bounty_money)
    TextView tvBountyMoney;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * This is the last page loaded, starting at 1. A response for page 1 replaces the list, and
     * any later page is appended to it.
     */
    private int page = 1;
    /**
     * Changed in place, by clear and addAll, and never reassigned; notifyDataSetChanged runs after
     * each successful change.
     */
    private List<UserFeeBean.PageBean.ContentBean> listData = new ArrayList<>();
    private YuErAdapter yuErAdapter;
    /**
     * Copied from the latest successful response and passed to WithDrawActivity as extras; both
     * stay null until a response arrives.
     */
    private String fee,personal;
    private boolean withdrawStatus;//false:正常提现   true:提现处理中
    /**
     * These two are refreshed only when a response has withdrawStatus true, so after a response
     * with false they keep their earlier values; they are shown in AgentRefundDialog.
     */
    private String withdrawMoney;
    private int withdrawType;
    private ModelLoading modelLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bounty);
        modelLoading = new ModelLoading(this);
        // Binding must follow setContentView so the views exist, and must precede the toolbar and
        // RecyclerView setup below, which read the bound fields.
        ButterKnife.bind(this);
        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBountyActivity.this.finish();
            }
        });
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setItemAnimator(new DefaultItemAnimator());
        yuErAdapter = new YuErAdapter(this, listData);
        recycleView.setAdapter(yuErAdapter);
        initData();
    }

    /**
     * Runs on the main thread because pullData's callback updates views; a null event or one whose
     * isEnable is false is ignored, otherwise the list reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent payEvent) {
        Log.e(TAG, "onEventMainThread: ======充值成功 查询=========");
        if (payEvent != null) {
            if (payEvent.isEnable()) {
                page = 1;
                pullData(loginUserId, page);
            }
        }
    }

    /**
     * Starts the first load through autoRefresh rather than calling pullData directly, then wires
     * the refresh and load-more gestures.
     */
    private void initData() {
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout mRefreshLayout) {
                // The fetch waits 1500 ms after the refresh gesture. It requests page 1, so the
                // list is cleared and replaced.
                mRefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        pullData(loginUserId, page);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Each load-more asks for the following page and its results are appended. The
                // page is only advanced once that response has been parsed.
                pullData(loginUserId, page + 1);
            }
        });
    }

    /**
     * The page argument shadows the field, and the field takes its value only when result is 0. So
     * a failed load-more leaves it unchanged and the next attempt asks for the same page. Example:
     * with page 3 loaded, load-more requests 4; on an error page stays 3, and the next gesture
     * requests 4 again.
     */
    private void pullData(String userid, int page) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userid);
            jsonObject.put("page", page);
            jsonObject.put("type", 2);
            jsonObject.put("status", 1);
            RequestInterface.userPrefix(this, jsonObject, TAG, 112, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String message, int result, JSONArray jsonArray) {
                    // Called first so the spinner stops on every outcome, including a nonzero
                    // result or a JSONException below.
                    finishLoading(mRefreshLayout);
                    try {
                        if (result == 0) {
                            Gson gson = new Gson();
                            // Only the first element of the returned array is read, and Gson maps
                            // it onto UserFeeBean.
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                            UserFeeBean userFeeBean = gson.fromJson(jsonObject1.toString(), UserFeeBean.class);
                            MyBountyActivity.this.page = page;
                            // the first page replaces whatever was shown before
                            if (page == 1) {
                                listData.clear();
                            }
                            listData.addAll(userFeeBean.getPage().getContent());
                            // The withdraw button later reads this text back as the amount to pass
                            // on.
                            tvBountyMoney.setText(userFeeBean.getMoney());
                            fee = userFeeBean.getFee();
                            personal = userFeeBean.getPersonal();
                            withdrawStatus = userFeeBean.isWithdrawStatus();
                            if(withdrawStatus){
                                withdrawMoney = userFeeBean.getWithdrawMoney();
                                withdrawType= userFeeBean.getWithdrawType();
                            }
                            // The list checked here holds all loaded pages, so an empty later page
                            // leaves earlier rows and hides the empty view.
                            if (listData.size() == 0) {
                                llNodata.setVisibility(View.VISIBLE);
                            } else {
                                llNodata.setVisibility(View.GONE);
                            }
                            yuErAdapter.notifyDataSetChanged();

                        } else {
                            // A nonzero result shows the server message and leaves the list, page
                            // and withdraw fields untouched.
                            ToastUtils.getInstanc(MyBountyActivity.this).showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    // A transport error only stops loading and shows a fixed message; no state
                    // changes.
                    finishLoading(mRefreshLayout);
                    ToastUtils.getInstanc(MyBountyActivity.this).showToast("手机网络不在状态噢，差点跑偏了~呃");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Covers a failure while building the request body, where neither callback will run to
            // stop the spinner.
            finishLoading(mRefreshLayout);
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons, set after the base setup.
        mImmersionBar.statusBarDarkFont(true)
                .init();
    }

    @OnClick({R.id.btn_recharge, R.id.btn_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.btn_withdraw:
                // While a withdrawal is in progress, a dialog shows withdrawMoney and withdrawType
                // instead of opening the withdraw screen; confirming only dismisses it.
                if(withdrawStatus){
                    new AgentRefundDialog(this, R.style.dialogphone, new AgentRefundDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm,TextView timeText,TextView moneyText) {

                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    },withdrawMoney,withdrawType)
                            .show();
                }else{
                    Intent intent = new Intent(this, WithDrawActivity.class);
                    // The amount is the displayed balance, trimmed, so it reflects the last
                    // successful load.
                    intent.putExtra("tixian_money", tvBountyMoney.getText().toString().trim());
                    intent.putExtra("fee", fee);
                    intent.putExtra("personal", personal);
                    startActivity(intent);
                }


                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
