/*
 * Shows one feed post, chosen by the "dt_id" intent extra, in a pull-to-refresh list, and lets the
 * user comment on it, reply to comments, delete the post or a comment, and report it. Each network
 * call goes through RequestInterface.circleRequest, and each success callback edits listData, the
 * same list the adapter was built with, then calls notifyDataSetChanged. showEditTextBody stores
 * commentConfig, measures the chosen row and opens the keyboard; the global layout listener then
 * sees the keyboard height change and scrolls that row above the input box. The send button reads
 * commentConfig, so the box must first be opened through showEditTextBody with a non-null config.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.adapter.XyCircleAdapterDetail;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.bean.SubmitEvent;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.HideSoftUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.welmetro.dy.view.friendscircle.CommentConfig;
import com.welmetro.dy.view.friendscircle.CommentListView;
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

public class DongTaiDetailTwoActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private Context context;

    /**
     * The adapter is constructed with this exact list, so rows are changed by mutating it in place
     * and notifying, never by assigning a new list.
     */
    private List<DyCircleBean> listData = new ArrayList<>();
    private XyCircleAdapterDetail myCircleAdapter;

    private String userId;
    private Gson mGson;
    private static final String TAG = "DongTwoActivity";
    @BindView(R.id.circleEt)
    EditText inputEt;
    @BindView(R.id.sendIv)
    ImageView sendIv;
    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBodyLl;
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    private LinearLayoutManager layoutManager;
    /**
     * Written by the global layout listener and by measureCircleItemHighAndCommentItemOffset, and
     * read by getListviewOffset; all are in pixels and keep their last values until measured
     * again.
     */
    private int screenHeight, editTextBodyHeight, currentKeyboardH, selectCircleItemH, selectCommentItemOffset;
    /**
     * Holds the post and comment position targeted by the open input box; showEditTextBody
     * replaces it, and a hide call with null clears it.
     */
    public CommentConfig commentConfig;
    /**
     * Server id of the post on this screen, from the "dt_id" extra with a default of 0; used for
     * loading, deleting and reporting.
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongtai_detail);


        // Views must be bound before init touches swipeRefreshLayout and recycleView.
        ButterKnife.bind(this);
        this.context = this;

        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        Intent intent = getIntent();
        id = intent.getIntExtra("dt_id", 0);
        Log.e(TAG, "onCreate: " + id);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // init must run before initData, because the load callback uses mGson and myCircleAdapter,
        // and before setOnButtonClick, because the adapter is created in init.
        init();


        initData();

        myCircleAdapter.setOnButtonClick(new XyCircleAdapterDetail.OnButtonClick() {
            @Override
            public void onButtonView(View v, int itemNum) {
                switch (v.getId()) {
                    case R.id.deleteBtn:
                        // Passes the screen's post id, not an id from the tapped row; itemNum is
                        // not used by deleteCircle's body.
                        deleteCircle(id, itemNum);
                        break;
                    case R.id.image_jubao:
                        showJuBao();
                        break;
                }
            }
        });

    }


    private void init() {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        mGson = new Gson();

        layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        myCircleAdapter = new XyCircleAdapterDetail(this, listData);
        myCircleAdapter.setFcFragment(this);
        recycleView.setAdapter(myCircleAdapter);
    }

    private void initData() {
        pullData(userId, id);


        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEt.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.getInstanc(context).showToast("评论不能为空");
                    return;
                }

                // REPLY targets an existing comment, so its author's user id and nickname become
                // the recipient; any other type comments on the post and sends empty recipient
                // fields.
                if (commentConfig.commentType == CommentConfig.Type.REPLY) {

                    SPUtils.getInstance(context);
                    replyOpreationAc(listData.get(commentConfig.circlePosition).getId(), listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(), content, (String) SPUtils.get(Constant.USER_ID, ""),
                            listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromUserid(), commentConfig.circlePosition,
                            listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromNickname());
                } else {
                    //直接回复说说
                    SPUtils.getInstance(context);
                    replyOpreationAc(listData.get(commentConfig.circlePosition).getId(), listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(), content, (String) SPUtils.get(Constant.USER_ID, ""
                    ),
                            "", commentConfig.circlePosition, "");
                }

                // The box closes right after the request is sent, without waiting for the result;
                // the typed text is cleared later in the callback.
                showEditTextBody(View.GONE, null);

            }
        });


        recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so a tap that only closes the input box does
                // not also scroll or click the list.
                if (editTextBodyLl.getVisibility() == View.VISIBLE) {
                    showEditTextBody(View.GONE, null);
                    return true;
                }
                return false;
            }
        });

        setViewTreeObserver();

    }

    private void setViewTreeObserver() {
        bodyLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        // The visible frame shrinks from the bottom when the soft keyboard is up,
                        // so the height it loses gives the keyboard height.
                        bodyLayout.getWindowVisibleDisplayFrame(r);
                        int statusBarH = getStatusBarHeight();//状态栏高度
                        int screenH = bodyLayout.getRootView().getHeight();
                        if (r.top != statusBarH) {
                            //在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                            r.top = statusBarH;
                        }
                        // Example: screenH 1920, r.top 60 and r.bottom 1100 give a visible height
                        // of 1040 and keyboardH 880; with the keyboard hidden and r.bottom 1920,
                        // keyboardH is 60.
                        int keyboardH = screenH - (r.bottom - r.top);
                        Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                        // Global layout fires on many layout passes, so work is done only when the
                        // computed keyboard height changes.
                        if (keyboardH == currentKeyboardH) {//有变化时才处理
                            return;
                        }

                        currentKeyboardH = keyboardH;
                        screenHeight = screenH;//应用屏幕的高度
                        editTextBodyHeight = inputEt.getHeight();

                        // Anything under 150 pixels is taken as just the status bar, as in the 60
                        // of the example above, so the input box is closed.
                        if (keyboardH < 150) {//说明是隐藏键盘的情况
                            showEditTextBody(View.GONE, null);
                            return;
                        }

                        //偏移listview
                        if (layoutManager != null && commentConfig != null) {
                            // Puts item circlePosition + 1 so its top sits the computed number of
                            // pixels below the list's top edge.
                            layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                        }

                    }
                });
    }

    /**
     * Computes where the chosen row must start so its bottom, or the chosen comment, lands right
     * above the input box. Example: screenHeight 1920, row height 600, keyboard 880, input 100
     * give 340; for a reply with a comment offset of 200 it becomes 540.
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //这里是偏移了评论的高度
            listviewOffset += selectCommentItemOffset;
        }
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is set again on every onStart; the refresh waits 1000 ms, empties the list
        // and notifies before reloading, so old rows vanish while the spinner is shown.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listData.clear();
                        myCircleAdapter.notifyDataSetChanged();
                        pullData(userId, id);
                    }
                }, 1000);
            }
        });

    }


    /**
     * Loads the post for this user and id and replaces listData with the result; the spinner is
     * turned on here and off in every exit path, including the JSONException catch where no
     * callback will arrive.
     */
    private void pullData(String userid, int id) {
        // 动画效果
        swipeRefreshLayout.setRefreshing(true);
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userid", userid);
            jsonObj.put("id", id);
            RequestInterface.circleRequest(this, jsonObj, TAG, 105, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int vtype, String tag, String message, int resultType, JSONArray ja) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (resultType == 0) {
                        // An empty result array leaves the list and the stored count unchanged.
                        if (ja.length() > 0) {
                            Type listType = new TypeToken<List<DyCircleBean>>() {
                            }.getType();
                            List<DyCircleBean> dyCircleBeans = mGson.fromJson(ja.toString(), listType);
                            listData.clear();
                            listData.addAll(dyCircleBeans);

                            // 刷新数据
                            myCircleAdapter.notifyDataSetChanged();

                            SPUtils.getInstance(DongTaiDetailTwoActivity.this);
                            int sp = (int) SPUtils.get(Constant.DT_NUM,0);
                            // Subtracts the first row's read count from the stored count DT_NUM
                            // (default 0); for example a stored 5 and a read count of 2 give 3,
                            // which is saved back and posted in a SubmitEvent with type 1.
                            int size = sp - dyCircleBeans.get(0).getReadedNum();
                            Log.e(TAG, "之前: "+sp );
                            Log.e(TAG, "返回已读: "+dyCircleBeans.get(0).getReadedNum());
                            Log.e(TAG, "没读: "+size );

                            SPUtils.getInstance(DongTaiDetailTwoActivity.this);
                            SPUtils.put(Constant.DT_NUM, size);
                            EventBus.getDefault().post(new SubmitEvent(1,size));
                        }

                    }


                }

                @Override
                public void requestError(String msg, int vtype) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    ToastUtils.getInstanc(DongTaiDetailTwoActivity.this).showToast(msg);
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
     * 状态栏深色字体
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // mImmersionBar comes from BaseActivity; dark status bar icons are requested on top of the
        // base setup.
        mImmersionBar.statusBarDarkFont(true).init();
    }


    /**
     * 删除说说
     *
     * @param id
     * @param itemNum
     */
    private void deleteCircle(int id, final int itemNum) {
        try {
            JSONObject jsonObj = new JSONObject();
            SPUtils.getInstance(context);
            jsonObj.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObj.put("id", id);
            RequestInterface.circleRequest(context, jsonObj, TAG, 104, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int vtype, String tag, String message, int resultType, JSONArray ja) {
                    if (resultType == 0) {
                        // Removes the row with the deleted id, and only after the server confirms.
                        // A refresh may have cleared or replaced the list since the tap.
                        for (int i = 0; i < listData.size(); i++) {
                            if (listData.get(i).getId() == id) {
                                listData.remove(i);
                                break;
                            }
                        }
                        myCircleAdapter.notifyDataSetChanged();
                    } else {
                        // A non-zero resultType and a request error both show the same failure
                        // toast and leave the list unchanged.
                        ToastUtils.getInstanc(context).showToast("删除失败");
                    }
                }

                @Override
                public void requestError(String msg, int vtype) {
                    ToastUtils.getInstanc(context).showToast("删除失败");

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论操作（回复说说）
     *
     * @param dynamicId
     * @param dynamicUserid
     * @param content
     * @param fromUserid
     * @param toUserid
     * @param cirPosition
     * @param toNickname
     */

    public void replyOpreationAc(int dynamicId, String dynamicUserid, String content, String fromUserid,
                                 String toUserid, int cirPosition, String toNickname) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("dynamicId", dynamicId);
            jsonObj.put("dynamicUserid", dynamicUserid);
            jsonObj.put("content", content);
            jsonObj.put("fromUserid", fromUserid);
            jsonObj.put("toUserid", toUserid);
            jsonObj.put("toNickname", toNickname);
            RequestInterface.circleRequest(context, jsonObj, TAG, 108, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int vtype, String tag, String message, int resultType, JSONArray ja) {
                    if (resultType == 0) {

                        try {
                            Gson gson = new Gson();
                            // A non-object first element makes the cast throw ClassCastException,
                            // which the JSONException catch below does not handle.
                            DyCircleBean.ReplyListBean replyListBean = gson.fromJson(((JSONObject) ja.get(0)).toString(), DyCircleBean.ReplyListBean.class);

                            SPUtils.getInstance(context);
                            replyListBean.setFromNickname((String) SPUtils.get(Constant.USER_NICK_NAME, ""));
                            DyCircleBean dyCircleBean = listData.get(cirPosition);
                            dyCircleBean.setReplyNum(dyCircleBean.getReplyNum() + 1);
                            List<DyCircleBean.ReplyListBean> replyList = dyCircleBean.getReplyList();
                            replyList.add(replyListBean);
                            myCircleAdapter.notifyDataSetChanged();

                            // 清除输入框内容
                            inputEt.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A rejected comment clears the typed text, while a request error keeps it
                        // so the user can resend.
                        inputEt.setText("");
                        ToastUtils.getInstanc(context).showToast("操作失败");
                    }


                }

                @Override
                public void requestError(String msg, int vtype) {
                    ToastUtils.getInstanc(context).showToast(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 删除操作
     *
     * @param id
     * @param circleItemPosition
     * @param commentItemPosition
     */
    public void deleteComment(int id, int circleItemPosition, int commentItemPosition) {
        try {
            JSONObject jsonObj = new JSONObject();
            SPUtils.getInstance(context);
            jsonObj.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObj.put("id", id);

            final int mCirclePosition = circleItemPosition;
            final int mCommentPosition = commentItemPosition;
            RequestInterface.circleRequest(context, jsonObj, TAG, 109, 4, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int vtype, String tag, String message, int resultType, JSONArray ja) {
                    if (resultType == 0) {
                        // 删除数组中的数据
                        DyCircleBean dyCircleBean = listData.get(mCirclePosition);
                        dyCircleBean.setReplyNum(dyCircleBean.getReplyNum() - 1);
                        dyCircleBean.getReplyList().remove(mCommentPosition);
                        myCircleAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtils.getInstanc(context).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String msg, int vtype) {
                    ToastUtils.getInstanc(context).showToast(msg);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * 显示评论框，弹出键盘
     *
     * @param visibility
     */
    public void showEditTextBody(int visibility, CommentConfig commentConfig1) {
        this.commentConfig = commentConfig1;
        editTextBodyLl.setVisibility(visibility);
        // Measuring happens while the row is still on screen; on a hide call with null the method
        // returns at once.
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            // For a reply, the hint names the author of the comment being answered.
            if (commentConfig.commentType.equals(CommentConfig.Type.REPLY)) {
                String fromNickname = listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromNickname();
                inputEt.setHint("回复" + fromNickname + ":");
            } else {
                inputEt.setHint("评论:");
            }
            inputEt.requestFocus();
            //弹出键盘
            HideSoftUtils.showSoftInput(inputEt.getContext(), inputEt);
        } else if (View.GONE == visibility) {
            //隐藏键盘
            HideSoftUtils.hideSoftInput(inputEt.getContext(), inputEt);
        }
    }

    /**
     * Records the chosen row's height and, for a reply, how far the chosen comment's bottom is
     * above the row's bottom; these feed getListviewOffset.
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {

        if (commentConfig == null)
            return;
        View selectCircleItem = null;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            CommentListView commentLv = selectCircleItem.findViewById(R.id.commentList);
            if (commentLv == null) {
                //说明不存在评论信息
                return;
            }

            View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
            if (selectCommentItem != null) {
                //选择的commentItem距选择的CircleItem底部的距离
                selectCommentItemOffset = 0;
                View parentView;
                // Walks up from the comment view to the row, adding at each level the gap between
                // the child's bottom and its parent's height. Example: comment bottom 120 in a
                // 300-tall list gives 180, list bottom 500 in a 650-tall row gives 150, total 330.
                do {
                    int subItemBottom = selectCommentItem.getBottom();
                    parentView = (View) selectCommentItem.getParent();
                    if (parentView != null) {
                        selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                    }
                    selectCommentItem = parentView;
                } while (parentView != null && parentView != selectCircleItem);
            }
        }
    }


    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; returns 0 when the resource
        // is not found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    //------------------------------举报-----------------------------------
    @Override
    public void getChildView(View view, int layoutResId) {
        TextView btn_jubao = view.findViewById(R.id.btn_jubao);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(DongTaiDetailTwoActivity.this, AdviceFeedActivity.class);
                intent.putExtra("type", 2000);
                intent.putExtra("dt_id", id);
                startActivity(intent);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Kept so showJuBao can skip opening a second popup while one is showing, and so the popup
     * buttons can dismiss it.
     */
    private CommonPopupWindow popupWindow;

    public void showJuBao() {
        if (popupWindow != null && popupWindow.isShowing()) return;
        // This copy is inflated only to measure its height, since the builder is given the layout
        // id and inflates its own view.
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_ju_bao_dt, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_ju_bao_dt)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                //弹出动画
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        // Anchored to the content root so it slides in from the bottom across the full width, with
        // the background dimmed by the 0.3 level set above.
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

}
