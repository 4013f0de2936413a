package com.welmetro.dy.activity;

import android.os.Bundle;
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
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    private List<SignJoinUserBean.ContentBean> listData = new ArrayList<>();
    /**
     * 报名记录原始数据，同意/拒绝时取记录 id
     */
    private JSONArray joinArray = new JSONArray();
    private SignUserAdapter signUserAdapter;
    private ModelLoading modelLoading;
    private int dynamicId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_list);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        dynamicId = getIntent().getIntExtra("dynamic_id", 0);
        tvTitle.setText("报名管理");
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
                if (listData.get(pos).getStatus() != 0) {
                    return;
                }
                setJoinStatus(joinArray.optJSONObject(pos).optInt("id"), view.getId() == R.id.tv_agree ? 1 : 2);
            }
        });
        getData();
    }

    private void getData() {
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            object.put("dynamicId", dynamicId);
            RequestInterface.circleRequest(this, object, TAG, 118, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int requestId, String detailUrl, String msg, int code, JSONArray array) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(SignupManagerActivity.this, code, msg);
                    if (code == 0) {
                        joinArray = array.optJSONObject(0).optJSONArray("content");
                        List<SignJoinUserBean.ContentBean> list = new Gson().fromJson(joinArray.toString(),
                                new TypeToken<List<SignJoinUserBean.ContentBean>>() {
                                }.getType());
                        listData.clear();
                        listData.addAll(list);
                        signUserAdapter.notifyDataSetChanged();
                        tvNodata.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        ToastUtils.getInstanc(SignupManagerActivity.this).showToast(msg);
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
                public void requestSuccess(int type, int requestId, String detailUrl, String msg, int code, JSONArray array) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(SignupManagerActivity.this, code, msg);
                    ToastUtils.getInstanc(SignupManagerActivity.this).showToast(msg);
                    if (code == 0) {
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
