/*
 * Shows the user's own expectation labels in a pull-to-refresh list loaded from a label request
 * keyed by the stored user id and sex. Becoming visible, a swipe refresh and a return from the
 * editor each clear the list, notify the adapter and call requestGetData. Its success callback
 * parses the first element of the response array into entity and hands it to paserData. Tapping a
 * row opens EditLabelMyActivity with that row and the whole entity, and the result of that
 * activity starts the next reload.
 */
package com.welmetro.dy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.EditLabelMyActivity;
import com.welmetro.dy.adapter.LabelMyAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.ExpectLabelBean;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpectMyFragment extends LazyBaseFragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    Unbinder unbinder;

    /**
     * The adapter is built over this same instance, so the list is only changed in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ExpectLabelBean.LabelTypeResponseListBean> listData = new ArrayList<>();
    /**
     * Stays null until the first successful load; rows only exist after paserData has run, so a
     * row click always sends a parsed entity.
     */
    private ExpectLabelBean entity;
    private LabelMyAdapter labelAdapter;
    private String userId;
    private int sex;
    private static final String TAG = "ExpectMyFragment";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The value 100 matches the request code passed to startActivityForResult; resultCode is
        // not checked, so even a cancelled edit reloads the list.
        if (requestCode == 100) {
            // The old rows are dropped and the adapter told at once, so nothing reads a stale
            // index while the reload is pending.
            listData.clear();
            labelAdapter.notifyDataSetChanged();
            requestGetData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_expect_my, container, false);
        // Binding has to come before initData, which reads swipeRefreshLayout and recycleView
        // straight away.
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listData.clear();
                labelAdapter.notifyDataSetChanged();
                requestGetData();
            }
        });
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            Log.e(TAG, "onFragmentVisibleChange:My");
            listData.clear();
            labelAdapter.notifyDataSetChanged();
            requestGetData();
        }
    }

    private void initData() {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        // getInstance is called before each static get; the defaults are an empty id and sex 0
        // when nothing is stored.
        SPUtils.getInstance(getActivity());
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        SPUtils.getInstance(getActivity());
        // The cast expects the stored sex to be an Integer and fails if another type was saved
        // under this key.
        sex = (int) SPUtils.get(Constant.USER_SEX, 0);
        labelAdapter = new LabelMyAdapter(listData, getActivity());
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(labelAdapter);
        labelAdapter.setOnButtonClickListener(new LabelMyAdapter.OnButtonClickListener() {
            @Override
            public void onButtonImageClick(View view, int position) {// 打开标签编辑页
                Intent intent = new Intent(getActivity(), EditLabelMyActivity.class);
                // The position indexes listData directly, which lines up because the adapter draws
                // from the same list.
                intent.putExtra("title", listData.get(position).getName());
                intent.putExtra("label_data", (Serializable) listData.get(position));
                intent.putExtra("result_entity", entity);
                startActivityForResult(intent, 100);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why the network callbacks check
        // swipeRefreshLayout for null before using it.
        unbinder.unbind();
    }

    /**
     * Shows the refresh spinner and posts userid and sex; the response replaces listData.
     */
    private void requestGetData() {
        try {
            Log.e(TAG, "requestGetData: =====");
            swipeRefreshLayout.setRefreshing(true);
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            object.put("sex", sex);


            RequestInterface.labelRequest(getActivity(), object, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String message, int code, JSONArray array) {
                    // A response can arrive after onDestroyView, when the bound views are already
                    // gone.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // A code of 0 means success; any other code just shows the server message and
                    // leaves the list as it was cleared.
                    if (code == 0) {
                        try {
                            Gson gson = new Gson();
                            // Only the first array element is read; on an empty array get(0)
                            // throws JSONException, which is logged, and the list stays empty.
                            JSONObject object = (JSONObject) array.get(0);
                            entity = gson.fromJson(object.toString(), ExpectLabelBean.class);
                            paserData(entity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // If the fragment is no longer attached, getActivity() may return null
                        // here.
                        ToastUtils.getInstanc(getActivity()).showToast(message);
                    }
                }

                @Override
                public void requestError(String message, int action) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    ToastUtils.getInstanc(getActivity()).showToast(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the contents of listData, so overlapping reloads do not duplicate rows.
     */
    private void paserData(ExpectLabelBean entity) {
        // The list is cleared again because another reload may have filled it while this request
        // was in flight.
        listData.clear();
        listData.addAll(entity.getLabelTypeResponseList());
        labelAdapter.notifyDataSetChanged();

    }

}
