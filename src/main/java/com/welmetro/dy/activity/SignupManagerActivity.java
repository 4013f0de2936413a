/*
 * Lists, page by page, the users who signed up for the item given by the dynamic_id extra, and
 * lets the owner accept or reject pending entries. getData loads the current page into listData
 * and the parallel joinIds list. Pull-to-refresh resets page to 1 and load-more moves it forward.
 * Tapping agree or reject on a row with status 0 calls setJoinStatus with that row's id, and a
 * successful change reloads from the first page.
 */
package com.welmetro.dy.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.adapter.SignUserAdapter;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.SignJoinUserBean;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心愿报名管理：列出报名的人，同意或拒绝
 */
public class SignupManagerActivity extends BaseActivity {
    private static final String TAG = "SignupManagerActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    private List<SignJoinUserBean.ContentBean> listData = new ArrayList<>();
    /**
     * 报名记录 id，与 listData 一一对应，同意/拒绝时使用
     */
    private List<Integer> joinIds = new ArrayList<>();
    /**
     * Shared by refresh, load-more and setJoinStatus. Each request copies its value into reqPage
     * so a late response can be checked against it.
     */
    private int page = 1;
    private SignUserAdapter signUserAdapter;
    private ModelLoading modelLoading;
    /**
     * Defaults to 0 when the starting intent carries no dynamic_id.
     */
    private int dynamicId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_manager);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        dynamicId = getIntent().getIntExtra("dynamic_id", 0);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signUserAdapter = new SignUserAdapter(this, listData);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(signUserAdapter);
        signUserAdapter.setOnButtonClickListener(new SignUserAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view, int pos) {
                // Only rows with status 0 react; once an entry has been accepted or rejected, taps
                // on it are ignored.
                if (listData.get(pos).getStatus() != 0) {
                    return;
                }
                // pos indexes both lists, which stay aligned because getData clears and fills them
                // together. The agree view maps to 1, and any other button maps to 2.
                setJoinStatus(joinIds.get(pos), view.getId() == R.id.tv_agree ? 1 : 2);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            object.put("dynamicId", dynamicId);
            object.put("page", page);
            // Lets the callbacks know which page they answer, even if page has changed meanwhile.
            final int reqPage = page;
            RequestInterface.circleRequest(this, object, TAG, 118, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String msg, int code, JSONArray array) {
                    // Stops whichever indicator is running before any other check, so the spinner
                    // ends even for a dropped or failed response.
                    finishRefresh();
                    tokenTimeLimit(SignupManagerActivity.this, code, msg);
                    // Drops a response for a page beyond the current one. Example: page 3 was
                    // loading when a refresh reset page to 1, and appending it would put page 3
                    // rows after the new page 1.
                    if (reqPage > page) {
                        return;
                    }
                    if (code == 0) {
                        JSONArray content = array.optJSONObject(0).optJSONArray("content");
                        List<SignJoinUserBean.ContentBean> list = new Gson().fromJson(content.toString(),
                                new TypeToken<List<SignJoinUserBean.ContentBean>>() {
                                }.getType());
                        // Page 1 replaces the list and later pages append. Clearing joinIds as
                        // well keeps it aligned with listData.
                        if (reqPage == 1) {
                            listData.clear();
                            joinIds.clear();
                        }
                        listData.addAll(list);
                        // Ids come from the raw JSON in the same order Gson read the rows, so
                        // joinIds.get(i) belongs to listData.get(i).
                        for (int i = 0; i < content.length(); i++) {
                            joinIds.add(content.optJSONObject(i).optInt("id"));
                        }
                        signUserAdapter.notifyDataSetChanged();
                        tvNodata.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // Undoes the load-more step only if this request is still the newest and
                        // not for page 1. Example: page 2 fails, page goes back to 1, and the next
                        // load-more asks for page 2 again.
                        if (reqPage == page && page > 1) {
                            page--;
                        }
                        ToastUtils.getInstanc(SignupManagerActivity.this).showToast(msg);
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    finishRefresh();
                    // Same rollback as for a non-zero response code.
                    if (reqPage == page && page > 1) {
                        page--;
                    }
                    ToastUtils.getInstanc(SignupManagerActivity.this).showToast(errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void finishRefresh() {
        // Checks both states because one helper serves both refresh and load-more responses.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore();
        }
    }

    /**
     * status 1 同意，2 拒绝
     */
    private void setJoinStatus(int id, int status) {
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            object.put("dynamicId", dynamicId);
            object.put("id", id);
            object.put("status", status);
            RequestInterface.circleRequest(this, object, TAG, 119, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String msg, int code, JSONArray array) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(SignupManagerActivity.this, code, msg);
                    ToastUtils.getInstanc(SignupManagerActivity.this).showToast(msg);
                    if (code == 0) {
                        // Reloading from page 1 replaces every row, so the changed entry shows its
                        // new status and the status check above then ignores taps on it.
                        page = 1;
                        getData();
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(SignupManagerActivity.this).showToast(errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
