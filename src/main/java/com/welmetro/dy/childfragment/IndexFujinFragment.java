/*
 * Shows a paged list of nearby posts with pull-to-refresh and load-more. It follows the same
 * offset paging as the circle list, but requests type 2 and opens WishDetailActivity for details.
 * The refresh path clears listData and resets offset, and pullData appends pages and advances
 * offset. When the report icon is tapped, the row position goes into rightPosition and the post id
 * into dtID. getChildView then compares that row's author id with the stored user id to decide
 * whether the popup button confirms and calls deleteCircle or opens the feedback screen. A
 * successful delete removes the row by id and lowers offset by one.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.AdviceFeedActivity;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.WishDetailActivity;
import com.welmetro.dy.adapter.XyWishAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.fragment.BaseFragment;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommomDialog;
import com.welmetro.dy.view.CommonPopupWindow;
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
 * Implements CommonPopupWindow.ViewInterface so that getChildView can set up the popup built in
 * showJuBao, including the label and action of its main button.
 */
public class IndexFujinFragment extends BaseFragment implements CommonPopupWindow.ViewInterface{

    /**
        附近
     */

    private static final String TAG = "IndexFujinFragment";
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    Unbinder unbinder;
    private XyWishAdapter xyWishAdapter;


    /**
     * Loaded once in onCreateView, defaulting to an empty string. It is used for page requests and
     * to detect the current user's own posts.
     */
    private String userId;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    private CommonPopupWindow popupWindow;

    /**
     * Count of rows loaded, sent as the paging offset. Refresh sets it to 0, each non-empty page
     * adds its size, and each local delete subtracts one.
     */
    private int offset = 0;
    private List<DyCircleBean> listData = new ArrayList<>();
    /**
     * Index into listData of the row whose report icon was tapped. getChildView and its click
     * handler read it to choose between delete and report.
     */
    private int rightPosition;
    /**
     * Id of the same tapped row, used when the report path opens the feedback screen.
     */
    private int dtID;


    public static IndexFujinFragment getInstance(){
        return new IndexFujinFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_dt,container,false);
        unbinder = ButterKnife.bind(this,view);
        SPUtils.getInstance(getActivity());
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        xyWishAdapter = new XyWishAdapter(getActivity(),listData,false);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(xyWishAdapter);
        // The position indexes listData directly. WishDetailActivity receives the post id under
        // "dt_id".
        xyWishAdapter.setOnItemClick((view1, position) -> {
            Intent intent = new Intent(getActivity(),WishDetailActivity.class);
            intent.putExtra("dt_id",listData.get(position).getId());
            startActivity(intent);
        });
        xyWishAdapter.setOnButtonClick(new XyWishAdapter.OnButtonClick() {
            @Override
            public void onButtonView(View view, int position) {
                switch (view.getId()) {
                    case R.id.deleteBtn:
                        new CommomDialog(getActivity(), R.style.dialogphone, "您确定删除吗？", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                }
                            }
                        }).show();
                        break;

                    case R.id.image_jubao:
                        // dtID and rightPosition are set together from the same position, so the
                        // delete and report paths act on the same row.
                        dtID = listData.get(position).getId();
                        //  开启举报弹框
                        showJuBao(position);
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Called once when the fragment first becomes visible. It starts a refresh and registers the
     * refresh and load-more handlers.
     */
    private void initData() {
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After the 1500 ms delay the views may already be unbound. The null check skips
                // the reload in that case, and otherwise the list and offset are reset before
                // fetching from offset 0.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout == null) return;
                        listData.clear();
                        xyWishAdapter.notifyDataSetChanged();
                        offset = 0;
                        pullData(userId, offset);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Appends the page starting at the current offset. For example, 10 loaded rows
                // request offset 10.
                pullData(userId, offset);
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        initData();
        Log.e(TAG, "onFragmentFirstVisible: " );
    }


    /**
     * The body carries type 2, and the call uses tag TAG, action 101 and flag 1. The offset
     * parameter is only the value sent, and the callback updates the field through
     * IndexFujinFragment.this.offset.
     */
    private void pullData(String userId, int offset) {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            object.put("type", 2);
            object.put("offset", offset);
            RequestInterface.circleRequest(getActivity(), object, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String msg, int code, JSONArray data) {
                    // The callback may arrive after the fragment has left its activity, so it
                    // returns early.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.e(TAG, "requestSuccess:Length " + data.length());
                    Log.e(TAG, "responseCode: " + code);
                    BaseActivity.tokenTimeLimit(getActivity(), code, msg);
                    // Runs before the result check, so loading finishes for empty pages and error
                    // codes as well.
                    BaseActivity.finishLoading(mRefreshLayout);
                    if (code == 0 && data.length() > 0) {
                        Gson gson = new Gson();
                        Type type_ts = new TypeToken<List<DyCircleBean>>(){}.getType();
                        // Gson needs the TypeToken to build a List of DyCircleBean from the array
                        // text.
                        List<DyCircleBean> list = gson.fromJson(data.toString(), type_ts);
                        listData.addAll(list);
                        Log.e(TAG, "requestSuccess:========= " + listData.size());
                        if (llNodata != null) llNodata.setVisibility(View.GONE);
                        xyWishAdapter.notifyDataSetChanged();
                        // Advances by the parsed page size. For example, offset 20 and a page of 8
                        // give 28.
                        IndexFujinFragment.this.offset += list.size();
                    } else if (llNodata != null) {
                        // This branch runs on a non-zero code or an empty array while the views
                        // are bound. The empty-state view shows only when nothing has been loaded
                        // yet. An empty later page hides it.
                        if (IndexFujinFragment.this.offset==0){
                            llNodata.setVisibility(View.VISIBLE);
                        }else {
                            llNodata.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void requestError(String message, int action) {
                    if (getActivity() == null) {
                        return;
                    }
                    // The list and offset are untouched on failure, so the next load-more retries
                    // the same offset.
                    BaseActivity.finishLoading(mRefreshLayout);
                    ToastUtils.getInstanc(getActivity()).showToast("手机网络不在状态噢，差点跑偏了~呃");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure while building the request body finishes loading just as a failed response
            // would.
            BaseActivity.finishLoading(mRefreshLayout);
        }

    }




    /**
     * rightPosition is updated before the early return, so a tap while the popup is already open
     * still changes the stored row. The layout is inflated only to measure its height for the
     * builder.
     */
    public void showJuBao(int pos) {
        this.rightPosition = pos;
        if (null != popupWindow && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_ju_bao_dt, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.popup_ju_bao_dt)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

    }


    /**
     * The main button's label depends on who wrote the row at rightPosition. If the author's user
     * id equals the stored userId, the button reads as delete, and otherwise as report.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        TextView jubaoBtn = view.findViewById(R.id.btn_jubao);
        TextView cancelBtn = view.findViewById(R.id.btn_cancel);
        if (listData.get(rightPosition).getDynamicUser().getUserid().equals(userId)) {
            jubaoBtn.setText("删除");
        } else {
            jubaoBtn.setText("举报");
        }

        jubaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The author check is repeated at click time against the current rightPosition
                // rather than reusing the label decision.
                if (listData.get(rightPosition).getDynamicUser().getUserid().equals(userId)) {
                    new CommomDialog(getActivity(), R.style.dialogphone, "您确定删除吗？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // The post id is read from the list when the user confirms, using
                                // rightPosition at that moment.
                                deleteCircle(listData.get(rightPosition).getId(), rightPosition);
                                dialog.dismiss();
                            }
                        }
                    }).show();
                } else {
                    // Reports go to AdviceFeedActivity with type 2000 and the dtID stored when the
                    // icon was tapped.
                    Intent intent = new Intent(getActivity(), AdviceFeedActivity.class);
                    intent.putExtra("type", 2000);
                    intent.putExtra("dt_id", dtID);
                    startActivity(intent);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }



    /**
     * Removes the row with that id locally only when the server returns code 0. The user id is read
     * again from preferences. A failure code and a network error show the same toast.
     */
    private void deleteCircle(int id, int position) {
        // Sent with action 104 and flag 1 under the plain TAG.
        try {
            JSONObject object = new JSONObject();
            SPUtils.getInstance(getActivity());
            object.put("userid", SPUtils.get(Constant.USER_ID, ""));
            object.put("id", id);
            RequestInterface.circleRequest(getActivity(), object, TAG, 104, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String msg, int code, JSONArray data) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (code == 0) {
                        // Matches by id instead of the position argument and removes only the
                        // first match. offset drops by one so it keeps matching the number of rows
                        // held.
                        for (int i = 0; i < listData.size(); i++) {
                            if (listData.get(i).getId() == id) {
                                listData.remove(i);
                                offset--;
                                break;
                            }
                        }
                        xyWishAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(getActivity()).showToast("删除失败");
                    }
                }

                @Override
                public void requestError(String message, int action) {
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
        // Bound views become null after this, which is why the delayed refresh checks
        // mRefreshLayout and the callbacks check llNodata.
        unbinder.unbind();

    }



}
