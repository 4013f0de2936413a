/*
 * Shows the messages of one notification conversation, named by the "to_chatname" extra, as a list
 * of users, newest first. getDataFromEaseUi marks the conversation read and tops its messages up
 * to 200 from the local store. It turns each message's string attributes into a DingUserBean and
 * then reverses the list. Tapping a row or its avatar opens another screen. The third button saves
 * the row position in index and opens a bottom popup. The popup's buttons call friendsAction with
 * one of three request codes, and on success the message is removed from both the conversation and
 * the list. Pull to refresh rebuilds the list from the conversation.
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
import com.welmetro.dy.adapter.DingNotifyAdapter2;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DingUserBean;
import com.welmetro.dy.dao.DingDataDaoUtis;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.welmetro.dy.wrapper.LoadMoreWrapper;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingNotifyActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
    private static final String TAG = "DingNotifyActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backs the adapter. Row clicks, the popup actions and the request result all index into this
     * same list, so changes to it must be followed by a notify on loadMoreWrapper.
     */
    private List<DingUserBean> listDataUi = new ArrayList<>();
    private DingNotifyAdapter2 meetNotifyAdapter;
    private ModelLoading modelLoading;
    private String myUserId;
    private DingDataDaoUtis dingDataDaoUtis;
    protected EMConversation conversation;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Position of the row whose third button was tapped. The popup buttons and the request result
     * read it later to pick the row and the message to act on.
     */
    private int index;
    private CommonPopupWindow popupWindow;
    private String toChatUsername;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_notify);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        SPUtils.getInstance(this);
        // Empty string when no user id is stored. It is sent as from_userid in friendsAction.
        myUserId = (String) SPUtils.get(Constant.USER_ID, "");
        dingDataDaoUtis = new DingDataDaoUtis(this);
        // Conversation id that getDataFromEaseUi opens. It comes only from the launching intent.
        toChatUsername = getIntent().getStringExtra("to_chatname");
        Log.e(TAG, "onCreate: " + toChatUsername);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DingNotifyActivity.this.finish();
            }
        });
        initData();

    }

    private void initData() {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        // Fills listDataUi before the adapter is built around the same list object, so the first
        // layout already shows rows.
        getDataFromEaseUi();
        meetNotifyAdapter = new DingNotifyAdapter2(listDataUi, this);
        // The RecyclerView displays the wrapper, so changes are notified on loadMoreWrapper rather
        // than on the inner adapter.
        loadMoreWrapper = new LoadMoreWrapper(meetNotifyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(loadMoreWrapper);
        meetNotifyAdapter.setOnItemClickListener(new DingNotifyAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(DingNotifyActivity.this, TaLabelActivity.class);
                // Every row has a tag user, because messages without one are skipped while
                // loading.
                intent.putExtra("target_user", listDataUi.get(position).getTagUser());
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        meetNotifyAdapter.setOnButtonClickListener(new DingNotifyAdapter2.OnButtonClickListener() {
            @Override
            public void onButtonImageClick(View view, int position) {
                Intent intent = new Intent(DingNotifyActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("user_id", listDataUi.get(position).getTagUser().getUserid());
                startActivity(intent);
            }

            @Override
            public void onButtonThreeClick(View view, int position) {
                // The popup buttons carry no position, so the row is remembered here before the
                // popup opens.
                index = position;
                showPop();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first matters. getDataFromEaseUi appends and then reverses the whole
                // list, so leftover rows would be duplicated and their order flipped.
                listDataUi.clear();
                getDataFromEaseUi();
                loadMoreWrapper.notifyDataSetChanged();
                // The reload above runs synchronously, so the spinner is simply stopped after a
                // fixed 1000 ms if it is still showing.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //更新数据完成之后，调用这个方法来取消正在刷新的状态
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
        mImmersionBar.statusBarDarkFont(true).init();
    }

    public void showPop() {
        // Only one popup at a time: a tap while one is showing is ignored.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Inflated only to measure its height, which sizes the popup. The popup builds its own
        // view from the same layout.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_ding_notify, null);
        DensityUtil.measureWidthAndHeight(view);
        // Passing this as the view listener makes the popup call getChildView to wire its buttons.
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_ding_notify)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.3f)

                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    private void getDataFromDB() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(1), true);
        conversation.markAllMessagesAsRead();
        Log.e(TAG, "getDataFromDB: " + dingDataDaoUtis.queryEntityByQueryBuilder(myUserId, toChatUsername).size());
    }

    private void getDataFromEaseUi() {


        // The third argument makes the SDK create the conversation if it does not exist, and
        // marking all read clears its unread count on each load.
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EaseCommonUtils.getConversationType(1), true);
        conversation.markAllMessagesAsRead();

        List<EMMessage> allMessages = conversation.getAllMessages();
        Log.e(TAG, "getDataFromEaseUi: " + allMessages.size());
        //记录条数

        int noticeCount = allMessages != null ? allMessages.size() : 0;

        Log.e(TAG, "getData2:多少条" + allMessages.size());
        //消息量小于会话总量
        if (noticeCount < conversation.getAllMsgCount() && noticeCount < 200) {
            String msgId = null;
            if (allMessages != null && allMessages.size() > 0) {
                msgId = allMessages.get(0).getMsgId();
            }
            List<EMMessage> EMMessages = conversation.loadMoreMsgFromDB(msgId, 200 - noticeCount);
            // Inserted at index 0 so the combined list stays oldest first until the final reverse.
            allMessages.addAll(0, EMMessages);
        }
        Gson gson = new Gson();
        for (EMMessage msg : allMessages) {
            // Missing attributes default to the empty string, so an unset USER attribute leads to
            // the skip below.
            String nickName = msg.getStringAttribute(Constant.USER_NAME, "");
            String tagUser = msg.getStringAttribute(Constant.USER, "");
            String headImageUrl = msg.getStringAttribute(Constant.HEAD_IMAGE_URL, "");
            String from = msg.getFrom();
            EaseUser easeUser = new EaseUser(from);
            easeUser.setAvatar(headImageUrl);
            easeUser.setNick(nickName);
            Log.e(TAG, "onMessageReceived id : " + msg.getMsgId());
            Log.e(TAG, "onMessageReceived nickName : " + nickName);
            Log.e(TAG, "onMessageReceived tagUser : " + tagUser);
            Log.e(TAG, "onMessageReceived avatar : " + headImageUrl);
            Log.e(TAG, "onMessageReceived hxIdFrom : " + from);
            Log.e(TAG, "onMessageReceived getBody : " + msg.getBody().toString());
            Log.e(TAG, "onMessageReceived getBody 2: " + msg.getBody().toString());
            // Profile data travels as string attributes on each message. The USER attribute is
            // JSON parsed into TagUserBean, and Gson yields null when it is empty. Such a message
            // is left out, because its row and actions all read the tag user.
            DingUserBean.TagUserBean tagUserBean = gson.fromJson(tagUser, DingUserBean.TagUserBean.class);
            if (tagUserBean == null) {
                continue;
            }
            DingUserBean dingUserBean = new DingUserBean();
            dingUserBean.setTime(msg.getMsgTime());
            dingUserBean.setMessageid(msg.getMsgId());
            dingUserBean.setAvatar(headImageUrl);
            dingUserBean.setNickname(nickName);
            dingUserBean.setMessageBody(msg.getBody());
            dingUserBean.setTagUser(tagUserBean);
            listDataUi.add(dingUserBean);

        }
        // Messages run oldest to newest, so reversing puts the newest notice at the top.
        Collections.reverse(listDataUi);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // These views come from the popup's own layout, not from the activity.
        Button buttonPass = view.findViewById(R.id.btn_pass);
        Button buttonJujue = view.findViewById(R.id.btn_jujue);
        Button buttonlahei = view.findViewById(R.id.btn_lahei);
        TextView buttonCancel = view.findViewById(R.id.btn_cancel);

        buttonPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // Codes 102, 103 and 104 go with btn_pass, btn_jujue and btn_lahei. Each acts on
                // the user of the row saved in index.
                friendsAction(myUserId, listDataUi.get(index).getTagUser().getUserid(), 102);
            }
        });
        buttonJujue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                friendsAction(myUserId, listDataUi.get(index).getTagUser().getUserid(), 103);
            }
        });

        buttonlahei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                friendsAction(myUserId, listDataUi.get(index).getTagUser().getUserid(), 104);
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });


    }

    /**
     * 处理好友请求
     */
    private void friendsAction(String userId, String friendsId, int requestCode) {
        // The loading dialog is closed in both request callbacks.
        modelLoading.showLoading("", true);
        try {
            JSONObject obj = new JSONObject();
            obj.put("from_userid", userId);
            obj.put("to_userid", friendsId);
            // requestCode is forwarded as the action code, and it is the only thing that tells the
            // three popup actions apart.
            RequestInterface.easeMobRequest(DingNotifyActivity.this, obj, TAG, requestCode, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String message, int code, JSONArray jsonArray) {
                    modelLoading.closeLoading();

                    // Only code 0 with a non-null array counts as success. Any other result just
                    // closes the dialog, with no toast and the row kept.
                    if (code == 0 && jsonArray != null) {
                        ToastUtils.getInstanc(DingNotifyActivity.this).showToast(message);
                        String messageid = listDataUi.get(index).getMessageid();
                        Log.e(TAG, "requestSuccess:====msgId " + messageid);
                        // The message is also removed from the conversation, because the next
                        // reload rebuilds the rows from it and would otherwise bring the row back.
                        conversation.removeMessage(messageid);
                        listDataUi.remove(index);
                        loadMoreWrapper.notifyDataSetChanged();


                    }
                }

                @Override
                public void requestError(String message, int action) {
                    // On error the row and the message are kept, and the toast shows message.
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(DingNotifyActivity.this).showToast(message);
                }
            });
        } catch (JSONException e) {
            // A failure while building the request body is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

}
