/*
 * Shows a one-to-one text chat with the IM account named by the "userId" extra and sends new text
 * messages to it. A shared messages list backs the inner adapter. onResume reloads that list from
 * the SDK conversation, the listener appends incoming messages from this peer, and sending appends
 * the outgoing message; each of these is followed by refreshList, which redraws and scrolls to the
 * end. The listener is added in onCreate and removed in onDestroy, and the settings button opens
 * ChatSettingActivity for the same peer and from_type.
 */
package com.welmetro.dy.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.utils.SPUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊。extra "userId" 为对方的 IM 账号；"from_type" 1 表示从相遇通知发起（还不是好友）
 */
public class ChatActivity extends BaseActivity {
    private static final String TAG = "ChatActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.edit_content)
    EditText editContent;
    private String toChatUsername;
    private EMConversation conversation;
    /**
     * The one list the adapter reads. It is changed only on the UI thread, with SDK callbacks
     * moved there through runOnUiThread.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(final List<EMMessage> list) {
            // Moves to the UI thread before touching messages and the adapter, since RecyclerView
            // updates must happen there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage message : list) {
                        // Messages from any other sender are skipped, so other chats never appear
                        // on this screen.
                        if (toChatUsername.equals(message.getFrom())) {
                            messages.add(message);
                        }
                    }
                    // Uses the conversation fetched in onResume and marks it read, since the user
                    // is looking at it.
                    conversation.markAllMessagesAsRead();
                    refreshList();
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toChatUsername = getIntent().getStringExtra("userId");
        SPUtils.getInstance(this);
        String cache = (String) SPUtils.get(toChatUsername, "");
        // A cached value holds fields joined by '&', and only the first is used as the title; for
        // example "abc&xyz" shows "abc". With nothing cached, the raw account id is shown.
        tvTitle.setText(TextUtils.isEmpty(cache) ? toChatUsername : cache.split("&")[0]);
        messageAdapter = new MessageAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(messageAdapter);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume with the create flag true, so a first chat still gets a
        // conversation to read from.
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EaseCommonUtils.getConversationType(1), true);
        conversation.markAllMessagesAsRead();
        // Clearing before addAll replaces the list with the stored history, so messages already
        // shown are not added twice.
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        refreshList();
    }

    /**
     * Redraws every row and scrolls to the newest message. The size check avoids scrolling to
     * position -1 when the list is empty.
     */
    private void refreshList() {
        messageAdapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            recycleView.scrollToPosition(messages.size() - 1);
        }
    }

    @OnClick({R.id.btn_send, R.id.img_setting})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_setting) {
            Intent intent = new Intent(this, ChatSettingActivity.class);
            intent.putExtra("userId", toChatUsername);
            // Passes on the from_type this screen was opened with, defaulting to 0, so the
            // settings screen can decide whether to show the friend-request row.
            intent.putExtra("from_type", getIntent().getIntExtra("from_type", 0));
            startActivity(intent);
            return;
        }
        String content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // 对方靠这两个属性显示我的昵称和头像
        message.setAttribute(Constant.USER_NAME, (String) SPUtils.get(Constant.USER_NICK_NAME, ""));
        message.setAttribute(Constant.HEAD_IMAGE_URL, (String) SPUtils.get(Constant.USER_AVATAR, ""));
        EMClient.getInstance().chatManager().sendMessage(message);
        // The sent message is added to the list right away. The listener would not add it, because
        // it keeps only messages whose sender is the peer.
        messages.add(message);
        editContent.setText("");
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the SDK from calling into this destroyed activity and keeping it
        // reachable.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * 对方的消息在左，我的在右
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The row side follows the sender. Peer messages show the left text view and all
            // others show the right; both views are filled and one is hidden, so a recycled row
            // never keeps the other side's state.
            EMMessage message = messages.get(position);
            boolean received = toChatUsername.equals(message.getFrom());
            // Reads the body as text, the only kind of message this screen creates.
            String text = ((EMTextMessageBody) message.getBody()).getMessage();
            holder.tvLeft.setText(text);
            holder.tvRight.setText(text);
            holder.tvLeft.setVisibility(received ? View.VISIBLE : View.GONE);
            holder.tvRight.setVisibility(received ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvLeft;
            TextView tvRight;

            Holder(View view) {
                super(view);
                tvLeft = view.findViewById(R.id.tv_left);
                tvRight = view.findViewById(R.id.tv_right);
            }
        }
    }
}
