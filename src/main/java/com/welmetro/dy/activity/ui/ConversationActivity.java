/*
 * Hosts the chat conversation list in a container and routes a tapped conversation by its id. The
 * three notification ids each open their own screen with the id as "to_chatname", and any other id
 * opens ChatActivity with the id as "userId". The list is refreshed on the UI thread when messages
 * or command messages arrive, when messages are recalled, or when a client migration succeeds. The
 * message listener is registered only between onResume and onPause. The client listener lives from
 * onCreate to onDestroy.
 */
package com.welmetro.dy.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.api.Constant;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationActivity extends BaseActivity {
    private static final String TAG = "ConversationActivity";
    /**
     * Set in initData and read from SDK listener callbacks through refreshUIWithMessage, which
     * null-checks it.
     */
    EaseConversationListFragment fragmentUi;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_txl)
    ImageView tvTxl;
    @BindView(R.id.view)
    View view;
    private String tagUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the activity's window.
        ButterKnife.bind(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        tvTxl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationActivity.this, MyFriendsActivity.class);
                startActivity(intent);
            }
        });
        // Registered for the activity's whole life and removed in onDestroy, unlike the message
        // listener, which only covers the resumed period.
        EMClient.getInstance().addClientListener(clientListener);
    }

    private void initData() {
        // After a recreation the fragment manager has restored the list: it is reused, not added twice.
        fragmentUi = (EaseConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.ll_container);
        if (fragmentUi == null) {
            fragmentUi = new EaseConversationListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ll_container, fragmentUi).commit();
        }
        // Set every time, on a new or a restored fragment alike, so that taps always reach this
        // activity instance.
        fragmentUi.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                Log.e(TAG, "onListItemClicked:====" + conversation.conversationId());
                // The id is compared with the three notification constants in turn, and only an id
                // matching none of them is treated as a person to chat with.
                if (conversation.conversationId().equals(Constant.D_NOTIFY)) {//钉呀通知
                    Intent intent = new Intent(ConversationActivity.this, DingNotifyActivity.class);
                    intent.putExtra("to_chatname", conversation.conversationId());
                    startActivity(intent);

                } else if (conversation.conversationId().equals(Constant.D_MEET_NOTIFY)) {//会面通知

                    Intent intent = new Intent(ConversationActivity.this, MeetNotifyActivity.class);
                    intent.putExtra("to_chatname", conversation.conversationId());
                    startActivity(intent);

                } else if (conversation.conversationId().equals(Constant.D_SYS)) {//钉呀系统通知


                    Intent intent = new Intent(ConversationActivity.this, DingSystemActivity.class);
                    intent.putExtra("to_chatname", conversation.conversationId());
                    startActivity(intent);

                } else {//聊天消息
                    Intent intent = new Intent(ConversationActivity.this, ChatActivity.class);
                    intent.putExtra("userId", conversation.conversationId());
                    startActivity(intent);
                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so message events refresh the list only while this
        // screen is in the foreground.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().removeClientListener(clientListener);
        super.onDestroy();
    }

    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            // A failed migration leaves the list as it is.
            if (success) {
                refreshUIWithMessage();
            }
        }
    };
    /**
     * New, command and recalled messages refresh the list. Read, delivery and change events do
     * nothing here.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            Log.e(TAG, "onCmdMessageReceived:" );

            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    private void refreshUIWithMessage() {
        // SDK callbacks are not assumed to run on the main thread, so the fragment refresh is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (fragmentUi != null) {
                    fragmentUi.refresh();
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Applies dark status bar text and icons after the base class has set up the bar.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    private Map<String, EaseUser> getContact() {
        Map<String, EaseUser> contacts = new HashMap<>();
        try {
            List<String> allContactsFromServer = EMClient.getInstance().contactManager().getAllContactsFromServer();
            for (String id : allContactsFromServer) {
                EaseUser user = new EaseUser(id);
                contacts.put(id, user);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return contacts;
    }
}
