// Stand-in for Hyphenate chat SDK 3.x (not usable here): each account's conversations, and delivery to the
// logged-in account's listeners on the main thread. CMD messages are not stored, as in the real SDK.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final CopyOnWriteArrayList<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    synchronized void reset(EMMessageListener keep) {
        stores.clear();
        listeners.retainAll(Collections.singleton(keep));
    }

    /** Conversations are always in memory. */
    public void loadAllConversations() {
    }

    /**
     * The type argument is ignored in this stub. Conversations are keyed by id alone in the store
     * of the account that is logged in, so a chat and a group chat with the same id would share
     * one conversation.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(EMClient.getInstance().getCurrentUser(), id, createIfNotExists);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(store(EMClient.getInstance().getCurrentUser()));
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Sends from the logged-in account: kept (read) in its conversation with the receiver, then delivered. */
    public void sendMessage(EMMessage message) {
        if (message.getType() != EMMessage.Type.CMD) {
            conversation(message.getFrom(), message.getTo(), true).add(message, false);
        }
        deliver(message);
    }

    void deliver(final EMMessage message) {
        final String to = message.getTo();
        if (message.getType() != EMMessage.Type.CMD) {
            conversation(to, message.getFrom(), true).add(message, true);
        }
        EMClient.post(() -> {
            if (!to.equals(EMClient.getInstance().getCurrentUser())) {
                return;
            }
            List<EMMessage> messages = Collections.singletonList(message);
            for (EMMessageListener listener : listeners) {
                if (message.getType() == EMMessage.Type.CMD) {
                    listener.onCmdMessageReceived(messages);
                } else {
                    listener.onMessageReceived(messages);
                }
            }
        });
    }

    private synchronized Map<String, EMConversation> store(String user) {
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            stores.put(user, store = new LinkedHashMap<>());
        }
        return store;
    }

    private synchronized EMConversation conversation(String owner, String id, boolean create) {
        EMConversation conversation = store(owner).get(id);
        if (conversation == null && create) {
            store(owner).put(id, conversation = new EMConversation(id));
        }
        return conversation;
    }
}
