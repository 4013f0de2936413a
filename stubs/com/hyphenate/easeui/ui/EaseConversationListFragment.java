// Stand-in for EaseUI 3.x (not served): the logged-in account's conversations with messages, newest first, in
// a ListView (android.R.id.list). Row ids: text1 name, text2 last message, summary time, hint unread count.
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    private final List<EMConversation> conversations = new ArrayList<>();
    private EaseConversationListItemClickListener itemClickListener;
    private BaseAdapter adapter;

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a bare ListView is built here. EaseUI's fragment also has a title bar, a search box
        // and an avatar in each row.
        ListView listView = new ListView(inflater.getContext());
        listView.setId(android.R.id.list);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public Object getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return bindRow(convertView == null ? newRow(parent) : convertView, conversations.get(position));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null) {
                itemClickListener.onListItemClicked(conversations.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each row shows the raw conversation id as its name, not a nickname looked up through
     * EaseUI's user profile provider.
     */
    private View bindRow(View row, EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        int unread = conversation.getUnreadMsgCount();
        ((TextView) row.findViewById(android.R.id.text1)).setText(conversation.conversationId());
        ((TextView) row.findViewById(android.R.id.text2)).setText(EaseSmileUtils.getSmiledText(row.getContext(), last.getBody().toString()));
        ((TextView) row.findViewById(android.R.id.summary)).setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
        TextView unreadView = row.findViewById(android.R.id.hint);
        unreadView.setText(String.valueOf(unread));
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return row;
    }

    private View newRow(ViewGroup parent) {
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addText(texts, android.R.id.text1, 16, Color.parseColor("#333333"));
        addText(texts, android.R.id.text2, 14, Color.parseColor("#999999")).setSingleLine();
        LinearLayout side = new LinearLayout(parent.getContext());
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.END);
        row.addView(side);
        addText(side, android.R.id.summary, 12, Color.parseColor("#999999"));
        TextView unread = addText(side, android.R.id.hint, 12, Color.WHITE);
        unread.setBackgroundColor(Color.parseColor("#F44336"));
        unread.setPadding(pad / 2, 0, pad / 2, 0);
        return row;
    }

    private TextView addText(LinearLayout into, int id, int sp, int color) {
        TextView textView = new TextView(into.getContext());
        textView.setId(id);
        textView.setTextSize(sp);
        textView.setTextColor(color);
        into.addView(textView);
        return textView;
    }
}
