/*
 * Hosts the chat SDK's conversation list as a child fragment and routes taps on it to different
 * screens by conversation id. initData reuses an existing list or adds a new one, then sets the
 * click routing. The client listener and the message listener both call refreshUIWithMessage,
 * which posts a list refresh to the UI thread. The client listener is registered in onCreateView
 * and removed in onDestroyView. The message listener is added when the fragment becomes visible
 * and removed in onDestroy.
 */
package com.welmetro.dy.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.ui.ChatActivity;
import com.welmetro.dy.activity.ui.DingNotifyActivity;
import com.welmetro.dy.activity.ui.DingSystemActivity;
import com.welmetro.dy.activity.ui.MeetNotifyActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.fragment.BaseFragment;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.util.List;

public class MessageFragment extends BaseFragment {
    private static final String TAG = "MessageFragment";
    /**
     * Set by initData; refreshUIWithMessage checks it for null before refreshing.
     */
    EaseConversationListFragment fragmentUi;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Registered in onCreateView and removed in onDestroyView; only a successful migration
     * triggers a refresh.
     */
    EMClientListener clientListener =  new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            if (success) {
                // 数据库升级成功后刷新会话列表
                refreshUIWithMessage();
            }
        }
    };

    /**
     * Received, command and recalled messages refresh the list; read, delivered and changed
     * notices are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            Log.e(TAG, "onCmdMessageReceived:" );
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage>message) {
            //收到已送达回执
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
            refreshUIWithMessage();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_mess,container,false);
        // initData runs before the client listener is added, so fragmentUi is already set when the
        // first migration callback can arrive.
        initData();
        EMClient.getInstance().addClientListener(clientListener);
        return view;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if(isVisible){
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before the superclass tears down the view.
        EMClient.getInstance().removeClientListener(clientListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The message listener stays registered between onDestroyView and onDestroy, so a callback
        // in that window still reaches refreshUIWithMessage.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void initData() {
        // 获取子FragmentManager对象
        FragmentManager childFragmentManager = getChildFragmentManager();
        // After a recreation the fragment manager has restored the list: it is reused, not added twice.
        fragmentUi = (EaseConversationListFragment) childFragmentManager.findFragmentById(R.id.ll_container);
        if (fragmentUi == null) {
            //会话列表实例
            fragmentUi = new EaseConversationListFragment();
            // 获取FragmentTransaction对象，用于执行Fragment的操作
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(R.id.ll_container,fragmentUi).commit();
        }
        // The click listener is set on both new and reused instances, so a restored list gets the
        // same routing.
        fragmentUi.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                Log.e(TAG, "onListItemClicked:===="+conversation.conversationId() );
                // Three reserved ids from Constant open their notification screens with the id
                // under "to_chatname"; any other id opens ChatActivity with it under "userId".
                if(conversation.conversationId().equals(Constant.D_NOTIFY)){
                    Intent intent = new Intent(getActivity(), DingNotifyActivity.class);
                    intent.putExtra("to_chatname",conversation.conversationId());
                    startActivity(intent);
                }else if(conversation.conversationId().equals(Constant.D_MEET_NOTIFY)){
                    Intent intent = new Intent(getActivity(), MeetNotifyActivity.class);
                    intent.putExtra("to_chatname",conversation.conversationId());
                    startActivity(intent);
                }else if(conversation.conversationId().equals(Constant.D_SYS)){
                    Intent intent = new Intent(getActivity(), DingSystemActivity.class);
                    intent.putExtra("to_chatname",conversation.conversationId());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userId",conversation.conversationId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Listener callbacks post the refresh to the UI thread instead of touching the list view
     * directly; nothing happens if fragmentUi is still null.
     */
    private void refreshUIWithMessage() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // 刷新UI
                if(fragmentUi != null){
                    fragmentUi.refresh();
                }
            }
        });
    }
}
