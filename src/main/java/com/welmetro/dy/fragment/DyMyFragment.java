/*
 * Shows the signed-in user's own posts in a RecyclerView, with a header row that reports unread
 * replies, pull-to-refresh and drag-to-bottom paging, and lets the user comment on, reply to and
 * delete posts and comments through server requests. pullData sends the user id and the paging
 * offset. A successful page is parsed into DyCircleBean items, appended to listData and handed to
 * the adapter, and offset advances by the number received. For commenting, showEditTextBody stores
 * a CommentConfig, measures the chosen row and raises the keyboard. A global layout listener then
 * sees the keyboard height and scrolls that row above the input bar, and the send button posts the
 * text through replyOpreationAc. The adapter and layoutManager exist only after initView runs on
 * first visibility, so the listeners wired earlier in onCreateView rely on them only when they
 * fire.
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
import com.welmetro.dy.adapter.DyMyCircleAdapter;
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
 * Fragment whose views are bound by ButterKnife in onCreateView and released in onDestroyView, and
 * which receives SubmitEvent posts from EventBus between onCreateView and onDestroy.
 */
public class DyMyFragment extends BaseFragment {
    private static final String TAG = "DyMyFragment";

    /**
     * Binding from onCreateView; unbind() in onDestroyView resets the bound view fields to null,
     * which the request callbacks check before touching views.
     */
    Unbinder unbinder;

    /**
     * Both views are inflated once per onCreateView. headView is added as the adapter header, so
     * row positions in the RecyclerView are shifted by getHeadersCount(). footView is attached
     * only while a page load is pending.
     */
    private View headView, footView;
    private DyMyCircleAdapter myCircleAdapter;

    /**
     * Posts loaded so far, in server order. commentConfig.circlePosition indexes it directly, with
     * no header offset. A refresh clears it and each successful page appends to it.
     */
    private List<DyCircleBean> listData = new ArrayList<>();

    /*圈子请求接口*/
    private static final int CIRCLE_REQUEST_ID = 102;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Created in initView; it stays null until the fragment is first visible, which the layout
     * listener checks before scrolling.
     */
    LinearLayoutManager layoutManager;
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBodyLl;
    @BindView(R.id.circleEt)
    public EditText inputEt;
    @BindView(R.id.sendIv)
    public ImageView sendIv;
    /**
     * screenHeight, editTextBodyHeight and currentKeyboardH are filled by the global layout
     * listener. selectCircleItemH and selectCommentItemOffset are filled by
     * measureCircleItemHighAndCommentItemOffset. All of them feed getListviewOffset.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    /**
     * Describes the post or comment being answered; it is non-null while the input bar is open and
     * set back to null whenever showEditTextBody hides it.
     */
    public CommentConfig commentConfig;
    private Gson mGson;
    private String userId;
    /**
     * Number of posts already loaded, sent as the paging offset. It is reset to 0 on refresh,
     * grows by each page's size and shrinks by one per deleted post.
     */
    private int offset = 0;
    private int size = 0;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.img_fabiao)
    ImageView imgFabiao;
    /**
     * Assigned in initView after a runnable that calls it has been posted; the posted runnable
     * runs on a later main-thread turn, by which point the field is set.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Opens the publish screen under request code 100, the code onActivityResult checks for.
     */
    @OnClick({R.id.img_fabiao})
    public void oniewClicked() {

        startActivityForResult(new Intent(getActivity(), PublishCircleActivity.class), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 100 triggers a reload. After an 800 ms delay the list and
        // adapter are emptied and the first page is fetched again from offset 0.
        if (requestCode == 100) {
            Log.e(TAG, "onActivityResult:===== ");
            offset = 0;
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
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, binds views, registers for events and wires listeners. Adapter
        // setup waits for onFragmentFirstVisible.
        View view = inflater.inflate(R.layout.fragment_dong_tai2, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration lasts until onDestroy, which can outlive this view. The check stops a
        // recreated view from registering the same instance twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent, so full-width layout params are set explicitly below.
        headView = LayoutInflater.from(view.getContext()).inflate(R.layout.head_friend_circle, null, false);
        footView = LayoutInflater.from(view.getContext()).inflate(R.layout.view_more_progress, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(layoutParams);
        headView.setLayoutParams(layoutParams);
        ll_empty = (LinearLayout) headView.findViewById(R.id.ll_empty);
        tvMessNum = (TextView) headView.findViewById(R.id.tv_mess_num);
        // Every SPUtils.get in this class is preceded by getInstance with the current activity.
        SPUtils.getInstance(getActivity());
        // Falls back to an empty string when no user id is stored; this value is what pullData
        // sends as userid.
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        // initData runs before headViewDemo. It attaches the send, touch, layout and scroll
        // listeners, whose bodies use the adapter only when they fire.
        initData();
        headViewDemo();
        return view;
    }

    LinearLayout ll_empty;
    private TextView tvMessNum;

    /**
     * Sets the header banner from the stored DT_NUM count. For example, 3 shows the banner with
     * "3" before the reply label, while 0 or any negative value hides it. Tapping the banner opens
     * UnreadMessActivity.
     */
    private void headViewDemo() {
        SPUtils.getInstance(getActivity());
        int dt_num = (int) SPUtils.get(Constant.DT_NUM, 0);
        if (dt_num <= 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tvMessNum.setText(dt_num + "条回复");
        }
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UnreadMessActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Delivered on the main thread, and only type 1 events are handled. The message value is a
     * reply count and follows the same show-or-hide rule as headViewDemo, so the banner updates
     * live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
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
     * Runs once, on first visibility. It builds the refresh listener, layout manager and adapter,
     * then starts the first load with the spinner showing.
     */
    private void initView() {
        // post() defers this until after the rest of initView has run, so refreshListener and
        // myCircleAdapter both exist when onRefresh is invoked by hand.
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
                // Both pull-to-refresh and the initial load wait 800 ms, then clear the list and
                // adapter and request from offset 0.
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
        myCircleAdapter = new DyMyCircleAdapter();
        // Hands the adapter a reference to this fragment.
        myCircleAdapter.setFcFragment(this);
        myCircleAdapter.addHeaderView(headView);
        // The adapter receives listData itself; pullData later calls clearData and then
        // addData(listData) again after each page.
        myCircleAdapter.addData(listData);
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
        // Send handler. A non-VIP user gets a purchase dialog instead of a request. A VIP user's
        // non-empty text is posted as a comment or a reply depending on commentConfig.
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.getInstance(getActivity());
                boolean isVip = (boolean) SPUtils.get(Constant.USER_IS_VIP, false);
                // Not VIP: cancel only dismisses the dialog, while confirm opens VipCenterActivity
                // and then dismisses it. In both cases the input bar is hidden and nothing is
                // sent.
                if (!isVip) {
                    Log.e(TAG, "onClick:NoVip");
                    final DingBuyDialog buyDialog = new DingBuyDialog(getActivity());
                    buyDialog.show();
                    Button cancelBtn = (Button) buyDialog.findViewById(R.id.btn_cancel);
                    Button confirmBtn = (Button) buyDialog.findViewById(R.id.btn_confirm);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyDialog.dismiss();
                        }
                    });
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), VipCenterActivity.class);
                            startActivity(intent);
                            buyDialog.dismiss();
                        }
                    });
                    showEditTextBody(View.GONE, null);
                    return;
                } else {
                    final String content = inputEt.getText().toString();
                    // Empty text is rejected with a toast, and the bar stays open because this
                    // return skips the hide below.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.getInstanc(getActivity()).showToast("评论不能为空");
                        return;
                    }
                    // commentConfig is non-null here because the bar is only visible after
                    // showEditTextBody was given one. A REPLY takes the target user id and
                    // nickname from the tapped comment, found by circlePosition then
                    // commentPosition. A plain comment sends empty strings for both.
                    if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                        SPUtils.getInstance(getActivity());
                        replyOpreationAc(listData.get(commentConfig.circlePosition).getId(),
                                listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(),
                                content,
                                (String) SPUtils.get(Constant.USER_ID, ""),
                                listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromUserid(),
                                commentConfig.circlePosition,
                                listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromNickname());
                    } else {
                        SPUtils.getInstance(getActivity());
                        replyOpreationAc(listData.get(commentConfig.circlePosition).getId(),
                                listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(),
                                content,
                                (String) SPUtils.get(Constant.USER_ID, ""),
                                "",
                                commentConfig.circlePosition, "");
                    }
                }
                // The bar closes and commentConfig is cleared right after the request starts; the
                // typed text is cleared later, in the request callback.
                showEditTextBody(View.GONE, null);
            }
        });

        // While the input bar is open, touching the list closes it and consumes the event, so that
        // first touch neither scrolls nor taps a row.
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
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts when a drag begins at the bottom of the list, not on every scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // An attached footer means a page request is still pending, so no second
                    // request for the same offset is started.
                    if (myCircleAdapter.getFootersCount() != 0) {
                        return;
                    }
                    // A positive scroll offset rules out a list too short to scroll.
                    // canScrollVertically(1) being false means the bottom has been reached.
                    if (recyclerView.computeVerticalScrollOffset() > 0 &&
                            !recyclerView.canScrollVertically(1)) {
                        Log.e(TAG, "onScrollStateChanged:==%%%%%%%%%%%%%%%%%%%%");
                        Log.e(TAG, "size====" + size);
                        Log.e(TAG, "listDatasize====" + listData.size());
                        // With more than one post loaded, the footer spinner is attached and the
                        // next page is requested from the current offset after 1000 ms.
                        // finishLoading removes the footer when the response arrives.
                        if (listData.size() > 1) {
                            myCircleAdapter.addFooterView(footView);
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

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private int headHeight;

    /**
     * Detects the soft keyboard by watching global layout on bodyLayout. It hides the input bar
     * when the keyboard closes and scrolls the target row when it opens.
     */
    private void setViewTreeObserver() {
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();
                int screenH = bodyLayout.getRootView().getHeight();
                // The visible top is pinned to the status bar height, so keyboardH is root height
                // minus the visible height below the status bar. Example: root 1920, status bar
                // 72, visible bottom 1100 gives 1920 - 1028 = 892. With no keyboard the bottom is
                // 1920, giving 72, which is under 150.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                // Layout passes fire often, so work is done only when the computed height differs
                // from the last one seen.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = inputEt.getHeight();

                // Anything under 150 px counts as no keyboard. Hiding the bar here also resets
                // commentConfig to null.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    showEditTextBody(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // The adapter position adds the header count to circlePosition. The offset
                    // places the row's top so the row ends just above the input bar.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + myCircleAdapter.getHeadersCount(), getListviewOffset(commentConfig));
                }

            }
        });

    }

    /**
     * Worked example: screen 1920, row 400, keyboard 800, input 100, headHeight 0 gives 620. The
     * row's top goes 620 px down, so its bottom lands at 1020, which equals 1920 - 800 - 100, the
     * top of the bar.
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) return 0;
        //这里如果你的listview上下还有其它占高度的元素，需要自行减去，只计算listview滚动的偏移量才是对的
        int offset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - headHeight;

        // For a reply, the gap from the comment's bottom to the row's bottom is added. With a 150
        // px gap the result is 770, so the comment itself, not the row's end, sits right above the
        // bar.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            offset = offset + selectCommentItemOffset - headHeight;
        }
        Log.i(TAG, "listviewOffset : " + offset);
        return offset;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding; the view fields become null, which pullData and the
        // load callback check.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreateView, so events keep arriving until the fragment
        // itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    // Ends the refresh spinner and removes the load-more footer once the response arrives, so no
    // second request for the same offset can start while one is pending.
    private void finishLoading() {
        if (myCircleAdapter.getFootersCount() > 0) {
            myCircleAdapter.deleteFooterView();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Requests one page (request id 102, type 1) with the user id and a starting offset. It does
     * nothing once the views are unbound.
     */
    private void pullData(String user_id, int offset) {
        if (swipeRefreshLayout == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", user_id);
            jsonObject.put("offset", offset);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, CIRCLE_REQUEST_ID, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String s1, int i2, JSONArray array) {
                    // Loading is ended before anything else, so the spinner and footer are cleared
                    // whatever the outcome.
                    finishLoading();
                    if (llNodata == null) {
                        return;
                    }
                    // Status 0 with a non-empty array: the page is parsed, appended to listData
                    // and the whole list is pushed back into the adapter. The offset grows by the
                    // page size, for example from 10 to 20 when ten posts arrive. Otherwise the
                    // no-data view shows only when nothing was loaded before, meaning offset is 0.
                    if (i2 == 0 && array.length() > 0) {
                        Gson gson = new Gson();
                        Type type1 = new TypeToken<List<DyCircleBean>>() {
                        }.getType();
                        List<DyCircleBean> data = gson.fromJson(array.toString(), type1);
                        myCircleAdapter.clearData();
                        listData.addAll(data);
                        myCircleAdapter.addData(listData);
                        DyMyFragment.this.offset = DyMyFragment.this.offset + data.size();
                        size = array.length();
                        if (llNodata.getVisibility() == View.VISIBLE) {
                            llNodata.setVisibility(View.GONE);
                        }
                    } else {
                        //如果是第一次，请求到0条，显示暂无数据
                        if (DyMyFragment.this.offset == 0) {
                            llNodata.setVisibility(View.VISIBLE);
                            Log.e(TAG, "============ " + array.length());
                        } else {
                            //否则(不是第一次),隐藏暂无数据
                            llNodata.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    // The activity null check runs before finishLoading and the toast, so neither
                    // runs once the fragment has detached.
                    if (getActivity() == null) {
                        return;
                    }
                    finishLoading();
                    ToastUtils.getInstanc(getActivity()).showToast("手机网络不在状态噢，差点跑偏了~呃");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON build failure also ends loading, so the spinner does not stay up.
            finishLoading();
        }

        /*
         * 圈子列表点击
         * */
        myCircleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // This click listener is set again on every pullData call. It opens the detail
                // screen with the post's id under the dt_id extra, looked up in listData by the
                // clicked position.
                Intent intent = new Intent(getActivity(), DongTaiDetailActivity.class);
                intent.putExtra("dt_id", listData.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * 删除朋友圈
     *
     * @param dtId 动态id
     */
    public void deleteCircle(final int dtId, final int index) {
        // Deletes a post (request id 104, type 2). The item object is captured before the request,
        // so the callback removes that object by identity even if indexes shift in the meantime.
        final DyCircleBean item = myCircleAdapter.getData().get(index);
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(getActivity());
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("id", dtId);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 104, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String s1, int i2, JSONArray jsonArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    // The row is removed locally only after the server reports status 0; the
                    // server list shrinks by one, so the paging offset does too.
                    if (i2 == 0) {
                        myCircleAdapter.getData().remove(item);
                        myCircleAdapter.notifyDataSetChanged();
                        // The offset only drops when the item was actually found and removed from
                        // listData, keeping the next page aligned with the server.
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
     * 评论回复
     *
     * @param dtId       动态目标id
     * @param reuserId   动态拥有者id
     * @param content    回复内容
     * @param fromUserId 谁回复的id
     * @param toUserId   被回复人的id.没有则传空串
     */
    public void replyOpreationAc(final int dtId, String reuserId, String content, String fromUserId, String toUserId, final int circlePos, final String toName) {
        // Posts a comment or reply (request id 108, type 3). For a top-level comment, toUserid and
        // toNickname are empty strings.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamicId", dtId);
            jsonObject.put("dynamicUserid", reuserId);
            jsonObject.put("content", content);
            jsonObject.put("fromUserid", fromUserId);
            jsonObject.put("toUserid", toUserId);
            jsonObject.put("toNickname", toName);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 108, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String s1, int i2, JSONArray jsonArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (i2 == 0) {
                        Gson gson = new Gson();
                        try {
                            //一条回复数据
                            DyCircleBean.ReplyListBean replyListBean = gson.fromJson(((JSONObject) jsonArray.get(0)).toString(), DyCircleBean.ReplyListBean.class);
                            SPUtils.getInstance(getActivity());
                            replyListBean.setFromNickname((String) SPUtils.get(Constant.USER_NICK_NAME, ""));
                            //一条动态数据
                            DyCircleBean dyCircleBean = myCircleAdapter.getData().get(circlePos);
                            dyCircleBean.setReplyNum(dyCircleBean.getReplyNum() + 1);
                            dyCircleBean.getReplyList().add(replyListBean);
                            myCircleAdapter.notifyDataSetChanged();
                            inputEt.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On a non-zero status the text is cleared and a failure toast shown. On
                        // requestError the text is kept and the server message is toasted.
                        inputEt.setText("");
                        ToastUtils.getInstanc(getActivity()).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.getInstanc(getActivity()).showToast(s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除评论回复
     */
    public void deleteComment(final int replyId, final int circlePos, final int commentPos) {
        // Deletes a comment (request id 109, type 4). The post and reply objects are captured up
        // front, so the callback removes exactly the tapped reply by identity.
        final DyCircleBean dyCircleBean = myCircleAdapter.getData().get(circlePos);
        final DyCircleBean.ReplyListBean reply = dyCircleBean.getReplyList().get(commentPos);
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(getActivity());
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("id", replyId);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 109, 4, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String s1, int i2, JSONArray jsonArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (i2 == 0) {
                        // The count is decremented and the tapped comment removed locally only on
                        // status 0.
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
                    ToastUtils.getInstanc(getActivity()).showToast(s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示评论框
     */
    public void showEditTextBody(int visibility, CommentConfig commentConfig) {
        // The config is stored before measuring, and is null when hiding. Measuring skips a null
        // config, and the layout listener only scrolls when one is set.
        this.commentConfig = commentConfig;
        editTextBodyLl.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            // A reply hint names the author of the comment being answered; a plain comment gets a
            // generic hint.
            if (commentConfig.commentType.equals(CommentConfig.Type.REPLY)) {
                String toName = listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromNickname();
                inputEt.setHint("回复" + toName + ":");
            } else {
                inputEt.setHint("评论:");
            }
            inputEt.requestFocus();
            // Raising the keyboard changes the layout, which triggers the global layout listener
            // that scrolls the chosen row above the bar.
            HideSoftUtils.showSoftInput(inputEt.getContext(), inputEt);
        } else if (View.GONE == visibility) {
            HideSoftUtils.hideSoftInput(inputEt.getContext(), inputEt);
        }
    }

    /**
     * 测量偏移量和朋友圈总高度
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        // Needs layoutManager, so this only works after initView; a null config leaves the earlier
        // measurements unchanged.
        if (commentConfig == null) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + myCircleAdapter.getHeadersCount() - firstPosition);
        Log.e(TAG, "measureCircleItemHighAndCommentItemOffset: "+commentConfig.circlePosition );
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        // For a reply, the code climbs from the comment view to the row, adding at each level the
        // parent's height minus the child's bottom. Example: a comment ending at 200 in a 300-high
        // list adds 100, and that list ending at 500 in a 600-high row adds 100, for 200 in total.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv == null) return;
            //找到要回复的评论view,计算出该view距离所属动态底部的距离
            View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
            if (selectCommentItem != null) {
                //选择的commentItem距选择的CircleItem底部的距离
                selectCommentItemOffset = 0;
                View parentView = selectCommentItem;
                do {
                    int newOffset = parentView.getBottom();
                    parentView = (View) parentView.getParent();
                    if (parentView != null) {
                        selectCommentItemOffset += (parentView.getHeight() - newOffset);
                    }

                } while (parentView != null && parentView != selectCircleItem);
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimension by name and returns 0 when that resource is
     * not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
