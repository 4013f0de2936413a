// Stand-in only (no Hyphenate class): the IM server side of the in-memory IM, for the backend stand-in.
package com.hyphenate.chat;

import com.hyphenate.easeui.EaseUI;

public class EMImServer {
    /** Creates the account, or sets its new password when it exists. */
    public static void createAccount(String username, String password) {
        EMClient.accounts.put(username, password);
    }

    /**
     * Delivers a message (its from/to/attributes set) as the server pushes it: stored in the receiver's
     * conversation with the sender (CMD messages are not stored), and handed to the listeners on the main
     * thread when the receiver is the logged-in account. Callable from any thread.
     */
    public static void deliver(EMMessage message) {
        EMClient.getInstance().chatManager().deliver(message);
    }

    /**
     * A new server: no accounts, no messages, nobody logged in; listeners left by an earlier run of the app
     * in this JVM are dropped (EaseUI's, registered by the running app, stays).
     */
    public static void reset() {
        EMClient.accounts.clear();
        EMClient.getInstance().reset();
        EMClient.getInstance().chatManager().reset(EaseUI.getInstance().messageListener);
    }
}
