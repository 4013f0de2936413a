/*
 * Shows a paged feed of posts in a pull-to-refresh RecyclerView, with a header row for unread
 * replies, a bottom comment bar, and server calls to load posts, delete posts, add replies and
 * delete replies. Loading goes through pullData: it posts the user id and an offset through
 * RequestInterface.circleRequest, parses the returned JSON array with Gson into DyCircleBean
 * objects, appends them to listData, rebuilds the adapter's data from listData and advances
 * offset. showEditTextBody stores a CommentConfig that the send button and the keyboard layout
 * listener both read; the listener scrolls the chosen post or reply so it sits just above the
 * input bar. onCreateView binds views and installs listeners, while initView creates the adapter
 * and layout manager later, on first visibility. Only the refresh, scroll-to-bottom and delete
 * paths use the adapter, so they depend on initView having run.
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
import com.welmetro.dy.activity.DongTaiDetailActivity;
import com.welmetro.dy.activity.PublishCircleActivity;
import com.welmetro.dy.activity.UnreadMessActivity;
import com.welmetro.dy.activity.VipCenterActivity;
import com.welmetro.dy.adapter.BaseRecyclerAdapter;
import com.welmetro.dy.adapter.DyCircleAdapter;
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

public class FriendFragment extends BaseFragment {
    /**
     * Used both as the log tag and as the tag argument passed to every circleRequest call.
     */
    private static final String TAG = "FriendFragment";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binding must happen before anything touches a bound field:
        // swipeRefreshLayout is used below, and sendIv, recycleView and bodyLayout are used in
        // initData; onDestroyView releases the binding through unbinder.
        View view = inflater.inflate(R.layout.fragment_dong_tai2, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The subscription lasts until onDestroy, but this method runs again each time the view is
        // recreated, so the guard stops a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The header and footer are inflated without a parent, so they get no layout params from
        // XML; the shared params set just below give them full width and content height inside the
        // list.
        headView = LayoutInflater.from(view.getContext()).inflate(R.layout.head_friend_circle, null, false);
        footView = LayoutInflater.from(view.getContext()).inflate(R.layout.view_more_progress, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(layoutParams);
        headView.setLayoutParams(layoutParams);
        // These two views belong to the header row, not the fragment layout, so they are looked up
        // on headView rather than bound by ButterKnife.
        tvMessNum = headView.findViewById(R.id.tv_mess_num);
        ll_empty = headView.findViewById(R.id.ll_empty);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        SPUtils.getInstance(getActivity());
        // The id is read once per view creation and is reused by every pullData call; it falls
        // back to an empty string when nothing is stored.
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        headClick();
        initData();
        return view;
    }

    /**
     * Sets the header's unread-reply entry from the stored count and makes tapping it open the
     * unread message screen.
     */
    private void headClick() {
        SPUtils.getInstance(getActivity());
        // The stored count defaults to 0; a positive value such as 3 shows the entry with the text
        // "3条回复", and zero or less hides it.
        Integer dtnum = (Integer) SPUtils.get(Constant.DT_NUM, 0);
        if (dtnum > 0) {
            ll_empty.setVisibility(View.VISIBLE);
            tvMessNum.setText(dtnum + "条回复");
        } else {
            ll_empty.setVisibility(View.GONE);
            
        }

        // The click listener is installed whether or not the entry is visible, since the event
        // handler below may reveal it later.
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UnreadMessActivity.class);
                startActivity(intent);
            }
        });
        
    }


    /**
     * Applies the same show or hide rule as headClick, using the count carried by the event, so
     * the header updates while the fragment is on screen; events of any type other than 1 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(SubmitEvent event) {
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
     * Builds the list machinery and starts the first load; it runs once, from
     * onFragmentFirstVisible.
     */
    private void initView() {
        // post queues the runnable until after initView returns, by which point refreshListener
        // has been assigned below; calling onRefresh directly here would find the field still
        // null.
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
                // After an 800 ms delay the listener empties listData and the adapter, resets
                // offset to 0 and requests the first page, so the list stays empty until that
                // response arrives.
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

        // The keyboard listener also uses layoutManager and checks it for null, so it does nothing
        // until this line has run.
        layoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        myCircleAdapter = new DyCircleAdapter();
        myCircleAdapter.setFcFragment(this);
        myCircleAdapter.addData(listData);
        // The header occupies adapter position 0, so each post's adapter position is its listData
        // index plus getHeadersCount(), as used when scrolling and when finding child views.
        myCircleAdapter.addHeaderView(headView);
        recycleView.setAdapter(myCircleAdapter);


    }

    /**
     * The list setup and the first network load are deferred until the fragment is first shown,
     * not done when its view is created.
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        initView();
    }

    /**
     * Installs the send handler, tap-to-dismiss, the keyboard listener and the load-more listener;
     * it runs before initView, so none of it touches the adapter until a listener fires.
     */
    private void initData() {


        // The send checks run in order: a VIP check, then an empty-text check, then a reply or
        // comment request chosen by commentConfig.commentType, and last the input bar is hidden.
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance(getActivity());
                //判断是否是VIP
                boolean isvip = (boolean) SPUtils.get(Constant.USER_IS_VIP, false);
                if (!isvip) {
                    //不是VIP叫他开会员
                    Log.e(TAG, "onClick:NoVip");
                    // Non-VIP users get the purchase dialog instead of sending: cancel only
                    // dismisses it, confirm opens VipCenterActivity and then dismisses it.
                    DingBuyDialog buyDialog = new DingBuyDialog(getActivity());
                    buyDialog.show();
                    Button cancel = (Button) buyDialog.findViewById(R.id.btn_cancel);

                    Button confirm = (Button) buyDialog.findViewById(R.id.btn_confirm);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyDialog.dismiss();
                        }
                    });
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), VipCenterActivity.class);
                            startActivity(intent);
                            buyDialog.dismiss();
                        }
                    });
                    // Passing null also clears commentConfig, so a later send needs a fresh
                    // showEditTextBody call with a config.
                    showEditTextBody(View.GONE, null);
                    return;
                }
                String content = inputEt.getText().toString();
                // isEmpty rejects only zero-length text; text made only of spaces is still sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.getInstanc(getActivity()).showToast("评论不能为空");
                    return;
                }
                Log.e(TAG, "onClick: " + commentConfig.circlePosition);
                // circlePosition indexes listData and commentPosition indexes that post's reply
                // list; a REPLY targets the author and nickname of the tapped reply, while a post
                // comment sends empty strings for the target user and nickname.
                if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                    // 回复评论调用回复服务器
                    SPUtils.getInstance(getActivity());
                    // Arguments in order: post id, post author id, text, current user id from
                    // preferences, target user id, post position, target nickname.
                    replyOpreationAc(listData.get(commentConfig.circlePosition).getId(), listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(), content,
                            (String) SPUtils.get(Constant.USER_ID, ""), listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromUserid(), commentConfig.circlePosition, listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromNickname());
                } else {
                    // 评论动态
                    SPUtils.getInstance(getActivity());
                    replyOpreationAc(listData.get(commentConfig.circlePosition).getId(), listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(), content,
                            (String) SPUtils.get(Constant.USER_ID, ""), "", commentConfig.circlePosition, "");
                }
                // The bar is hidden as soon as the request is sent; the text is cleared only in
                // replyOpreationAc on success, so a failed send keeps what was typed.
                showEditTextBody(View.GONE, null);
            }
        });

        // While the comment bar is open, a touch on the list closes it and returns true to consume
        // the event, so that touch neither scrolls nor clicks; otherwise returning false lets the
        // list handle it.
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
        // Load-more starts only when a drag begins with no footer shown, the list already scrolled
        // down (offset above 0) and no room left to scroll down (canScrollVertically(1) false).
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                //用户正在拖动列表
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The footer acts as an in-flight flag: it is added before the delayed fetch
                    // and removed by finishLoading, so only one page request is pending from this
                    // path.
                    if (myCircleAdapter.getFootersCount() == 0) {
                        if (recyclerView.computeVerticalScrollOffset() > 0) {
                            //判断是否滑到了最后一个item
                            if (!recyclerView.canScrollVertically(1)) {
                                Log.e(TAG, "onScrollStateChanged:==%%%%%%%%%%%%%%%%%%%%");
                                Log.e(TAG, "size====" + size);
                                // With zero or one post loaded, load-more never starts; otherwise
                                // the footer appears right away and the next page is requested
                                // after 1000 ms from the current offset.
                                if (listData.size() > 1) {
                                    //添加底部布局
                                    myCircleAdapter.addFooterView(footView);
                                    //加载更多
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {

                                            pullData(userId, offset);
                                        }
                                    }, 1000);

                                }

                            }

                        }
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
     * 设置软键盘监听
     */
    private void setViewTreeObserver() {

        // The listener runs on every layout pass of bodyLayout and infers the soft keyboard height
        // from the window's visible frame.
        final ViewTreeObserver swipeRefreshLayoutViewTreeObserver = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);

                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // Forcing top to the status bar height makes keyboardH equal the root height minus
                // the visible height; for example, root 1920, bottom 1100, top 72 gives 1920 -
                // 1028 = 892, while a closed keyboard with bottom 1920 gives 72.
                if (r.top != statusBarH) {
                    //在这个demo中r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight来去拿状态栏高度
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                // Layout passes are frequent, so unchanged heights return early and the scroll
                // below happens once per keyboard change.
                if (keyboardH == currentKeyboardH) {
                    //有变化时才处理，也可以不加，会执行多次
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                // The bar height used in the offset formula is taken from the EditText itself, not
                // from the surrounding editTextBodyLl.
                editTextBodyHeight = inputEt.getHeight();
                // Heights under 150 px, such as the 72 in the closed example, count as a hidden
                // keyboard; the bar is then closed and commentConfig cleared.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    showEditTextBody(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // The header count turns the post index into an adapter position, and the
                    // computed offset places that row's top so its bottom, or the reply's bottom,
                    // lands just above the input bar.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + myCircleAdapter.getHeadersCount(), getListviewOffset(commentConfig));

                }
            }
        });
    }

    /**
     * 计算facelayout中，Listview需要偏移的量
     *
     * @param commentConfig
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        // Offset from the list top = screen height - post item height - keyboard height - input
        // height - headHeight; for example, 1920 - 400 - 800 - 100 - 0 = 620.
        if (commentConfig == null)
            return 0;
        //得到listview中选中条目的实际位置
        int listviewOffset = screenHeight
                - selectCircleItemH
                - currentKeyboardH
                - editTextBodyHeight - headHeight;

        // For a reply the offset grows by the distance from the reply's bottom to the post's
        // bottom, so with 150 the row moves down to 770 and the reply itself sits above the bar.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //如果是回复评论，需要选中区域
            listviewOffset = listviewOffset + selectCommentItemOffset - headHeight;
        }
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    /**
     * These fields are set by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.img_fabiao)
    ImageView imgFabiao;
    @BindView(R.id.circleEt)
    public EditText inputEt;//底部评论输入框
    @BindView(R.id.sendIv)
    public ImageView sendIv;//发送评论
    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBodyLl;//底部整体布局
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;//整体布局
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    Unbinder unbinder;
    private View footView;
    private View headView;
    /**
     * Posts in server order; circlePosition indexes into it, and pullData rebuilds the adapter's
     * data from it after every page.
     */
    private List<DyCircleBean> listData = new ArrayList<>();
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private LinearLayoutManager layoutManager;
    /**
     * Number of posts loaded so far, sent as the paging start: it grows by each page's size, drops
     * by one per deleted post and is reset to 0 on refresh.
     */
    private int offset = 0;
    private DyCircleAdapter myCircleAdapter;
    private String userId;
    /**
     * Length of the last non-empty page; it is only logged.
     */
    private int size;
    private LinearLayout ll_empty;
    private TextView tvMessNum;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is what the swipeRefreshLayout checks in
        // pullData use to detect that the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the isRegistered guard: the subscription spans view recreations and ends
        // only with the fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on every load outcome; removing the footer re-arms the load-more check in the scroll
     * listener.
     */
    private void finishLoading() {
        swipeRefreshLayout.setRefreshing(false);
        if (myCircleAdapter.getFootersCount() > 0) {
            myCircleAdapter.deleteFooterView();
        }
    }

    /**
     * 从服务器拉去数据
     */
    private void pullData(String userid, int offset) {
        // Skips the request when the view has already been unbound.
        if (swipeRefreshLayout == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userid);
            jsonObject.put("offset", offset);

            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String s1, int processStatus, JSONArray jsonArray) {
                    // A response can arrive after the view is destroyed; the null field shows that
                    // case and the result is dropped.
                    if (swipeRefreshLayout == null) {
                        return;
                    }
                    //成功
                    if (processStatus == 0 && jsonArray.length() > 0) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<DyCircleBean>>() {
                        }.getType();
                        List<DyCircleBean> circleBeen = gson.fromJson(jsonArray.toString(), type);
                        // The adapter's data is cleared and refilled with the whole of listData,
                        // so after each page it matches listData again.
                        myCircleAdapter.clearData();
                        listData.addAll(circleBeen);
                        myCircleAdapter.addData(listData);

                        // For example, offset 20 with a 10-item page becomes 30, which the next
                        // load-more sends.
                        FriendFragment.this.offset = FriendFragment.this.offset + circleBeen.size();

                        size = jsonArray.length();
                        llNodata.setVisibility(View.GONE);
                    } else {
                        Log.e(TAG, "requestSuccess: length" + jsonArray.length());
                        // An empty or failed page shows the no-data view only when nothing has
                        // been loaded yet; later it keeps the current posts, and offset stays put,
                        // so the next load-more asks again from the same point.
                        if (FriendFragment.this.offset == 0) {
                            llNodata.setVisibility(View.VISIBLE);
                        } else {
                            llNodata.setVisibility(View.GONE);
                        }
                    }
                    finishLoading();
                }

                @Override
                public void requestError(String s, int i) {
                    if (swipeRefreshLayout == null) {
                        return;
                    }
                    //失败
                    ToastUtils.getInstanc(getActivity()).showToast("手机网络不在状态喔，差点跑偏了~呃");
                    finishLoading();
                }


            });
        } catch (JSONException e) {
            e.printStackTrace();
            finishLoading();
        }

        // The listener is set again on every pullData call; it uses position directly as an index
        // into listData to pick the post id for the detail screen.
        myCircleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), DongTaiDetailActivity.class);

                intent.putExtra("dt_id", listData.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 删除动态接口
     *
     * @param id
     */
    public void deleteCircle(int id, int index) {
        // The post object is captured before the request so that the success path removes it by
        // identity, even if positions have changed in the meantime.
        final DyCircleBean item = myCircleAdapter.getData().get(index);
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(getActivity());
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("id", id);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 104, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String s1, int processStatus, JSONArray jsonArray) {
                    // A null activity means the fragment is detached, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    //成功
                    if (processStatus == 0) {
                        // The tapped row is removed locally only when the server reports status
                        // 0; the server list shrinks by one, so the paging offset does too.
                        myCircleAdapter.getData().remove(item);
                        myCircleAdapter.notifyDataSetChanged();
                        if (listData.remove(item)) {
                            offset--;
                        }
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

    /**
     * 评论动态接口
     */
    public void replyOpreationAc(int id, String dynamicUserid, String content, String fromUserid, String toUserid, int cirPosition, String toNickname) {

        // For a comment on the post itself, toUserid and toNickname arrive as empty strings from
        // the send handler.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("dynamicId", id);
            jsonObject.put("dynamicUserid", dynamicUserid);
            jsonObject.put("content", content);
            jsonObject.put("fromUserid", fromUserid);
            jsonObject.put("toUserid", toUserid);
            jsonObject.put("toNickname", toNickname);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 108, 3, new HSRequestCallBackInterface() {

                @Override
                public void requestSuccess(int i, int i1, String s, String s1, int processStatus, JSONArray jsonArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    //成功

                    if (processStatus == 0) {
                        Gson gson = new Gson();

                        try {

                            // The new reply is taken from the first array element; an empty array
                            // makes get(0) throw JSONException, which is caught here, so nothing
                            // is updated and no toast is shown.
                            DyCircleBean.ReplyListBean replyListBean = gson.fromJson(jsonArray.get(0).toString(), DyCircleBean.ReplyListBean.class);
                            SPUtils.getInstance(getActivity());
                            String nickname = (String) SPUtils.get(Constant.USER_NICK_NAME, "");
                            Log.e(TAG, "requestSuccess: fromNickName" + nickname);
                            // The reply's sender name is replaced with the nickname stored in
                            // preferences so the new row shows it at once.
                            replyListBean.setFromNickname(nickname);
                            // cirPosition indexes the adapter's data; the post's reply count rises
                            // by one, the reply is appended, and only then is the input text
                            // cleared.
                            DyCircleBean dyCircleBean = myCircleAdapter.getData().get(cirPosition);
                            dyCircleBean.setReplyNum(dyCircleBean.getReplyNum() + 1);
                            dyCircleBean.getReplyList().add(replyListBean);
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
                public void requestError(String s, int i) {
                    if (getActivity() == null) {
                        return;
                    }
                    //失败
                    ToastUtils.getInstanc(getActivity()).showToast(s);
                }


            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除评论
     */
    public void deleteComment(int commentId, int mCirclePosition, int commentPosition) {
        // The IDs are logged before the post and reply at these positions are captured for removal
        // after the server confirms.
        Log.e(TAG, "deleteComment:commentId== " + commentId);
        Log.e(TAG, "deleteComment:mCirclePosition== " + mCirclePosition);
        Log.e(TAG, "deleteComment:commentPosition== " + commentPosition);
        // Both objects are captured before the request so that the success path removes this exact
        // reply even if the lists change in the meantime.
        final DyCircleBean dyCircleBean = myCircleAdapter.getData().get(mCirclePosition);
        final DyCircleBean.ReplyListBean reply = dyCircleBean.getReplyList().get(commentPosition);
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(getActivity());
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("id", commentId);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 109, 4, new HSRequestCallBackInterface() {

                @Override
                public void requestSuccess(int i, int i1, String s, String s1, int processStatus, JSONArray jsonArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    //成功

                    if (processStatus == 0) {

                        // The tapped comment is removed; the count drops by one alongside the
                        // removal.
                        dyCircleBean.setReplyNum(dyCircleBean.getReplyNum() - 1);
                        dyCircleBean.getReplyList().remove(reply);
                        myCircleAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(getActivity()).showToast("操作失败");
                    }
                }


                @Override
                public void requestError(String s, int i) {
                    if (getActivity() == null) {
                        return;
                    }
                    //失败
                    ToastUtils.getInstanc(getActivity()).showToast(s);
                }


            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*************************************
     * facelayout
     **********************************************/
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    private int headHeight;

    public CommentConfig commentConfig;

    /**
     * 显示或隐藏editText
     *
     * @param visibility
     * @param commentConfig
     */
    public void showEditTextBody(int visibility, CommentConfig commentConfig) {

        // The config is stored before the bar is shown so the layout listener can read it, and the
        // heights are measured before the keyboard opens; VISIBLE needs a non-null config, because
        // commentType is read from it.
        this.commentConfig = commentConfig;
        editTextBodyLl.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            if (commentConfig.commentType.equals(CommentConfig.Type.REPLY)) {
                //回复评论的情况


                String fromNickname = listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromNickname();
                // The hint names the author of the reply being answered, looked up through the
                // same two positions the send handler uses.
                inputEt.setHint("回复" + fromNickname + ":");

            } else {
                //回复动态的情况
                inputEt.setHint("评论:");

            }
            inputEt.requestFocus();
            //开启软键盘
            HideSoftUtils.showSoftInput(inputEt.getContext(), inputEt);
        } else if (View.GONE == visibility) {
            //隐藏软键盘
            HideSoftUtils.hideSoftInput(inputEt.getContext(), inputEt);
        }
    }

    /**
     * 测量偏移量
     *
     * @param commentConfig
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {

        if (commentConfig == null)
            return;

        // getChildAt counts only attached children, so the index is adapter position minus first
        // visible position; for example, post 5 with one header and first visible 4 gives child 2,
        // and an off-screen post leaves the previous height.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();

        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + myCircleAdapter.getHeadersCount() - firstPosition);

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        // For a reply, the loop climbs from the reply view to the post view, adding each parent's
        // height minus the child's bottom; for example, (500 - 300) + (1000 - 900) = 300 px
        // between the reply's bottom and the post's bottom.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况

            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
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
     * 获取状态栏的高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; if it is not found the
        // result stays 0, and the keyboard listener then forces the frame top to 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Tapping this view opens PublishCircleActivity.
     */
    @OnClick(R.id.iew_commendview)
    public void oniewClicked() {

        startActivity(new Intent(getActivity(), PublishCircleActivity.class));
    }
}
