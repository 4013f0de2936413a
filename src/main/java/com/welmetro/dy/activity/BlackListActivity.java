/*
 * Lists the users blocked by the logged-in user and unblocks one after a confirmation dialog.
 * onCreate binds the views, wires FansAdapter to listData, then calls getData. getData posts the
 * user ID as request 107 through RequestInterface.easeMobRequest and replaces listData with the
 * returned FansBean array. Tapping a row opens a CommomDialog; on confirm, removeBlack sends
 * request 105 with both user IDs and drops that row when the code is 0. Each callback closes the
 * loading overlay and passes the code to tokenTimeLimit; the empty-state text is shown only when
 * listData has no rows after an update.
 */
package com.welmetro.dy.activity;

import android.app.Dialog;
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
import com.welmetro.dy.adapter.FansAdapter;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.FansBean;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单：点一行确认后移出黑名单
 */
public class BlackListActivity extends BaseActivity {
    private static final String TAG = "BlackListActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    /**
     * The adapter holds this same list object, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<FansBean> listData = new ArrayList<>();
    private FansAdapter fansAdapter;
    private ModelLoading modelLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_list);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        tvTitle.setText("黑名单");
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fansAdapter = new FansAdapter(listData, this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(fansAdapter);
        fansAdapter.setOnItemClickListener(new FansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // position is captured when the row is tapped; if the list changes before the user
                // confirms, removeBlack acts on whatever row then sits at that index.
                new CommomDialog(BlackListActivity.this, R.style.dialogphone, "确定将TA移出黑名单吗？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Dismisses and unblocks only on confirm; a cancel does nothing in this
                        // listener.
                        if (confirm) {
                            removeBlack(position);
                            dialog.dismiss();
                        }
                    }
                }).show();
            }
        });
        getData();
    }

    private void getData() {
        // The overlay is closed in both callbacks, so it stays up until the request answers.
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            RequestInterface.easeMobRequest(this, object, TAG, 107, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int requestId, String tag, String msg, int code, JSONArray array) {
                    modelLoading.closeLoading();
                    // Runs before the code check; on 401 it logs out and opens the login screen,
                    // and the else branch below also toasts the message.
                    tokenTimeLimit(BlackListActivity.this, code, msg);
                    if (code == 0) {
                        // Gson turns the whole array into FansBean objects; an empty array gives
                        // an empty list, which shows the no-data text.
                        List<FansBean> list = new Gson().fromJson(array.toString(), new TypeToken<List<FansBean>>() {
                        }.getType());
                        // Clear then addAll keeps the same list object the adapter holds, instead
                        // of assigning a new one.
                        listData.clear();
                        listData.addAll(list);
                        fansAdapter.notifyDataSetChanged();
                        tvNodata.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        ToastUtils.getInstanc(BlackListActivity.this).showToast(msg);
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(BlackListActivity.this).showToast(errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移出黑名单
     */
    private void removeBlack(final int position) {
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("from_userid", loginUserId);
            // The row's user ID is read now, before the request is sent; a stale position past the
            // end would throw IndexOutOfBoundsException here.
            object.put("to_userid", listData.get(position).getUserid());
            RequestInterface.easeMobRequest(this, object, TAG, 105, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int requestId, String tag, String msg, int code, JSONArray array) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(BlackListActivity.this, code, msg);
                    // The server message is shown on success and on failure alike.
                    ToastUtils.getInstanc(BlackListActivity.this).showToast(msg);
                    if (code == 0) {
                        // Removes by the index captured at tap time. For example, removing index 2
                        // of 5 rows leaves 4, and the former rows 3 and 4 move up to 2 and 3.
                        listData.remove(position);
                        fansAdapter.notifyDataSetChanged();
                        tvNodata.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(BlackListActivity.this).showToast(errorMsg);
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
