/*
 * Shows a paged, pull-to-refresh feed of posts in a RecyclerView, with a header banner for the
 * unread-reply count and an input bar for commenting on a post or replying to a comment. The first
 * time the fragment becomes visible, initView builds the adapter and triggers a refresh; a refresh
 * clears listData, resets offset to 0 and calls pullData, which appends each server page and
 * advances offset; dragging at the bottom adds a footer and loads the next page. showEditTextBody
 * stores commentConfig and measures the tapped item, the global-layout listener detects the
 * keyboard height and scrolls that item above the input bar, and the send button reads
 * commentConfig to post through replyOpreationAc. The delete and reply callbacks edit the
 * adapter's data in place and redraw it.
 */
package com.welmetro.dy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.DongTaiDetailActivity;
import com.welmetro.dy.activity.PublishCircleActivity;
import com.welmetro.dy.activity.UnreadMessActivity;
import com.welmetro.dy.activity.VipCenterActivity;
import com.welmetro.dy.adapter.BaseRecyclerAdapter;
import com.welmetro.dy.adapter.DyTuiJianAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.bean.SubmitEvent;
import com.welmetro.dy.utils.HideSoftUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.friendscircle.CommentConfig;
import com.welmetro.dy.view.friendscircle.CommentListView;
import com.welmetro.dy.view.friendscircle.DingBuyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with EventBus from onCreateView until onDestroy; views bound by ButterKnife are
 * released in onDestroyView, so the view fields can be null while the instance is still alive.
 */
public class TuiJianFragment extends BaseFragment {

    /**
     * Used as the log tag and as the request tag passed to RequestInterface.circleRequest;
     * pullData appends "_1" to it.
     */
    private static final String TAG = "TuiJianFragment";
    private DyTuiJianAdapter myCircleAdapter;
    /**
     * Posts loaded so far, in server order; commentConfig.circlePosition indexes into it. pullData
     * adds each page here and then refills the adapter from this whole list, so after a load it
     * and the adapter data hold the same items in the same order.
     */
    private List<DyCircleBean> listData = new ArrayList<>();

    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBodyLl;
    @BindView(R.id.img_fabiao)
    ImageView imgFabiao;

    Unbinder unbinder;
    /**
     * 当前布局的真实高度，非可见界面高度
     */
    private int screenHeight;


    /**
     * Null until initView runs, which is why the keyboard listener checks it before scrolling.
     */
    private LinearLayoutManager layoutManager;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private int headHeight;
    /**
     * Distance from the bottom of the tapped comment view to the bottom of its post item, summed
     * in measureCircleItemHighAndCommentItemOffset and used only for REPLY scrolling.
     */
    private int selectCommentItemOffset;
    private String userId;
    @BindView(R.id.circleEt)
    public EditText inputEt;
    @BindView(R.id.sendIv)
    public ImageView sendIv;
    /* 当前主动回复评论的circle 或者 评论的commentConfig */
    public CommentConfig commentConfig;
    /**
     * Height of the input EditText, captured each time the keyboard height changes.
     */
    private int editTextBodyHeight;
    /**
     * Last keyboard height computed; the layout listener returns early while it is unchanged, so
     * repeated layout passes do not scroll the list again.
     */
    private int currentKeyboardH;
    LinearLayout ll_empty;
    TextView tvMessNum;
    /**
     * Height of the tapped post's item view; it keeps its old value when that item is not on
     * screen.
     */
    private int selectCircleItemH;
    /**
     * Loading footer; it is added while a next page loads and removed by stopLoading. The scroll
     * listener uses its presence as the "load in flight" flag.
     */
    private View footView;
    private View headView;
    /**
     * Number of posts loaded so far, sent as the paging offset: reset to 0 on refresh, raised by
     * each page's size and lowered when a post is deleted.
     */
    private int offset = 0;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Length of the last non-empty page received.
     */
    private int size = 0;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dong_tai2, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registration lasts until onDestroy, but the view can be created again before then, so
        // the check prevents registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated with no parent, so it gets explicit full-width, wrap-height LayoutParams below
        // before it becomes the adapter's header.
        headView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.head_friend_circle, null, false);
        footView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.view_more_progress, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(params);
        headView.setLayoutParams(params);

        ll_empty = headView.findViewById(R.id.ll_empty);
        tvMessNum = headView.findViewById(R.id.tv_mess_num);
        //获取会员的userId
        SPUtils.getInstance(getActivity());
        // Cached once here; pullData uses this cached value, while delete and reply read the user
        // id from preferences again.
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        // Wires the send button, list touch, keyboard and scroll listeners. The adapter is only
        // created later in initView, so the parts of these listeners that use myCircleAdapter rely
        // on the fragment having been shown once.
        initData();
        headClick();
        return rootView;
    }

    private void headClick() {
        SPUtils.getInstance(getActivity());
        // Stored unread count: 0 or less hides the banner, while for example 3 shows it with the
        // text "3条回复".
        int mess_num = (int) SPUtils.get(Constant.DT_NUM, 0);
        Log.e(TAG, "headClick:====" + mess_num);
        if (mess_num <= 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tvMessNum.setText(mess_num + "条回复");
        }
        // Tapping the banner opens the unread-messages screen.
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UnreadMessActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Runs on the main thread so it can touch views. Only events of type 1 are handled, and their
     * message is used as the unread count, the same way headClick does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitEvent event) {
        Log.e(TAG, "onEventMainThread: " + event.toString());
        if (event.getType() == 1) {
            if (event.getMessage() > 0) {
                ll_empty.setVisibility(View.VISIBLE);
                tvMessNum.setText(event.getMessage() + "条回复");
            } else {
                ll_empty.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Builds the list and starts the first refresh; it is called once, from
     * onFragmentFirstVisible.
     */
    private void initView() {
//刷新
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After an 800 ms delay, both lists are emptied and redrawn and offset goes back
                // to 0, so the first page is requested and the loaded list is replaced rather than
                // extended.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listData.clear();
                        myCircleAdapter.clearData();
                        myCircleAdapter.notifyDataSetChanged();
                        offset = 0;
                        pullData(userId, offset);
                    }
                }, 800);
            }
        };
        layoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        myCircleAdapter = new DyTuiJianAdapter();

        myCircleAdapter.setFcFragment(this);
        // listData is still empty at this point; rows arrive through pullData.
        myCircleAdapter.addData(listData);
        myCircleAdapter.addHeaderView(headView);
        recycleView.setAdapter(myCircleAdapter);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        initView();
    }
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    private void initData() {
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SPUtils.getInstance(getActivity());
                // A non-VIP user gets the purchase dialog instead of a send: Cancel closes it,
                // Confirm opens the VIP center. The input bar is hidden and nothing is sent.
                boolean isVip = (boolean) SPUtils.get(Constant.USER_IS_VIP, false);
                if (!isVip) {
                    Log.e(TAG, "onClick:NoVip");
                    final DingBuyDialog buyDialog = new DingBuyDialog(getActivity());
                    buyDialog.show();
                    // The buttons are looked up after show(), once the dialog's content exists.
                    Button btnCancel = buyDialog.findViewById(R.id.btn_cancel);
                    Button btnConfirm = buyDialog.findViewById(R.id.btn_confirm);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyDialog.dismiss();
                        }
                    });
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), VipCenterActivity.class);
                            startActivity(intent);
                            buyDialog.dismiss();
                        }
                    });
                    showEditTextBody(View.GONE, null);
                    return;
                }
                String content = inputEt.getText().toString();
                // Empty text only shows a toast; the input bar stays open with its config.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.getInstanc(getActivity()).showToast("评论不能为空");

                    return;
                }

                Log.e(TAG, "onClick: circlePosition====" + commentConfig.circlePosition);


                // For a REPLY, the request gets the target's author id and nickname from the reply
                // at commentPosition of the post at circlePosition. A plain comment sends empty
                // strings for both. In each case the post id and poster come from listData and the
                // sender is the current user.
                if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                    //回复评论
                    SPUtils.getInstance(getActivity());
                    replyOpreationAc(listData.get(commentConfig.circlePosition).getId(),
                            listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(), content, (String)
                                    SPUtils.get(Constant.USER_ID, ""), listData.get(commentConfig.circlePosition).getReplyList().get
                                    (commentConfig.commentPosition).getFromUserid(), commentConfig.circlePosition, listData.get(commentConfig
                                    .circlePosition).getReplyList().get
                                    (commentConfig.commentPosition).getFromNickname());
                } else {
                    //评论
                    SPUtils.getInstance(getActivity());
                    replyOpreationAc(listData.get(commentConfig.circlePosition).getId(),
                            listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(), content, (String)
                                    SPUtils.get(Constant.USER_ID, ""), "", commentConfig.circlePosition, "");
                }
                // The bar closes as soon as the request is sent; the typed text is cleared only
                // when the request succeeds.
                showEditTextBody(View.GONE, null);
            }
        });

        // While the input bar is shown, the first touch on the list only closes it and is
        // consumed, so that gesture neither scrolls nor clicks an item.
        recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editTextBodyLl.getVisibility() == View.VISIBLE) {
                    showEditTextBody(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        setViewTreeObserver();
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //开始拖动且没有加载中的底部视图
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING &&
                        myCircleAdapter.getFootersCount() == 0) {
                    // At the top nothing happens here; the SwipeRefreshLayout handles pulling
                    // down.
                    if (recyclerView.computeVerticalScrollOffset() <= 0) {

                    } else if (!recyclerView.canScrollVertically(1) && listData.size() > 1) {
                        myCircleAdapter.addFooterView(footView);
                        //RecyclerView滚动至底部的时候执行代码
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullData(userId, offset);
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Detects the soft keyboard from window layout changes and keeps the selected post visible
     * above the input bar.
     */
    private void setViewTreeObserver() {
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();
                int screenH = bodyLayout.getRootView().getHeight();
                // The top of the visible frame is forced to the status-bar height so the height
                // sum below is measured from there.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                // Example: screenH 1920, statusBarH 60, r.bottom 1100 gives 1920 - 1040 = 880
                // (keyboard open); with r.bottom 1920 it gives 60, below the 150 threshold, so it
                // counts as closed and the input bar is hidden.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                if (keyboardH == currentKeyboardH) {
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;
                editTextBodyHeight = inputEt.getHeight();

                if (keyboardH < 150) {
                    showEditTextBody(View.GONE, null);
                    return;
                }

                // Adapter positions include the header rows, so the header count is added to
                // circlePosition before scrolling that row to the computed offset.
                if (layoutManager != null && commentConfig != null)
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + myCircleAdapter.getHeadersCount(),
                            getListviewOffset(commentConfig));
            }
        });
    }

    /**
     * Returns the offset from the list top at which the post row is placed so its bottom sits just
     * above the input bar; it returns 0 without a config. Example: screenHeight 1920, item 400,
     * keyboard 800, edit text 100, headHeight 0 gives 620. For a REPLY, a selectCommentItemOffset
     * of 150 gives 770, so the tapped comment lines up with the bar.
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - headHeight;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            listviewOffset = listviewOffset + selectCommentItemOffset - headHeight;
        }
        Log.e(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife sets the bound view fields back to null here; the null checks in pullData
        // rely on that.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 检索dynamic
     */
    private void pullData(String userId, int offset) {
        // A null bound view means the view is gone, so no request is made.
        if (swipeRefreshLayout == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            // This offset parameter hides the field; the callback updates the field through
            // TuiJianFragment.this.
            jsonObject.put("offset", offset);
            // The spinner and footer are reset when a callback fires, not when circleRequest
            // returns.
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG + "_1", 100, 1, new HSRequestCallBackInterface() {

                @Override
                public void requestSuccess(int arg0, int arg1, String arg2, String arg3, int responseCode, JSONArray dataArray) {
                    // A response that arrives after the view is destroyed is dropped.
                    if (swipeRefreshLayout == null) {
                        return;
                    }
                    stopLoading();
                    Log.e(TAG, "requestSuccess:Length " + dataArray.length());
                    Log.e(TAG, "responseCode: " + responseCode);

                    //验证token
                    BaseActivity.tokenTimeLimit(getActivity(), responseCode, arg3);
                    // The adapter is cleared and refilled from the full listData, not just the new
                    // page, which keeps it from holding duplicates. Example: offset 20 with a
                    // 20-item page becomes 40.
                    if (responseCode == 0 && dataArray.length() > 0) {
                        llNodata.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        Type dynamicType = new TypeToken<List<DyCircleBean>>() {
                        }.getType();
                        List<DyCircleBean> list = gson.fromJson(dataArray.toString(), dynamicType);
                        myCircleAdapter.clearData();
                        listData.addAll(list);
                        Log.e(TAG, "requestSuccess:========= " + listData.size());
                        myCircleAdapter.addData(listData);
                        TuiJianFragment.this.offset = TuiJianFragment.this.offset + list.size();
                        size = dataArray.length();
                    } else {
                        // An empty or failed response shows the no-data view only when nothing has
                        // been loaded yet.
                        if (TuiJianFragment.this.offset == 0) {
                            llNodata.setVisibility(View.VISIBLE);
                        } else {
                            llNodata.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void requestError(String arg0, int arg1) {
                    if (swipeRefreshLayout == null) {
                        return;
                    }
                    // The spinner and footer are reset and offset is left unchanged, so the next
                    // bottom drag retries the same page.
                    stopLoading();
                    ToastUtils.getInstanc(getActivity()).showToast("手机网络不在状态噢，差点跑偏了~呃");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A request that fails to build still clears the spinner and footer.
            stopLoading();
        }


        //点击事件
        myCircleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(),DongTaiDetailActivity.class);
                intent.putExtra("dt_id",listData.get(position).getId());
                startActivity(intent);

            }
        });
    }


    /**
     * Stops the refresh spinner and removes the loading footer, which lets the scroll listener add
     * it again for the next page.
     */
    private void stopLoading() {
        swipeRefreshLayout.setRefreshing(false);
        if (myCircleAdapter.getFootersCount() > 0) {
            myCircleAdapter.deleteFooterView();
        }
    }

    /**
     * 删除发表的动态
     */
    public void deleteCircle(int id, final int index) {
        // The post is captured before the request, so the callback removes that exact object even
        // if positions shift meanwhile.
        final DyCircleBean item = myCircleAdapter.getData().get(index);
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(getActivity());
            jsonObject.put("userid", (String) SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("id", id);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 104, 2, new HSRequestCallBackInterface() {

                @Override
                public void requestSuccess(int arg0, int arg1, String arg2, String arg3, int responseCode, JSONArray dataArray) {
                    // A null activity means the fragment is detached, so the result is ignored.
                    if (getActivity() == null) {
                        return;
                    }
                    if (responseCode == 0) {
                        // The server list shrinks by one, so the paging offset does too.
                        myCircleAdapter.getData().remove(item);
                        myCircleAdapter.notifyDataSetChanged();
                        // offset is lowered only when the post was actually in listData, so a
                        // second remove cannot push it down again.
                        if (listData.remove(item)) {
                            offset--;
                        }
                    } else {
                        ToastUtils.getInstanc(getActivity()).showToast("删除失败");
                    }
                }

                @Override
                public void requestError(String arg0, int arg1) {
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

    /**
     * 发送评论或回复
     *
     * @param dynamicId     动态id
     * @param dynamicUserId 动态发布者id
     * @param content       回复内容
     * @param fromUserId    回复者id
     * @param toUserId      被回复者id
     */
    public void replyOpreationAc(int dynamicId, String dynamicUserId, final String content, String fromUserId, String toUserId,
                                 final int cirPosition, String fromuserid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamicId", dynamicId);
            jsonObject.put("dynamicUserid", dynamicUserId);
            jsonObject.put("content", content);
            jsonObject.put("fromUserid", fromUserId);
            jsonObject.put("toUserid", toUserId);
            jsonObject.put("toNickname", fromuserid);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 108, 3, new HSRequestCallBackInterface() {

                @Override
                public void requestSuccess(int arg0, int arg1, String arg2, String arg3, int responseCode, JSONArray dataArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (responseCode == 0) {

                        Gson gson = new Gson();
                        DyCircleBean.ReplyListBean replyAcBean = null;
                        try {
                            // The server returns the new reply as the first array element. Its
                            // sender nickname is filled from preferences, the post's reply count
                            // goes up by one, and the reply is appended to the post at cirPosition
                            // in the adapter data.
                            replyAcBean = gson.fromJson(((JSONObject) dataArray.get(0)).toString(), DyCircleBean.ReplyListBean.class);
                            SPUtils.getInstance(getActivity());
                            String fromNickName = (String) SPUtils.get(Constant.USER_NICK_NAME, "");
                            Log.e(TAG, "requestSuccess: fromNickName" + fromNickName);
                            replyAcBean.setFromNickname(fromNickName);
                            DyCircleBean circleItem = myCircleAdapter.getData().get(cirPosition);
                            circleItem.setReplyNum(circleItem.getReplyNum() + 1);
                            circleItem.getReplyList().add(replyAcBean);
                            myCircleAdapter.notifyDataSetChanged();
                            inputEt.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtils.getInstanc(getActivity()).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String arg0, int arg1) {
                    if (getActivity() == null) {
                        return;
                    }
                    // The error text from the request layer is shown as it is.
                    ToastUtils.getInstanc(getActivity()).showToast(arg0);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除评论
     *
     * @param commentId       评论ID
     * @param circlePosition  动态在列表中的位置
     * @param commentPosition 评论所在动态数据中的位置
     */
    public void deleteComment(int commentId, final int circlePosition, final int commentPosition) {
        // The post and reply are captured before the request so the callback removes that exact
        // reply object.
        final DyCircleBean circleItem = myCircleAdapter.getData().get(circlePosition);
        final DyCircleBean.ReplyListBean reply = circleItem.getReplyList().get(commentPosition);
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(getActivity());
            jsonObject.put("userid", (String) SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("id", commentId);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 109, 4, new HSRequestCallBackInterface() {

                @Override
                public void requestSuccess(int arg0, int arg1, String arg2, String arg3, int responseCode, JSONArray dataArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (responseCode == 0) {
                        // The local count and list drop the tapped reply.
                        circleItem.setReplyNum(circleItem.getReplyNum() - 1);
                        circleItem.getReplyList().remove(reply);
                        myCircleAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(getActivity()).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String arg0, int arg1) {
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.getInstanc(getActivity()).showToast(arg0);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示回复输入框
     *
     * @param visibility 输入框的可见性
     */
    public void showEditTextBody(int visibility, CommentConfig config) {
        commentConfig = config;
        editTextBodyLl.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (visibility == View.VISIBLE) {
            // A REPLY hint names the author of the reply being answered, read from listData; a
            // plain comment uses a fixed hint.
            if (commentConfig.commentType.equals(CommentConfig.Type.REPLY)) {
                String fromNickname = listData.get(commentConfig.circlePosition).getReplyList().get
                        (commentConfig.commentPosition).getFromNickname();
                inputEt.setHint("回复" + fromNickname + ":");
            } else {
                inputEt.setHint("评论:");
            }
            // Focusing and opening the keyboard changes the window layout, which fires the
            // global-layout listener that scrolls the post into place.
            inputEt.requestFocus();
            HideSoftUtils.showSoftInput(inputEt.getContext(), inputEt);
        } else if (View.GONE == visibility) {
            HideSoftUtils.hideSoftInput(inputEt.getContext(), inputEt);
        }
    }

    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // 只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + myCircleAdapter.getHeadersCount() - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            CommentListView commentLv = selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks from the comment view up through its parents to the post row, adding
                    // at each level the gap between the child's bottom and the parent's height.
                    // Example: comment bottom 120 in a list of height 200 adds 80, then list
                    // bottom 500 in a row of height 600 adds 100, for 180.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension and returns 0 when that resource is
        // not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * The publish icon opens the post-publishing screen.
     */
    @OnClick(R.id.img_fabiao)
    public void oniewClicked() {
        startActivity(new Intent(getActivity(), PublishCircleActivity.class));
    }


}
