/*
 * Shows label groups for the user's cached sex in a list, lets the user tick labels, and saves the
 * ticked label ids before moving on. listData backs the adapter. getData appends the server's
 * groups to it, and the next click reads the selections back from those same beans. Loading and
 * saving both go through labelRequest, told apart by their parameters and task ids. The back key
 * is swallowed, so this screen is left only by saving.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.R;
import com.welmetro.dy.adapter.InfoLabelAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.InfoLabelBean;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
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
 * 完善资料第二步：选择我的标签，然后到 InformationThreeActivity 选期望的标签
 */
public class InformationTwoActivity extends BaseActivity {
    private static final String TAG = "InformationTwoActivity";
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Given to the adapter at creation and only ever appended to, so the adapter and onViewClicked
     * work on the same bean objects.
     */
    private List<InfoLabelBean> listData = new ArrayList<>();
    private InfoLabelAdapter infoLabelAdapter;
    private ModelLoading modelLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_two);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        infoLabelAdapter = new InfoLabelAdapter(listData, this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(infoLabelAdapter);
        getData();
    }

    private void getData() {
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            SPUtils.getInstance(this);
            // Falls back to 0 when no sex has been cached.
            object.put("sex", SPUtils.get(Constant.USER_SEX, 0));
            RequestInterface.labelRequest(this, object, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int sequence, String extra, String message, int code, JSONArray result) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(InformationTwoActivity.this, code, message);
                    // The length check keeps optJSONObject(0) from returning null on an empty
                    // array; a non-zero code or an empty result just leaves the list empty with no
                    // message.
                    if (code == 0 && result.length() > 0) {
                        // The groups sit under labelTypeResponseList inside the first result
                        // object, not at the top level of the array.
                        JSONArray groups = result.optJSONObject(0).optJSONArray("labelTypeResponseList");
                        List<InfoLabelBean> list = new Gson().fromJson(groups.toString(), new TypeToken<List<InfoLabelBean>>() {
                        }.getType());
                        // Appended rather than replaced, which is enough because getData runs once
                        // from onCreate.
                        listData.addAll(list);
                        infoLabelAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void requestError(String reason, int action) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(InformationTwoActivity.this).showToast(reason);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.img_next)
    public void onViewClicked() {
        JSONArray labs = new JSONArray();
        // Walks every label in every group, so groups with one of three and two of four labels
        // ticked yield an array of three ids in list order.
        for (InfoLabelBean group : listData) {
            for (InfoLabelBean.LabListBean label : group.getLabList()) {
                if (label.isSelect()) {
                    labs.put(label.getId());
                }
            }
        }
        // With no ticked labels nothing is sent and the loading dialog is never shown.
        if (labs.length() == 0) {
            ToastUtils.getInstanc(this).showToast("至少选择一个标签哦");
            return;
        }
        saveLabel(labs);
    }

    private void saveLabel(JSONArray labs) {
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            object.put("labs", labs);
            RequestInterface.labelRequest(this, object, TAG, 102, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int sequence, String extra, String message, int code, JSONArray result) {
                    modelLoading.closeLoading();
                    if (code == 0) {
                        SPUtils.getInstance(InformationTwoActivity.this);
                        // Marks the label step as done locally before moving on.
                        SPUtils.put(Constant.IS_LABEL, true);
                        startActivity(new Intent(InformationTwoActivity.this, InformationThreeActivity.class));
                        // Finished so this screen does not stay on the back stack under
                        // InformationThreeActivity.
                        finish();
                    } else {
                        ToastUtils.getInstanc(InformationTwoActivity.this).showToast(message);
                    }
                }

                @Override
                public void requestError(String reason, int action) {
                    modelLoading.closeLoading();
                    // Shows a fixed failure text instead of the reason passed in.
                    ToastUtils.getInstanc(InformationTwoActivity.this).showToast("保存失败");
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so it does not finish the activity; every other
            // key goes to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
