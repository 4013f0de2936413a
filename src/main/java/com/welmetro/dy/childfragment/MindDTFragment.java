/*
 * Shows one user's posts in a vertically scrolling list, paged by an item offset and loaded in
 * full once the fragment first becomes visible. The user id arrives through the fragment arguments
 * and is read in onCreate. Pull-to-refresh clears the list and asks again from offset 0, and
 * load-more asks from the current offset. Each success appends items and advances the offset. The
 * delete button asks for confirmation, sends a delete request, and on success removes the item by
 * id and steps the offset back. Between them, listData and offset always describe the same set of
 * loaded items.
 */
package com.welmetro.dy.childfragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.DongTaiDetailActivity;
import com.welmetro.dy.adapter.XyCircleAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.fragment.BaseFragment;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心意动态
 */
public class MindDTFragment extends BaseFragment {

    private static final String TAG = "MindDTFragment";
    /**
     * Argument key written by getInstance and read back in onCreate.
     */
    private static final String BIND_KEY = "taguser_id";
    Unbinder unbinder;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    private XyCircleAdapter xyCircleAdapter;
    /**
     * Kept equal to listData.size(). A refresh sets both to 0, each page adds tagList.size() to
     * both, and each confirmed delete takes one from both.
     */
    private int offset = 0;
    private List<DyCircleBean> listData = new ArrayList<>();

    private String tagUserId;

    /**
     * The id goes into the arguments Bundle rather than a field, so it is still there when the
     * system re-creates the fragment.
     */
    public static MindDTFragment getInstance(String tagUserId) {
        MindDTFragment mindDTFragment = new MindDTFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BIND_KEY, tagUserId);
        mindDTFragment.setArguments(bundle);
        return mindDTFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments; getInstance is the way to build
        // it.
        tagUserId = getArguments().getString(BIND_KEY);
        Log.e(TAG, "onCreate:tagUserId " + tagUserId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mind_dt, container, false);
        // Must run before any bound view is used; the views stay non-null until unbind in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // listData is handed over once and never reassigned. Every later change is a clear, addAll
        // or remove, followed by notifyDataSetChanged.
        xyCircleAdapter = new XyCircleAdapter(getActivity(), listData);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(xyCircleAdapter);
        //适配器点击事件
        xyCircleAdapter.setOnItemClick((view1, position) -> {
            //动态详情
            Intent intent = new Intent(getActivity(), DongTaiDetailActivity.class);
            intent.putExtra("dt_id", listData.get(position).getId());
            startActivity(intent);
        });
        xyCircleAdapter.setOnButtonClick(new XyCircleAdapter.OnButtonClick() {
            @Override
            public void onButtonView(View view, int position) {
                // Only the delete button is handled; taps on other views inside a row do nothing
                // here.
                if (view.getId() == R.id.deleteBtn) {
                    new CommomDialog(getActivity(), R.style.dialogphone, "您确定删除吗？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // The id and position are read when the user confirms. The success
                                // callback later removes the item with that same id.
                                deleteCircle(listData.get(position).getId(), position);
                                dialog.dismiss();
                            }
                        }
                    }).show();
                }
            }
        });
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e(TAG, "onFragmentFirstVisible: ");
        initData();
    }

    private void initData() {
        mRefreshLayout.autoRefresh();
        //监听下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                (refreshlayout.getLayout()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout == null) {
                            return;
                        }
                        // Clearing the list and setting offset to 0 together keeps the two in step
                        // before page one is asked for again.
                        listData.clear();
                        xyCircleAdapter.notifyDataSetChanged();
                        offset = 0;
                        pullData(tagUserId,offset);
                    }
                }, 1500);
            }
        });
        //监听加载更多
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Sends the current offset without changing it; only a successful response
                // advances it.
                pullData(tagUserId,offset);
            }
        });
    }

    /**
     * The offset parameter hides the field, so the callbacks below write the field through
     * MindDTFragment.this.offset.
     */
    private void pullData(String tagUserId, int offset) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", tagUserId);
            jsonObject.put("type", 1);
            jsonObject.put("offset", offset);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 102,
                    1, new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int requestid, int flag, String tag, String describe, int status, JSONArray objArray) {
                            // The response can come back after the fragment is detached, and then
                            // there is no Activity to use.
                            if (getActivity() == null) {
                                return;
                            }
                            Log.e(TAG, "requestSuccess:Length " + objArray.length());
                            Log.e(TAG, "responseCode: " + status);
                            BaseActivity.tokenTimeLimit(getActivity(), status, describe);
                            BaseActivity.finishLoading(mRefreshLayout);
                            if (llNodata == null) {
                                return;
                            }
                            // Example: the first page returns 10 items, so offset goes from 0 to
                            // 10, and the next load-more asks from 10.
                            if (status == 0 && objArray.length() > 0) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<DyCircleBean>>() {
                                }.getType();
                                List<DyCircleBean> tagList = gson.fromJson(objArray.toString(), type);
                                listData.addAll(tagList);
                                Log.e(TAG, "requestSuccess:========= " + listData.size());
                                xyCircleAdapter.notifyDataSetChanged();
                                MindDTFragment.this.offset += tagList.size();
                                llNodata.setVisibility(View.GONE);
                            } else if (MindDTFragment.this.offset == 0) {
                                llNodata.setVisibility(View.VISIBLE);
                            } else {
                                llNodata.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void requestError(String s, int i) {
                            if (getActivity() == null) {
                                return;
                            }
                            BaseActivity.finishLoading(mRefreshLayout);
                            ToastUtils.getInstanc(getActivity()).showToast("手机网络不在状态噢，差点跑偏了~呃");
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
            BaseActivity.finishLoading(mRefreshLayout);
        }
    }

    /**
     * Deletes one post under the stored user id, which defaults to "" when none is saved. On
     * status 0 the item with that id is removed locally.
     */
    private void deleteCircle(int dt_id, final int position) {
        try {
            JSONObject json = new JSONObject();
            // Its return value is unused; the call comes before the static SPUtils.get below.
            SPUtils.getInstance(getActivity());
            json.put("userid", SPUtils.get(Constant.USER_ID, ""));
            json.put("id", dt_id);
            RequestInterface.circleRequest(getActivity(), json, TAG, 104, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestid, int flag, String tag, String describe, int status, JSONArray objArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (status == 0) {
                        // The search goes by id, not by the stored position, because a refresh or
                        // another delete may have shifted the list since the user confirmed.
                        for (int i = 0; i < listData.size(); i++) {
                            if (listData.get(i).getId() == dt_id) {
                                listData.remove(i);
                                // Keeps the offset equal to the list size. Example: 20 loaded and
                                // one deleted gives an offset of 19.
                                MindDTFragment.this.offset--;
                                break;
                            }
                        }
                        xyCircleAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(getActivity()).showToast("删除失败");
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.getInstanc(getActivity()).showToast("删除失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. Late callbacks check those fields for null before touching
        // the views.
        unbinder.unbind();
    }
}
