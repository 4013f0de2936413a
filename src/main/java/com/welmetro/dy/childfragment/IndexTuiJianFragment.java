/*
 * Shows a paged, pull-to-refresh list of circle posts fetched from the server, and lets the user
 * open, report or delete a post. On first visibility initData starts an automatic refresh. Each
 * refresh clears the list and resets offset, and each load-more calls pullData with the current
 * offset; the response callback appends the parsed posts and advances offset by the number
 * received. Tapping the report icon stores the post id and position and opens a bottom popup,
 * whose action button is labelled and handled as delete or report depending on whether the post
 * belongs to the stored user id. deleteCircle removes the row and decrements offset, so offset
 * keeps matching the rows held.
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
 * 动态圈子
 */

public class IndexTuiJianFragment extends BaseFragment implements CommonPopupWindow.ViewInterface {
    private static final String TAG = "IndexTuiJianFragment";
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    Unbinder unbinder;
    private XyWishAdapter xyWishAdapter;
    /**
     * Handed to the adapter as the same list object, so each clear, append or removal must be
     * followed by notifyDataSetChanged to show up.
     */
    private List<DyCircleBean> listData = new ArrayList<>();
    /**
     * Read once in onCreateView with "" as default; it is sent with every page request and
     * compared with each post owner's id to choose between delete and report.
     */
    private String userId;
    /**
     * Count of posts already loaded, sent as the paging start. Example: two pages of 10 give 20,
     * and deleting one post makes it 19.
     */
    private int offset = 0;
    /**
     * Builds a fragment with no arguments; all state is set up later in onCreateView.
     */
    public static IndexTuiJianFragment getInstance(){
        IndexTuiJianFragment fragment = new IndexTuiJianFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_index_dt,container,false);
        unbinder = ButterKnife.bind(this,view);
        // Called with the activity before the static SPUtils.get on the next line, the same order
        // deleteCircle uses.
        SPUtils.getInstance(getActivity());
        userId = (String) SPUtils.get(Constant.USER_ID,"");
        xyWishAdapter = new XyWishAdapter(getActivity(), listData,false);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(xyWishAdapter);
        // Opens the detail screen with the tapped post's id under "dt_id".
        xyWishAdapter.setOnItemClick((v, position) -> {
            Intent intent = new Intent(getActivity(), WishDetailActivity.class);
            intent.putExtra("dt_id",listData.get(position).getId());
            startActivity(intent);
        });
        xyWishAdapter.setOnButtonClick(new XyWishAdapter.OnButtonClick() {
            @Override
            public void onButtonView(View view, int position) {
                switch (view.getId()) {
                    case R.id.image_jubao:
                        // dtID is kept for the report screen opened later from the popup, while
                        // the position goes to showJuBao.
                        dtID = listData.get(position).getId();
                        showJuBao(position);
                        break;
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
                }
            }
        });
        return view;
    }



    private void initData() {
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload runs 1500 ms later; the null check inside covers the view having been
                // unbound in the meantime, since unbinding clears the bound fields.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout == null) {
                            return;
                        }
                        // Clearing the rows and setting offset back to 0 before fetching makes the
                        // returned page replace the old list instead of being added after it.
                        listData.clear();
                        xyWishAdapter.notifyDataSetChanged();
                        offset = 0;
                        pullData(userId,offset);
                    }
                }, 1500);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Uses the current offset, so the server is asked for posts after those already
                // shown.
                pullData(userId,offset);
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
     * Sends userid, type 2 and offset as request 100. The parameter offset shadows the field, so
     * the callback updates the field through IndexTuiJianFragment.this.
     */
    private void pullData(String userId, int offset) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid",userId);
            jsonObject.put("type",2);
            jsonObject.put("offset",offset);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 100, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int id, int flag, String tag, String msg, int code, JSONArray array) {
                    // The response can arrive after the fragment has left its activity;
                    // getActivity is then null and nothing is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.e(TAG, "requestSuccess:Length " + array.length() );
                    Log.e(TAG, "responseCode: " + code );
                    BaseActivity.tokenTimeLimit(getActivity(), code, msg);
                    // Stops the refresh or load-more animation whatever the result code is.
                    BaseActivity.finishLoading(mRefreshLayout);
                    // Posts are appended only when code is 0 and the array is non-empty. An empty
                    // page is handled like a failure and leaves offset unchanged.
                    if(code==0&&array.length()>0){
                        //成功
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // DyCircleBean objects rather than generic maps.
                        Type typeof = new TypeToken<List<DyCircleBean>>() {}.getType();
                        List<DyCircleBean> list = gson.fromJson(array.toString(), typeof);
                        listData.addAll(list);
                        Log.e(TAG, "requestSuccess:========= "+listData.size());
                        xyWishAdapter.notifyDataSetChanged();
                        if (llNodata != null) llNodata.setVisibility(View.GONE);
                        // Example: offset 10 and a page of 10 posts give 20 for the next
                        // load-more.
                        IndexTuiJianFragment.this.offset = IndexTuiJianFragment.this.offset+list.size();
                    }else if(llNodata != null){
                        //失败
                        if(IndexTuiJianFragment.this.offset==0){
                            llNodata.setVisibility(View.VISIBLE);
                        }else{
                            llNodata.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void requestError(String msg, int id) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Offset is left unchanged here, so a repeated load-more asks for the same
                    // page again.
                    BaseActivity.finishLoading(mRefreshLayout);
                    ToastUtils.getInstanc(getActivity()).showToast("手机网络不在状态噢，差点跑偏了~呃");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure to build the request body still stops the loading animation.
            BaseActivity.finishLoading(mRefreshLayout);
        }
    }

    /**
     * Position of the post whose popup is open; getChildView and its click handler read it.
     */
    private int rightPosition;
    private CommonPopupWindow popupWindow;
    private int dtID;
    public void showJuBao(int position) {
        this.rightPosition = position;
        if (popupWindow!=null&&popupWindow.isShowing()) {
            return;
        }
        // Inflated and measured only to get the popup height; the builder inflates its own copy
        // from the same layout id.
        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_ju_bao_dt, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.popup_ju_bao_dt)
                //设置宽高
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                //设置背景透明度
                .setBackGroundLevel(0.3f)
                //设置弹出动画
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        //设置位置
        popupWindow.showAtLocation(getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getChildView(View view, int layoutResId)
    {
        TextView btn_jubao = view.findViewById(R.id.btn_jubao);
        TextView  btn_cancel= view.findViewById(R.id.btn_cancel);
        // The owner check compares the post's user id string with the stored userId; a match gives
        // the delete label, anything else the report label.
        if(listData.get(rightPosition).getDynamicUser().getUserid().equals(userId)){
            btn_jubao.setText("删除");
        }else{
            btn_jubao.setText("举报");
        }
        btn_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                // Ownership is checked again at click time, using the same rightPosition that set
                // the label.
                if(listData.get(rightPosition).getDynamicUser().getUserid().equals(userId)){
                    new CommomDialog(getActivity(), R.style.dialogphone, "您确定删除吗？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // rightPosition is read when confirm is pressed and passed along
                                // with the post id.
                                deleteCircle(listData.get(rightPosition).getId(),rightPosition);
                                dialog.dismiss();
                            }
                        }
                    }).show();
                }else{
                    Intent intent = new Intent(getActivity(), AdviceFeedActivity.class);
                    // Opens the feedback screen with type 2000 and the dtID stored when the report
                    // icon was tapped.
                    intent.putExtra("type",2000);
                    intent.putExtra("dt_id",dtID);
                    startActivity(intent);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
    }
    /**
     * Reads the user id again from SPUtils. On response code 0 it removes the row with that id.
     */
    private void deleteCircle(int id, final int rightPosition) {
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(getActivity());
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID,""));
            jsonObject.put("id", id);
            // Sends request 104 with the user id read again from SPUtils and the post id.
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 104, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String msg, int code, JSONArray array) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (code == 0) {
                        // Looks the row up by id instead of by rightPosition, since the list may
                        // have been refreshed before the response; if the id is gone, nothing is
                        // removed and offset stays as it is.
                        for (int i = 0; i < listData.size(); i++) {
                            if (listData.get(i).getId() == id) {
                                listData.remove(i);
                                // Example: 20 loaded and one deleted leaves 19 rows and offset 19,
                                // so the next page starts after the remaining rows.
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
                public void requestError(String msg, int id) {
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
        // Unbinding clears the bound views; the delayed refresh task checks mRefreshLayout for
        // null for this reason.
        unbinder.unbind();
    }
}
