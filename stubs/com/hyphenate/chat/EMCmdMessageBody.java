// Stand-in for Hyphenate chat SDK 3.x (not usable here): a CMD (pass-through) body; toString gives the action.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }
}
