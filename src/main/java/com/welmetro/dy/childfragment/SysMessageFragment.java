package com.welmetro.dy.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.DongTaiDetailTwoActivity;
import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.activity.WishDetailActivity;
import com.welmetro.dy.adapter.UnReadMessAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.SubmitEvent;
import com.welmetro.dy.bean.UnReadBean;
import com.welmetro.dy.fragment.BaseFragment;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the stored user's messages. Tapping an item deletes it and then opens what it refers to.
 */
public class SysMessageFragment extends BaseFragment {
    private static final String TAG = "SysMessageFragment";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    Unbinder unbinder;
    /**
     * Never advanced in this class. Every load sends offset 0, after reset on pull-down and on
     * becoming visible.
     */
    private int offset = 0;
    private List<UnReadBean> listData = new ArrayList<>();
    private UnReadMessAdapter unReadMessAdapter;
    private ModelLoading modelLoading;
    private String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sys_mess, container, false);
        unbinder = ButterKnife.bind(this, view);
        SPUtils.getInstance(getActivity());
        // The user id is read from SPUtils, with "" as the default. It is fetched once per view
        // creation.
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        modelLoading = new ModelLoading(getActivity());
        init();
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //pull down to refresh
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout == null) {
                            return;
                        }
                        listData.clear();
                        unReadMessAdapter.notifyDataSetChanged();
                        offset = 0;
                        getData(userId, offset);
                    }
                }, 1500);

            }
        });
        return view;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if(isVisible){
            offset = 0;
            listData.clear();
            unReadMessAdapter.notifyDataSetChanged();
            getData(userId,offset);

        }
    }

    private void init() {
        unReadMessAdapter = new UnReadMessAdapter(listData, getActivity());
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(unReadMessAdapter);
        //删除消息
        unReadMessAdapter.setOnItemClickListener(new UnReadMessAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping an item starts deleteMessage. Navigation happens only after the delete
                // request succeeds.
                deleteMessage(position, listData.get(position).getId());
            }
        });
        unReadMessAdapter.setOnButtonClickListener(new UnReadMessAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(int position) {
                Intent intent = new Intent(getActivity(), MindCenterActivity.class);
                // The button opens the sender's page without deleting the message.
                intent.putExtra("user_id", listData.get(position).getFromUserid());
                startActivity(intent);
            }
        });
    }

    /**
     * Deletes message id, then opens its target. Type 4 opens the sender's MindCenterActivity. Any
     * other type opens DongTaiDetailTwoActivity when dyType is 1, and WishDetailActivity
     * otherwise.
     */
    private void deleteMessage(int position, int id) {
        final UnReadBean item = listData.get(position);
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("id", id);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 107, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String tag, String resultCodeMessage, int code, JSONArray jsonArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    modelLoading.closeLoading();
                    if (code == 0) {
                        // Navigation and removal happen only when code is 0 and the response array
                        // is non-empty. Otherwise the item stays in the list.
                        if (jsonArray.length() > 0) {
                            Intent intent = new Intent();
                            if (item.getType() == 4) {
                                intent.setClass(getActivity(), MindCenterActivity.class);
                                // The extras are read from the tapped item, which is then
                                // removed from the list.
                                intent.putExtra("user_id", item.getFromUserid());
                                listData.remove(item);
                                unReadMessAdapter.notifyDataSetChanged();
                                startActivity(intent);
                            } else {
                                if (item.getDyType() == 1) {
                                    intent.setClass(getActivity(), DongTaiDetailTwoActivity.class);
                                } else {
                                    intent.setClass(getActivity(), WishDetailActivity.class);
                                }
                                // Read from the tapped item, as above.
                                intent.putExtra("dt_id", item.getDynamicId());
                                listData.remove(item);
                                unReadMessAdapter.notifyDataSetChanged();
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void requestError(String e, int i) {
                    modelLoading.closeLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    private void getData(String userId, int offset) {
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            object.put("offset", offset);
            RequestInterface.circleRequest(getActivity(), object, TAG, 106, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String tag, String resultCodeMessage, int code, JSONArray jsonArray) {
                    finishLoading();
                    if (llNodata == null) {
                        return;
                    }
                    if (code == 0) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<UnReadBean>>() {
                        }.getType();
                        // Here the whole response array is the list of messages, with no "content"
                        // wrapper.
                        List<UnReadBean> list = gson.fromJson(jsonArray.toString(), type);
                        listData.addAll(list);
                        if (listData.size() > 0) {
                            llNodata.setVisibility(View.GONE);
                        } else {
                            // When nothing is loaded, the stored DT_NUM count is set to 0 and a
                            // SubmitEvent(1, 0) is posted on the default EventBus before the
                            // placeholder is shown.
                            SPUtils.getInstance(getActivity());
                            SPUtils.put(Constant.DT_NUM, 0);
                            EventBus.getDefault().post(new SubmitEvent(1, 0));
                            llNodata.setVisibility(View.VISIBLE);
                        }
                        unReadMessAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void requestError(String e, int i) {
                    finishLoading();
                    if (llNodata == null) {
                        return;
                    }
                    if (listData.isEmpty()) {
                        llNodata.setVisibility(View.VISIBLE);
                    }
                    unReadMessAdapter.notifyDataSetChanged();
                    ToastUtils.getInstanc(getActivity()).showToast("手机网络不在状态噢，差点跑偏了~呃");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            finishLoading();
        }
    }

    // Closes the loading dialog and any active refresh or load-more indicator once the
    // response arrives or the request cannot be built.
    private void finishLoading() {
        modelLoading.closeLoading();
        BaseActivity.finishLoading(mRefreshLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields must not be used.
        unbinder.unbind();
    }
}
