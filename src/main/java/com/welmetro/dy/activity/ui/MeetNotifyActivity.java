/*
 * Shows entries built from the chat messages of one conversation and lets the user open a profile,
 * a label screen, or a popup that starts a chat. onCreate reads the conversation id from the
 * intent, then initData calls getData to fill listData. Only after that does it wrap a
 * MeetNotifyAdapter over listData and attach the click handlers. Every handler indexes listData by
 * adapter position. The three-button handler stores its row in position, and the popup's chat
 * button reads it later in getChildView. Pull-to-refresh empties listData and runs getData again.
 */
package com.welmetro.dy.activity.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.TaLabelActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.adapter.MeetNotifyAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.bean.DingUserBean;
import com.welmetro.dy.dao.DingDataDaoUtis;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.welmetro.dy.wrapper.LoadMoreWrapper;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 相遇信息列表
 */
public class MeetNotifyActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    private static final String TAG = "MeetNotifyActivity";

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rows shown by the adapter. getData fills it, the refresh listener clears it, and every click
     * handler looks rows up in it by adapter position.
     */
    private List<DingUserBean> listData = new ArrayList<>();
    private LoadMoreWrapper loadMoreWrapper;
    private CommonPopupWindow popupWindow;
    /**
     * Row index saved by onButtonThreeClick just before showPop. The chat button in getChildView
     * reads it later to pick the target user.
     */
    private int position;
    private DingDataDaoUtis dingDataDaoUtis;
    private String userId;
    /**
     * Conversation id from the "to_chatname" intent extra. getData opens the conversation under
     * this id.
     */
    private String toChatUsername;
    /**
     * Reassigned on every getData call, so it always refers to the most recently opened
     * conversation.
     */
    protected EMConversation conversation;
    private int index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_notify);
        ButterKnife.bind(this);
        dingDataDaoUtis = new DingDataDaoUtis(this);
        SPUtils.getInstance(this);
        // getInstance must run before the static get. The default "" is returned when no user id
        // has been stored.
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        toChatUsername = getIntent().getStringExtra("to_chatname");
        Log.e(TAG, "onCreate: " + toChatUsername);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs last because getData needs toChatUsername, and the listeners need the bound views.
        initData();
    }

    private void initData() {
        //SwipeRefreshLayout设置刷新时动画的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        // Fills listData before the adapter is built, so the first layout already has the rows.
        getData();
        MeetNotifyAdapter adapter = new MeetNotifyAdapter(listData, this);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(loadMoreWrapper);
        adapter.setOnButtonClickListener(new MeetNotifyAdapter.OnButtonClickListener() {
            @Override
            public void onButtonImageClick(View v, int position) {
                Intent intent = new Intent(MeetNotifyActivity.this, UserInfoDetailActivity.class);
                // Sends the tagged user's userid as "user_id", not the sender of the message.
                intent.putExtra("user_id", listData.get(position).getTagUser().getUserid());
                startActivity(intent);
            }

            @Override
            public void onButtonThreeClick(View v, int position) {
                // The popup's button listener runs later, so the row is kept in a field for
                // getChildView to use.
                MeetNotifyActivity.this.position = position;
                showPop();
            }
        });
        adapter.setOnItemClickListener(new MeetNotifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MeetNotifyActivity.this, TaLabelActivity.class);
                // Passes the whole TagUserBean as an extra, with type 1, instead of only its id.
                intent.putExtra("target_user", listData.get(position).getTagUser());
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                Log.e(TAG, "onItemLongClick: ");
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getData only appends, so without this clear every refresh would add a second
                // copy of each row.
                listData.clear();
                getData();
                loadMoreWrapper.notifyDataSetChanged();
                //设置 延时1秒，自动隐藏刷新
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can fire after the user stops the refresh or the view
                        // is unbound, so it only hides a spinner that is still showing.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Switches the status bar to dark icons and text on top of the base setup.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    public void showPop() {
        // Returns early while the popup is showing, so a second tap cannot stack another popup.
        if (popupWindow != null && popupWindow.isShowing()) return;
        // This copy of the layout is inflated only to measure its height. The builder inflates its
        // own view from the same layout id.
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_meet_list, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_meet_list)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        // Anchored to the activity's content root with BOTTOM gravity and zero offsets, so it sits
        // at the bottom edge.
        popupWindow.showAtLocation(this.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds listData from at most 200 messages of the conversation named by toChatUsername and
     * marks them read. Entries are added oldest first, the older messages loaded from the database
     * before the cached ones, and the whole list is reversed at the end.
     */
    private void getData() {
        // 获取会话
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(1), true);
        // 设置当前会话未读数为0
        conversation.markAllMessagesAsRead();
        // 获取此会话的所有消息
        List<EMMessage> messages = conversation.getAllMessages();
        // A null message list counts as zero cached messages.
        int msgCount = messages != null ? messages.size() : 0;
        // Tops the cache up to 200 messages from the database. For example, with 20 cached and 500
        // stored, it loads 200 - 20 = 180 older messages. If 200 or more are already cached, or
        // the cache already holds everything, nothing is loaded.
        if (msgCount < conversation.getAllMsgCount() && msgCount < 200) {
            String msgId = null;
            // The first (oldest) cached message is the starting point for the older messages to
            // load. msgId stays null when nothing is cached.
            if (messages != null && messages.size() > 0) {
                msgId = messages.get(0).getMsgId();
            }
            List<EMMessage> moreMessages = conversation.loadMoreMsgFromDB(msgId, 200 - msgCount);
            // Inserting at index 0 puts the older messages ahead of the cached ones and keeps the
            // oldest-first order.
            messages.addAll(0, moreMessages);
        }
        Gson gson = new Gson();
        for (EMMessage message : messages) {
            // The two-argument getters return "" when a message lacks the attribute, so messages
            // without these extras still get through this point.
            String nickName = message.getStringAttribute(Constant.USER_NAME, "");
            String tagUser = message.getStringAttribute(Constant.USER, "");
            String avatar = message.getStringAttribute(Constant.HEAD_IMAGE_URL, "");
            String hxIdFrom = message.getFrom();
            EaseUser easeUser = new EaseUser(hxIdFrom);
            easeUser.setAvatar(avatar);
            easeUser.setNick(nickName);
            Log.e(TAG, "onMessageReceived id : " + message.getMsgId());
            Log.e(TAG, "onMessageReceived time : " + message.getMsgTime());
            Log.e(TAG, "onMessageReceived==time=== " + DateUtils.getTimestampString(new Date(message.getMsgTime())));
            Log.e(TAG, "onMessageReceived nickName : " + nickName);
            Log.e(TAG, "onMessageReceived tagUser : " + tagUser);
            Log.e(TAG, "onMessageReceived avatar : " + avatar);
            Log.e(TAG, "onMessageReceived hxIdFrom : " + hxIdFrom);
            DingUserBean dingData = new DingUserBean();
            dingData.setTime(message.getMsgTime());
            dingData.setMessageid(message.getMsgId());
            dingData.setAvatar(avatar);
            dingData.setNickname(nickName);
            // The user attribute holds JSON for TagUserBean. The click handlers read
            // getTagUser().getUserid() from it. Gson yields null when it is empty, and such a
            // message is left out, because its row and actions all read the tag user.
            DingUserBean.TagUserBean tagUserBean = gson.fromJson(tagUser, DingUserBean.TagUserBean.class);
            if (tagUserBean == null) {
                continue;
            }
            dingData.setTagUser(tagUserBean);
            listData.add(dingData);
        }
        // After the reverse, the newest message is row 0 at the top of the list.
        Collections.reverse(listData);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        Button btnStartIM = view.findViewById(R.id.btn_start_im);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        btnStartIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the popup before leaving, so it is not still showing when the user comes
                // back.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // 跳转到聊天页面
                Intent intent = new Intent(MeetNotifyActivity.this, ChatActivity.class);
                // Reads the row saved by onButtonThreeClick. ChatActivity gets that row's tag user
                // as "userId", with from_type 1.
                intent.putExtra("userId", listData.get(position).getTagUser().getUserid());
                intent.putExtra("from_type", 1);
                startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the popup. The saved position stays until the next
                // three-button click.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

}
