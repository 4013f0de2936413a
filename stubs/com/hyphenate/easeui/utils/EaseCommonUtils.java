// Stand-in for EaseUI 3.x (not served).
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMConversation;

public class EaseCommonUtils {
    /** 1 single chat, 2 group, other chat room. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        return chatType == 1 ? EMConversation.EMConversationType.Chat
                : chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.ChatRoom;
    }
}
