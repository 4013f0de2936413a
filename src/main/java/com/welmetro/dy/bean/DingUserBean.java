/*
 * Models one row in a notification list. It pairs list fields (time, message id, avatar, nickname)
 * with the Hyphenate EMMessageBody itself and a nested TagUserBean that holds the other user's
 * data from the message's extension fields. The outer class changes through setters, while
 * TagUserBean exposes only getters.
 */
package com.welmetro.dy.bean;

import com.hyphenate.chat.EMMessageBody;

/**
 * 通知列表的一条消息
 */
public class DingUserBean {

    private long time;
    private String messageid;
    private String avatar;
    private String nickname;
    /**
     * Keeps the SDK's own body object, so text or media are read from it through the Hyphenate API
     * rather than copied into fields here.
     */
    private EMMessageBody messageBody;
    /**
     * tagUser is an object reference and stays null until set, so callers must check it before
     * reading the other user's fields.
     */
    private TagUserBean tagUser;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public EMMessageBody getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(EMMessageBody messageBody) {
        this.messageBody = messageBody;
    }

    public TagUserBean getTagUser() {
        return tagUser;
    }

    public void setTagUser(TagUserBean tagUser) {
        this.tagUser = tagUser;
    }

    /**
     * 消息扩展字段中的对方用户，action 101 请求 102 已同意 103 已拒绝
     */
    public static class TagUserBean extends BaseUserBean {

        /**
         * Adds a distance string, coordinates, match and action codes, a tip and a separate
         * messageId to the shared profile fields.
         */
        private String distance;
        private double latitude;
        private double longitude;
        private int match;
        private int action;
        private String tip;
        /**
         * messageId differs only in letter case from the outer messageid; they are two distinct
         * fields, and either one may be unset while the other has a value.
         */
        private String messageId;

        public String getDistance() {
            return distance;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getMatch() {
            return match;
        }

        public int getAction() {
            return action;
        }

        public String getTip() {
            return tip;
        }

        public String getMessageId() {
            return messageId;
        }
    }
}
