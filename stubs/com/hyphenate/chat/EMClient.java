// Stand-in for Hyphenate chat SDK 3.x (not usable here): an in-memory IM. Accounts and every account's
// conversations live for the JVM; one account is logged in at a time; answers come on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMClient {
    private static final EMClient instance = new EMClient();
    /** username -> password, filled by EMImServer.createAccount */
    static final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Logs in (replacing the account logged in before) when the account exists and the password matches. */
    public void login(final String username, String password, final EMCallBack callBack) {
        final String known = username == null ? null : accounts.get(username);
        if (known == null || !known.equals(password)) {
            post(() -> callBack.onError(known == null ? 204 : 202, known == null ? "user not found" : "wrong password"));
            return;
        }
        currentUser = username;
        post(callBack::onSuccess);
    }

    public void logout(boolean unbindToken, final EMCallBack callBack) {
        currentUser = null;
        post(callBack::onSuccess);
    }

    void reset() {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Told of store migrations only, and this IM has none: the listener is never called. */
    public void addClientListener(EMClientListener listener) {
    }

    public void removeClientListener(EMClientListener listener) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public static class EMGroupManager {
        /** This IM keeps no groups. */
        public void loadAllGroups() {
        }
    }

    public static class EMContactManager {
        /** This IM keeps no contact lists (friends live on the app's server). */
        public List<String> getAllContactsFromServer() throws HyphenateException {
            return new ArrayList<>();
        }
    }
}
