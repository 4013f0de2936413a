/*
 * Shows the stored ding records exchanged with one chat account as a list. onCreate marks that
 * account's chat conversation as read and loads the matching rows from the local ding database. It
 * copies each row into a DingUserBean for DingSysAdapter, reverses the list, and shows a no-data
 * label when the list is empty. The view fields are filled by ButterKnife.
 */
package com.welmetro.dy.activity.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.adapter.DingSysAdapter;
import com.welmetro.dy.bean.DingDataBean;
import com.welmetro.dy.bean.DingUserBean;
import com.welmetro.dy.dao.DingDataDaoUtis;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 系统消息：显示本地保存的系统通知，最新的在上
 */
public class DingSystemActivity extends BaseActivity {
    private static final String TAG = "DingSystemActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    private List<DingUserBean> listData = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_list);
        // Binding searches the window's decor view, so it must follow setContentView. The layout
        // has to contain all four bound ids, or binding throws.
        ButterKnife.bind(this);
        tvTitle.setText("系统消息");
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String toChatUsername = getIntent().getStringExtra("to_chatname");
        // The trailing true asks the chat SDK to create the conversation if none exists yet. That
        // way there is a conversation to mark read even before any message has been seen.
        EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EaseCommonUtils.getConversationType(1), true)
                .markAllMessagesAsRead();
        // Rows are filtered by both loginUserId, which this class inherits, and the chat account,
        // so only that pair's records are listed.
        for (DingDataBean bean : new DingDataDaoUtis(this).queryEntityByQueryBuilder(loginUserId, toChatUsername)) {
            DingUserBean dingUserBean = new DingUserBean();
            dingUserBean.setTime(bean.getTime());
            dingUserBean.setMessageid(bean.getMessageid());
            dingUserBean.setAvatar(bean.getFromavatar());
            dingUserBean.setNickname(bean.getFromnickName());
            dingUserBean.setMessageBody(new EMTextMessageBody(bean.getBodyText()));
            listData.add(dingUserBean);
        }
        // Reversed so that the row the query returned last is shown at the top.
        Collections.reverse(listData);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(new DingSysAdapter(listData, this));
        tvNodata.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
