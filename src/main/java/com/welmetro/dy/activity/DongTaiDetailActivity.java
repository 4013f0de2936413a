/*
 * Shows one post, fetched from the server by the "dt_id" intent extra, in a pull-to-refresh list.
 * It also lets the user comment on it, reply to comments, delete posts and comments, and report
 * the post. onCreate reads the stored user id, builds the adapter in init, then initData loads the
 * data and wires the send button, the list touch handler and a layout listener that tracks the
 * soft keyboard. listData is the list handed to the adapter, and commentConfig is the shared state
 * that links the input box, the send action and the scroll offset. showEditTextBody sets
 * commentConfig, measures the selected row, and shows or hides the keyboard. The layout listener
 * then uses those measurements to scroll the row above the keyboard.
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

import com.welmetro.dy.R;
import com.welmetro.dy.adapter.DongTaiDetailAdapter;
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
import com.welmetro.dy.view.friendscircle.DingBuyDialog;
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
 * The adapter gets this activity through setFcFragment, and the public methods below act on the
 * adapter's rows by position. The activity also supplies the report popup's content through
 * CommonPopupWindow.ViewInterface.
 */
public class DongTaiDetailActivity extends BaseActivity implements CommonPopupWindow.ViewInterface{
    private Context context;
    private static final String TAG = "DongTaiDetailActivity";
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    @BindView(R.id.view)
    View view;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBodyLl;

    @BindView(R.id.circleEt)
    EditText inputEt;

    @BindView(R.id.sendIv)
    ImageView sendIv;

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;

    private DongTaiDetailAdapter myCircleAdapter;

    private LinearLayoutManager layoutManager;
    /**
     * Holds the loaded posts. It is passed to the adapter in init and refilled in pullData, and
     * the send handler reads it by commentConfig.circlePosition.
     */
    private List<DyCircleBean> listData;
    private Gson mGson;
    /**
     * 键盘的高度
     */
    private int currentKeyboardH;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 编辑框的高度
     */
    private int editTextBodyHeight;
    /**
     * 选择一个Item的高度
     */
    private int selectCircleItemH;
    /**
     * 选着回复的的item的Offset
     */
    private int selectCommentItemOffset;

    private String userId;
    /**
     * Set on every showEditTextBody call and null while the input box is hidden. The send handler
     * and the layout listener both read it to know which post or comment is being answered.
     */
    public CommentConfig commentConfig;
    /**
     * The post id taken from the "dt_id" extra, or 0 if the extra is absent. It is sent in
     * pullData and passed on when reporting.
     */
    private int id;
    private CommonPopupWindow popupWindow;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongtai_detail);
        ButterKnife.bind(this);
        context = DongTaiDetailActivity.this;
        SPUtils.getInstance(this);
        // The stored user id is read once here and reused by initData and the refresh listener.
        // deleteCircle, deleteComment and the send handler read it again from SPUtils on each
        // call.
        userId = (String) SPUtils.get(Constant.USER_ID,"");
        id = getIntent().getIntExtra("dt_id", 0);
        Log.e(TAG, "onCreate: " +id );
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        init();
        initData();
        // The listener is set after init, because init is where myCircleAdapter is created. Any
        // position the adapter reports opens the same report popup for this post.
        myCircleAdapter.setOnAdviceClickListner(new DongTaiDetailAdapter.OnAdviceClickListner() {
            @Override
            public void advice(int position) {
                showJuBao();
            }
        });
    }

    private void init(){
        //下拉刷新进度条的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        mGson = new Gson();
        layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        // The adapter gets a reference to this activity so it can reach the public methods below.
        myCircleAdapter = new DongTaiDetailAdapter();
        myCircleAdapter.setFcFragment(this);
        recycleView.setAdapter(myCircleAdapter);
        listData = new ArrayList<>();
        // The adapter starts with the empty listData. pullData clears the adapter and adds the
        // list again once data arrives.
        myCircleAdapter.addData(listData);


    }

    private void initData(){
        pullData(userId,id);

        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance(DongTaiDetailActivity.this);
                // Only a stored VIP flag of true lets a comment be sent. A non-VIP user gets the
                // purchase dialog, the input box is hidden, and the typed text is not sent.
                boolean isVip = (boolean) SPUtils.get(Constant.USER_IS_VIP,false);
                if (!isVip){
                    Log.e(TAG, "onClick:NoVip" );
                    DingBuyDialog buyDialog = new DingBuyDialog(DongTaiDetailActivity.this);
                    buyDialog.show();
                    // The buttons are looked up after show(), since the dialog's views are not
                    // inflated before it is shown.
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
                            Intent intent = new Intent(DongTaiDetailActivity.this,VipCenterActivity.class);
                            startActivity(intent);
                            buyDialog.dismiss();
                        }
                    });
                    showEditTextBody(View.GONE,null);
                    return;
                }

                String content = inputEt.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.getInstanc(context).showToast("评论不能为空");
                    return;
                }
                // In the REPLY case, toUserid and toNickname come from the comment at
                // commentPosition, so the reply is addressed to that comment's author. A plain
                // comment on the post sends empty strings for both.
                if (commentConfig.commentType == CommentConfig.Type.REPLY) {//回复评论
                    SPUtils.getInstance(context);
                    replyOpreationAc(listData.get(commentConfig.circlePosition).getId(),listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(),content,(String) SPUtils.get(Constant.USER_ID,"")
                            ,listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromUserid(),commentConfig.circlePosition
                            ,listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromNickname());
                } else {
                    //评论动态
                    SPUtils.getInstance(context);
                    replyOpreationAc(listData.get(commentConfig.circlePosition).getId(),listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(),content,(String) SPUtils.get(Constant.USER_ID,"")
                            ,"",commentConfig.circlePosition
                            ,"");
                }
                // The box is hidden right after the request is queued. The input text is cleared
                // only later, in replyOpreationAc's success callback.
                showEditTextBody(View.GONE, null);
            }
        });
        recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the input box is open, the first touch on the list only closes it and is
                // consumed, so the list does not scroll. Otherwise false is returned and the list
                // handles the touch normally.
                if (editTextBodyLl.getVisibility() == View.VISIBLE) {
                    showEditTextBody(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        setViewTreeObserver();
    }
    /**
     * 设置布局监听，为了获取屏幕高度和键盘高度
     */
    private void setViewTreeObserver() {
        // The listener is never removed, so it runs on every global layout pass for as long as
        // bodyLayout is attached.
        final ViewTreeObserver swipeRefLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);

                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // r.top is forced to the status bar height, so the visible height is measured the
                // same way whatever the window reports.
                if (r.top != statusBarH) {
                    //r.top 统一按状态栏高度计算
                    r.top = statusBarH;
                }
                // Example: screenH 1920 with r.bottom 1200 and top 60 gives 1920 - 1140 = 780, so
                // the keyboard is shown. With the keyboard hidden, r.bottom 1920 gives 1920 - 1860
                // = 60, which is below the 150 threshold.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                // The input's height is captured here, so getListviewOffset uses the size it has
                // while the box is laid out.
                editTextBodyHeight = inputEt.getHeight();//inputEt高度

                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    showEditTextBody(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Scrolls to adapter position circlePosition + 1 with the computed pixel
                    // offset from the top. The goal is to place the selected row just above the
                    // input box and keyboard.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * 测量偏移量
     *
     * @param commentConfig
     * @return
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        // Example: screenHeight 1920, row height 600, keyboard 780 and input 120 give 1920 - 600 -
        // 780 - 120 = 420 px. A reply whose comment sits 200 px above the row's bottom adds 200,
        // for 620.
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is set again on each onStart, and each time it replaces the earlier one.
        // The refresh waits 1000 ms on the main thread, then clears listData before reloading, so
        // pullData's addAll does not add duplicates.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //业务请求在此实现
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listData.clear();
                        pullData(userId,id);
                    }
                }, 1000);
            }
        });
    }

    private void pullData(String userId,int id){
        // The spinner is shown for both the first load and pull-to-refresh. The success callback,
        // the error callback and the JSONException path each turn it off.
        swipeRefreshLayout.setRefreshing(true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid",userId);
            jsonObject.put("id",id);
            // Request code 105 with flag 1 sends this activity's user id and post id.
            RequestInterface.circleRequest(this,jsonObject, TAG,105,1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String extra, String msg, int code, JSONArray array) {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                    // The list is replaced only when code is 0 and the array is non-empty. Other
                    // results leave the current data as it is.
                    if (code == 0){
                        if (array.length() > 0 ){
                            // The anonymous TypeToken keeps the generic element type, so Gson
                            // builds DyCircleBean objects rather than plain maps.
                            Type userBeanListType = new TypeToken<List<DyCircleBean>>(){}.getType();
                            List<DyCircleBean> circleBeanList = mGson.fromJson(array.toString(), userBeanListType);
                            myCircleAdapter.clearData();
                            listData.addAll(circleBeanList);
                            myCircleAdapter.addData(listData);

                            //数据正常返回后，先获取默认保存的动态的条数
                            SPUtils.getInstance(DongTaiDetailActivity.this);
                            int DtNum = (int) SPUtils.get(Constant.DT_NUM,0);
                            //已读条数readedNum从返回数据中获取
                            int reduceNum = DtNum -listData.get(0).getReadedNum();
                            Log.e(TAG, "之前: "+ DtNum  );
                            Log.e(TAG, "返回已读: "+ listData.get(0).getReadedNum());
                            Log.e(TAG, "没读: "+ reduceNum  );

                            SPUtils.getInstance(DongTaiDetailActivity.this);
                            SPUtils.put(Constant.DT_NUM,reduceNum);

                            EventBus.getDefault().post(new SubmitEvent(1,reduceNum));
                        }
                    }
                }

                @Override
                public void requestError(String error, int action) {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                    ToastUtils.getInstanc(DongTaiDetailActivity.this).showToast(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true)
                .init();
    }


    /**
     * Request code 104 with flag 2 deletes the post with the given id for the stored user.
     * position is captured by the callback and used as the adapter index to remove.
     */
    public void deleteCircle(int id,int position) {
        try {
            JSONObject object = new JSONObject();
            SPUtils.getInstance(context);
            object.put("userid",SPUtils.get(Constant.USER_ID,""));
            object.put("id",id);
            RequestInterface.circleRequest(context,object, TAG,104,2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String extra, String msg, int code, JSONArray array) {
                    if (code == 0){
                        // The row is removed only after the server returns code 0. Any other
                        // result, or an error, shows a toast.
                        myCircleAdapter.removeData(position);

                    }else {
                        ToastUtils.getInstanc(context).showToast("删除失败");
                    }
                }
                @Override
                public void requestError(String error, int action) {
                    ToastUtils.getInstanc(context).showToast("删除失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a comment or a reply with request code 108 and flag 3. The value passed as
     * fromNickname goes into the "toNickname" field, and cirPosition picks the adapter row that
     * gets the new entry.
     */
    public void replyOpreationAc(int circleId,String dynamicUserid, String content,
                                 String fromUserid,String toUserid,int cirPosition,String fromNickname){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamicId",circleId);
            jsonObject.put("dynamicUserid",dynamicUserid);
            jsonObject.put("content",content);
            jsonObject.put("fromUserid",fromUserid);
            jsonObject.put("toUserid",toUserid);
            jsonObject.put("toNickname",fromNickname);
            RequestInterface.circleRequest(context,jsonObject,TAG,108,3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String extra, String msg, int code, JSONArray array) {
                    if (code == 0){

                        Gson mGson = new Gson();
                        try {
                            // The server returns the created reply as the first element of the
                            // array. Its fromNickname is then overwritten with the locally stored
                            // nickname before it is shown.
                            DyCircleBean.ReplyListBean replyListBean = mGson.fromJson(((JSONObject) array.get(0)).toString(), DyCircleBean.ReplyListBean.class);
                            SPUtils.getInstance(context);
                            String nickname = (String) SPUtils.get(Constant.USER_NICK_NAME,"");
                            replyListBean.setFromNickname(nickname);
                            DyCircleBean circleBean = myCircleAdapter.getData().get(cirPosition);
                            // The count and the list are both updated locally, so the row changes
                            // without reloading the post.
                            circleBean.setReplyNum(circleBean.getReplyNum() + 1);
                            circleBean.getReplyList().add(replyListBean);
                            myCircleAdapter.notifyDataSetChanged();

                            // The input is cleared on success and on a non-zero code. On
                            // requestError it keeps the text.
                            inputEt.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        inputEt.setText("");
                        ToastUtils.getInstanc(context).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String error, int action) {
                    ToastUtils.getInstanc(context).showToast(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 109 with flag 4 deletes the comment with commentId. On success, the count of
     * the row at mCirclePosition goes down by one and its comment at commentPosition is removed by
     * index.
     */
    public void deleteComment(int commentId, int mCirclePosition,int commentPosition){
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(context);
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("id", commentId);
            RequestInterface.circleRequest(context, jsonObject, TAG, 109, 4, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String extra, String msg, int code, JSONArray array) {
                    if (code == 0) {
                        DyCircleBean circleBean = myCircleAdapter.getData().get(mCirclePosition);
                        circleBean.setReplyNum(circleBean.getReplyNum() - 1);
                        circleBean.getReplyList().remove(commentPosition);
                        myCircleAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.getInstanc(context).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String error, int action) {
                    ToastUtils.getInstanc(context).showToast(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Callers pass VISIBLE with a non-null config to open the input for a post or comment, and
     * GONE with null to close it. The row is measured before the keyboard appears, so the layout
     * listener has current heights when it scrolls.
     */
    public void showEditTextBody(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        editTextBodyLl.setVisibility(visibility);
        //测量偏移
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {

            if (commentConfig.commentType.equals(CommentConfig.Type.REPLY)){
                // In a reply, the hint names the author of the comment being answered, taken from
                // listData at the config's positions.
                String nickname = listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromNickname();
                inputEt.setHint("回复"+nickname+":");
            }else {
                inputEt.setHint("评论:");
            }
            //弹出键盘
            inputEt.requestFocus();
            // The input gets focus before the keyboard is requested, so the keyboard opens for
            // this field.
            HideSoftUtils.showSoftInput(inputEt.getContext(), inputEt);

        } else if (View.GONE == visibility) {
            //隐藏软键盘
            HideSoftUtils.hideSoftInput(inputEt.getContext(), inputEt);
        }
    }
    /**
     * 测量选中动态item的高度及回复评论item的偏移量
     *
     * @param commentConfig
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;
        // getChildAt takes an index among the attached children, so the adapter position is
        // shifted by the first visible position. If the row is not attached, the height from the
        // previous measurement stays.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (selectCircleItem != null && commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the comment view to the post row and adds, at each level, the
                    // gap between the child's bottom and the parent's height. Example: a comment
                    // bottom of 80 in a 200 px list adds 120, and the list's bottom at 500 in a
                    // 600 px row adds 100, for a total of 220.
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

    //get the height of statusbar
    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension by name. If the resource is not found,
        // the height is 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        TextView jubao = (TextView) view.findViewById(R.id.btn_jubao);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(DongTaiDetailActivity.this, AdviceFeedActivity.class);
                // AdviceFeedActivity receives type 2000 and this post's id as "dt_id".
                intent.putExtra("type",2000);
                intent.putExtra("dt_id",id);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
            }
        });
    }
    public void showJuBao(){
        // If the popup is already showing, it is not stacked again.
        if (popupWindow != null && popupWindow.isShowing()) return;
        // This inflated copy is used only to measure its height. The popup inflates its own view
        // from the same layout id.
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_ju_bao_dt, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_ju_bao_dt)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        // The popup is anchored to the activity's content root and shown at the bottom of the
        // screen.
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }
}
