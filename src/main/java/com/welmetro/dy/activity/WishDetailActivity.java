/*
 * Shows one post and its replies, loaded by the id in the "dt_id" extra, and lets the user sign
 * up, reply, delete or report it. onCreate binds views, builds the adapter over listData and
 * fetches the post; every network callback then edits that same list and calls
 * notifyDataSetChanged. Replying is a two-step flow: showEditTextBody stores a CommentConfig and
 * opens the keyboard, the global layout listener measures the keyboard and scrolls the chosen item
 * above the input bar, and the send button posts the reply using that stored config. After each
 * successful fetch, the unread count kept in preferences is lowered by the post's read number and
 * broadcast on EventBus.
 */
package com.welmetro.dy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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

import com.welmetro.dy.R;
import com.welmetro.dy.adapter.XyWishAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.bean.SubmitEvent;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.HideSoftUtils;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.welmetro.dy.view.friendscircle.CommentConfig;
import com.welmetro.dy.view.friendscircle.CommentListView;
import com.welmetro.dy.view.friendscircle.SignUpDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CommonPopupWindow.ViewInterface so that the popup built in showJuBao calls back into
 * getChildView with its inflated view.
 */
public class WishDetailActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    /**
     * The adapter is given this exact list instance, so any change here must be followed by
     * notifyDataSetChanged. Index 0 is treated as the post being shown.
     */
    private List<DyCircleBean> listData = new ArrayList<>();
    private Gson mGson;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private XyWishAdapter myCircleAdapter;

    @BindView(R.id.imgRight)
    ImageView imgRight;
    private Context context;
    private LinearLayoutManager layoutManager;
    //    用户ID
    private String userId;
    //动态ID
    private int id;
    private static final String TAG = "WishDetailActivity";
    private CommonPopupWindow popupWindow;
//    屏幕高度
    private int screenHeight;
//    选中的条目
    private int selectCircleItemH;
//    选中的条目的偏移
    private int selectCommentItemOffset;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBodyLl;
    @BindView(R.id.circleEt)
    EditText inputEt;
    @BindView(R.id.sendIv)
    ImageView sendIv;
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    /**
     * Non-null only while the input bar is open for a target; the send button and the layout
     * listener both read it.
     */
    public CommentConfig commentConfig;
//    键盘高度
    private int currentKeyboardH;
    private int editTextBodyHeight;
    /**
     * Kept as a field because doSingUpRequest reads the memo text after the click handler returns.
     */
    private EditText editTextMemo;
    private ModelLoading modelLoading;

    /**
     * Order matters: views must be bound before init uses them, and init must run before the
     * adapter's button listener is set because init creates the adapter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_detail);
        ButterKnife.bind(this);
        context = WishDetailActivity.this;
        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID,"");
        modelLoading = new ModelLoading(this);
        // A missing extra gives 0, which is then sent as the post id in every request.
        id = getIntent().getIntExtra("dt_id",0);
        Log.e(TAG, "onCreate: "+id );
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
        initData();
//            报名点击
        myCircleAdapter.setOnButtonClick(new XyWishAdapter.OnButtonClick() {
            @Override
            public void onButtonView(View view, int position) {
                // The adapter reports which button inside a row was pressed; the switch routes it
                // by view id.
                switch (view.getId()) {
                    case R.id.deleteBtn:
                        // The activity's post id is sent; on success deleteCircle removes the row
                        // with that id, not the row at position.
                        deleteCircle(id,position);
                        break;
                    case R.id.btn_baoming:
                        // The dialog only opens while the shown post is not yet joined; a
                        // successful sign-up sets the flag so later taps do nothing.
                        if (!listData.get(0).isIsJoin()){
                            showSingUp();
                        }
                        break;
                    case R.id.btn_baoming_manager:
                        // 跳转到报名管理
                        Intent intent = new Intent(WishDetailActivity.this, SignupManagerActivity.class);
                        intent.putExtra("dynamic_id",id);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Opens the sign-up dialog; its views are looked up after show(), and the submit button
     * refuses an empty memo.
     */
    private void showSingUp() {
        final SignUpDialog singUpDialog = new SignUpDialog(this);
        singUpDialog.show();
        editTextMemo = singUpDialog.findViewById(R.id.edit_describe);
        Button btnSingUp = singUpDialog.findViewById(R.id.btn_sing_up);
        btnSingUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                提交报名数据
                if (TextUtils.isEmpty(editTextMemo.getText().toString())){
                    ToastUtils.getInstanc(WishDetailActivity.this).showToast("说点什么吧~");
                }else {
                    // The dialog is dismissed as soon as the request is sent, before any response;
                    // the memo view stays reachable through editTextMemo.
                    doSingUpRequest(id,userId);
                    singUpDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends post id, user id and memo; on code 0 the post at index 0 is marked joined and the list
     * redrawn, and the server message is toasted either way.
     */
    private void doSingUpRequest(int id, String userId) {
        modelLoading.showLoading("",true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamicId",id);
            jsonObject.put("userid",userId);
            jsonObject.put("memo",editTextMemo.getText().toString());
            RequestInterface.circleRequest(this, jsonObject, TAG, 115, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String message, int code, JSONArray result) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(WishDetailActivity.this).showToast(message);
                    if (code ==0){
                        listData.get(0).setIsJoin(true);
                        myCircleAdapter.notifyDataSetChanged();
                    }
                }
                @Override
                public void requestError(String message, int requestId) {
                    ToastUtils.getInstanc(WishDetailActivity.this).showToast(message);
                    modelLoading.closeLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * The adapter wraps the shared listData, and the activity passes itself to it through
     * setFcFragment.
     */
    private void init() {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        mGson = new Gson();
        layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        myCircleAdapter = new XyWishAdapter(this, listData, true);
        myCircleAdapter.setFcFragment(this);
        recycleView.setAdapter(myCircleAdapter);
    }
    /**
     * Starts the first fetch, then wires the send button, the tap-to-dismiss touch handler and the
     * keyboard observer.
     */
    private void initData() {
        pullData(userId,id);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = inputEt.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.getInstanc(context).showToast("评论不能为空");
                    return;
                }
                // For a reply to a comment, that comment's sender id and nickname become the
                // recipient; a reply to the post itself sends empty strings for both.
                if (commentConfig.commentType == CommentConfig.Type.REPLY) {//回复评论的评论
                    SPUtils.getInstance(context);
                    replyOpreationAc(
                            listData.get(commentConfig.circlePosition).getId(),
                            listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(),
                            content,
                            (String) SPUtils.get(Constant.USER_ID,""),
                            listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromUserid(),
                            commentConfig.circlePosition,
                            listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromNickname());
                } else {//回复动态
                    SPUtils.getInstance(context);
                    replyOpreationAc(
                            listData.get(commentConfig.circlePosition).getId(),
                            listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(),
                            content,
                            (String) SPUtils.get(Constant.USER_ID,""),
                            "",
                            commentConfig.circlePosition,
                            "");
                }
                // The bar is hidden right after sending, which clears commentConfig; the response
                // callback relies only on the captured circle position.
                showEditTextBody(View.GONE, null);
            }
        });
        // While the input bar is visible, the touch is consumed, so the first tap on the list only
        // closes the bar and does not reach the items.
        recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editTextBodyLl.getVisibility() == View.VISIBLE) {
                   showEditTextBody(View.GONE, null);
                    return true;
                }
                return  false;
            }
        });
        setViewTreeObserver();
    }

    /**
     * Detects the soft keyboard by comparing the visible window frame with the root height on
     * every global layout pass.
     */
    private void setViewTreeObserver() {
        final ViewTreeObserver swipeRefreshLayoutVTO =   bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // r.top is forced to the status bar height so that the visible height below is
                // measured the same way with or without an immersive status bar.
                if (r.top != statusBarH) {
                    //r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // Example: root 1920, r.bottom 1200, r.top 60 gives 1920 - 1140 = 780 (keyboard
                // open); with no keyboard r.bottom 1920 gives 1920 - 1860 = 60.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                // The input field's height stands for the input bar's height in the offset
                // calculation.
                editTextBodyHeight = inputEt.getHeight();

                // Anything under 150 px, such as the 60 from the status bar alone, counts as no
                // keyboard and closes the bar.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    showEditTextBody(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Scrolls to index circlePosition + 1 with the computed offset; this is
                    // skipped when no reply is being composed.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * Places the chosen item so its bottom meets the top of the input bar. Example: 1920 - 400
     * item - 780 keyboard - 120 input = 620, so the item spans 620 to 1020 and the bar starts at
     * 1020 above the keyboard at 1140.
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headerview除外。
        int listviewOffset = screenHeight
                - selectCircleItemH
                - currentKeyboardH
                - editTextBodyHeight;
        // For a reply to a comment the offset grows by the comment's distance from the item
        // bottom, so the comment itself lines up with the bar.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }
    /**
     * The refresh listener is set on every start and replaces the previous one.
     */
    @Override
    public void onStart() {
        super.onStart();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The clear and re-fetch run 1000 ms after the pull gesture, on the main thread's
                // Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is emptied before the delayed re-fetch. Until the response
                        // arrives, the adapter shows no items.
                        listData.clear();
                        myCircleAdapter.notifyDataSetChanged();
                        pullData(userId,id);
                    }
                }, 1000);

            }
        });
    }

    /**
     * The spinner is turned on here and turned off in each callback and in the JSON error path.
     */
    private void pullData(String userId, int id) {
        swipeRefreshLayout.setRefreshing(true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("id", id);
            RequestInterface.circleRequest(this, jsonObject, TAG, 105,1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String message, int code, JSONArray result) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (code == 0) {
                        // A successful empty result leaves the current list and the unread count
                        // unchanged.
                        if (result.length() > 0) {
                            Type tp = new TypeToken<List<DyCircleBean>>() {
                            }.getType();
                            List<DyCircleBean> dyCircleBeans = mGson.fromJson(result.toString(), tp);
                            listData.clear();
                            listData.addAll(dyCircleBeans);
                            myCircleAdapter.notifyDataSetChanged();
                            SPUtils.getInstance(WishDetailActivity.this);
                            int tabNum = (int) SPUtils.get(Constant.DT_NUM,0);
                            // Example: 7 stored unread and a read number of 3 give 4, which is
                            // saved and posted to subscribers as SubmitEvent(1, 4).
                            int tab = tabNum - listData.get(0).getReadedNum();
                            Log.e(TAG, "之前: "+tabNum );
                            Log.e(TAG, "返回已读: "+listData.get(0).getReadedNum() );
                            Log.e(TAG, "没读: "+tab );
                            SPUtils.getInstance(WishDetailActivity.this);
                            SPUtils.put(Constant.DT_NUM,tab);
                            EventBus.getDefault().post(new SubmitEvent(1,tab));
                        }
                    }


                }

                @Override
                public void requestError(String message, int requestId) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    ToastUtils.getInstanc(WishDetailActivity.this).showToast(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
    /**
     * Adds dark status bar icons to the immersion bar set up by the base class.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.
                statusBarDarkFont(true).
                init();
    }

    /**
     * Deletes the post with the given id as the current user; on code 0 the matching row is
     * removed, and any failure shows a fixed toast.
     */
    private void deleteCircle(int id, final int index) {
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(context);
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID,""));
            jsonObject.put("id", id);

            RequestInterface.circleRequest(context, jsonObject, TAG, 104, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String message, int code, JSONArray result) {
                    if (code == 0) {
                        // The item with the deleted id is removed, as a refresh may have cleared
                        // or replaced the list since the delete started.
                        for (int i = 0; i < listData.size(); i++) {
                            if (listData.get(i).getId() == id) {
                                listData.remove(i);
                                break;
                            }
                        }
                        myCircleAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.getInstanc(context).showToast("删除失败");
                    }
                }

                @Override
                public void requestError(String message, int requestId) {
                    ToastUtils.getInstanc(context).showToast("删除失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Posts a reply; on code 0 the first element of the result is parsed as the new reply and
     * appended to the post at cirPosition.
     */
    public void replyOpreationAc(int dynamicId, String dynamicUserid, String content, String fromUserid, String toUserid, final int cirPosition, String toNickname) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamicId", dynamicId);
            jsonObject.put("dynamicUserid", dynamicUserid);
            jsonObject.put("content", content);
            jsonObject.put("fromUserid", fromUserid);
            jsonObject.put("toUserid", toUserid);
            jsonObject.put("toNickname", toNickname);
            RequestInterface.circleRequest(context, jsonObject, TAG, 108, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String message, int code, JSONArray result) {
                    if (code == 0) {
                        Gson gson = new Gson();
                        DyCircleBean.ReplyListBean replyListBean = null;
                        try {
                            replyListBean = gson.fromJson(result.get(0).toString(), DyCircleBean.ReplyListBean.class);
                            SPUtils.getInstance(context);
                            // The parsed reply's sender nickname is replaced by the nickname saved
                            // in local preferences.
                            replyListBean.setFromNickname((String) SPUtils.get(Constant.USER_NICK_NAME,""));
                            DyCircleBean dyCircleBean = listData.get(cirPosition);
                            // The reply count and reply list are both updated locally, so the list
                            // reflects the reply without a re-fetch.
                            dyCircleBean.setReplyNum(dyCircleBean.getReplyNum()+1);
                            dyCircleBean.getReplyList().add(replyListBean);
                            myCircleAdapter.notifyDataSetChanged();
                            // The input is cleared when the server answers with any code; on a
                            // request error the typed text is kept.
                            inputEt.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        inputEt.setText("");
                        ToastUtils.getInstanc(context).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String message, int requestId) {
                    ToastUtils.getInstanc(context).showToast(message);
                }
            });
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Deletes one reply by id; on code 0 the post's count drops by one and the reply at
     * commentPosition is removed from its list.
     */
    public void deleteComment(int id, final int mCirclePosition, final int commentPosition) {
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(context);
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID,""));
            jsonObject.put("id", id);

            RequestInterface.circleRequest(context, jsonObject, TAG, 109, 4, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String message, int code, JSONArray result) {
                    if (code == 0) {
                        DyCircleBean dyCircleBean = listData.get(mCirclePosition);
                        dyCircleBean.setReplyNum(dyCircleBean.getReplyNum()-1);
                        dyCircleBean.getReplyList().remove(commentPosition);
                        myCircleAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(context).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String message, int requestId) {
                    ToastUtils.getInstanc(context).showToast(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示评论布局
     */
    public void showEditTextBody(int visibility, CommentConfig commentConfig) {
        // Passing GONE with null clears the stored target, which stops the layout listener from
        // scrolling.
        this.commentConfig = commentConfig;
        editTextBodyLl.setVisibility(visibility);
        // Measurement happens before the keyboard opens, so the heights are ready when the layout
        // listener runs.
        measureCircleItemHighAndCommentItemOffset(commentConfig);

        if (View.VISIBLE == visibility) {
            // The hint names the sender of the comment being answered, read from listData by the
            // config's positions.
            if (commentConfig.commentType.equals(CommentConfig.Type.REPLY)) {
                //回复评论的情况
                String hdName = listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromNickname();
                inputEt.setHint("回复" + hdName + ":");
            } else {
                //评论动态
                inputEt.setHint("评论:");
            }
            // Focus is requested before showing the soft input so the keyboard attaches to this
            // field.
            inputEt.requestFocus();
            //弹出键盘
            HideSoftUtils.showSoftInput(inputEt.getContext(), inputEt);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            HideSoftUtils.hideSoftInput(inputEt.getContext(), inputEt);
        }
    }

    /**
     * Records the chosen post item's height and, for replies, how far the chosen comment sits
     * above that item's bottom.
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        // The layout manager's children are only the attached rows, so the adapter position is
        // turned into a child index by subtracting the first visible position.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
//只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        // If the row is not attached, the previous height stays in selectCircleItemH.
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
//            循环遍历被点击的动态，如果是评论，则计算后，会有一个偏移量
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the comment view to the post item, adding the gap below each
                    // view inside its parent. Example: comment bottom 80 in a 200 high list gives
                    // 120, list bottom 500 in a 560 high item gives 60, total 180.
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
     * Reads the platform's status_bar_height dimension and returns 0 when it is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Called with the popup's inflated view; the first button reads "删除" for the post's owner and
     * "举报" for anyone else.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        TextView btn_jubao = view.findViewById(R.id.btn_jubao);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        if (listData.get(0).getDynamicUser().getUserid().equals(userId)) {
            btn_jubao.setText("删除");
        }else {
            btn_jubao.setText("举报");
        }
        btn_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) { popupWindow.dismiss(); }
                // Ownership is checked again at click time: the owner deletes the post, and others
                // open the feedback screen with type 2000 and the post id.
                if (listData.get(0).getDynamicUser().getUserid().equals(userId)) {
                    deleteCircle(id,0);
                }else {
                    Intent intent = new Intent(WishDetailActivity.this, AdviceFeedActivity.class);
                    intent.putExtra("type",2000);
                    intent.putExtra("dt_id",id);
                    startActivity(intent);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) { popupWindow.dismiss(); }
            }
        });
    }
    /**
     * Builds and shows the bottom popup; it returns early while one is already showing or before
     * the post has loaded.
     */
    public void showJuBao() {
        //防止重复按按钮
        if (popupWindow != null && popupWindow.isShowing()) return;
        if (listData.isEmpty()) return;
        // This copy is inflated only to measure its height; the builder inflates its own view from
        // the same layout id.
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_ju_bao_dt, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_ju_bao_dt)
                //设置宽高
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                //设置PopupWindow的背景明暗度
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                //设置PopWindow的View点击事件
                .setViewOnclickListener(this)
                //最后调用create()方法
                .create();
        //显示PopupWindow
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

    }

    /**
     * The toolbar's right icon opens the delete/report popup.
     */
    @OnClick(R.id.imgRight)
    public void onViewClicked() {
        showJuBao();
    }
}
