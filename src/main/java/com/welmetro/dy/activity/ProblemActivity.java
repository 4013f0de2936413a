/*
 * A list of problems fetched from the server for the stored user, where tapping a row opens its
 * detail screen. onCreate binds views, reads userId, wires the back button, builds the adapter in
 * initData and then calls getData. getData shows a loading indicator and sends a request. On a
 * reply with code 0 it parses the JSON array into ProblemBean rows appended to listData. The
 * adapter and the click handler share listData, so a tap opens the row shown at that position.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.adapter.ProblemAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.ProblemBean;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProblemActivity extends BaseActivity {

    private static final String TAG = "ProblemActivity";
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    /**
     * Handed once to the adapter and filled only by getData, which appends without clearing, so
     * calling getData twice would show duplicate rows.
     */
    private List<ProblemBean> listData = new ArrayList<>();
    private ModelLoading modelLoading;
    private String userId;
    private ProblemAdapter problemAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        ButterKnife.bind(this);
        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        modelLoading = new ModelLoading(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initData must come first because the reply handler in getData calls
        // problemAdapter.notifyDataSetChanged.
        initData();
        getData();
    }

    private void initData() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        problemAdapter = new ProblemAdapter(listData, this);
        recycleView.setAdapter(problemAdapter);
        problemAdapter.setOnItemClickListener(new ProblemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(ProblemActivity.this, ProblemDetailActivity.class);
                // The cast needs ProblemBean to implement Serializable; ProblemDetailActivity
                // reads the bean back with getSerializableExtra under the same "pro_entity" key.
                intent.putExtra("pro_entity", (Serializable) listData.get(pos));
                startActivity(intent);
            }
        });
    }

    /**
     * 请求服务端数据
     */
    private void getData() {
        // Each exit closes this indicator: success, request error and the JSONException path.
        modelLoading.showLoading("", true);
        try {
            //创建json参数
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            RequestInterface.sysRequest(this, object, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String msg, int code, JSONArray json) {
                    // tokenTimeLimit sees every response, but rows are added only when code is
                    // 0.
                    modelLoading.closeLoading();
                    tokenTimeLimit(ProblemActivity.this, code, msg);
                    if (code == 0){
                        // An empty array leaves the list as it was and skips the adapter refresh.
                        if (json.length() > 0) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the element type List<ProblemBean>, which a
                            // plain List.class would lose, so Gson builds ProblemBean objects.
                            Type type = new TypeToken<List<ProblemBean>>() {
                            }.getType();
                            // String.valueOf turns the JSONArray into JSON text for Gson to parse.
                            List<ProblemBean> data = gson.fromJson(String.valueOf(json), type);
                            listData.addAll(data);
                            problemAdapter.notifyDataSetChanged();
                        }
                    }
                }
                @Override
                public void requestError(String msg, int action) {
                    modelLoading.closeLoading();
                    // The message passed to requestError is shown as is, and the list stays
                    // unchanged.
                    ToastUtils.getInstanc(ProblemActivity.this).showToast(msg);
                }
            });
        } catch (JSONException e) {
            // Only object.put can throw here, before any request is sent, so the indicator is
            // closed at once.
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true)
                .init();
    }
}
