/*
 * Read-only record of one unread interaction: its id, a type code, a post kind and post id, the
 * sender's id, nickname and avatar, the content and the creation time.
 */
package com.welmetro.dy.bean;

/**
 * 未读互动消息：type 4 关注，dyType 1 动态 其它为心愿
 */
public class UnReadBean {

    private int id;
    private int type;
    private int dyType;
    /**
     * dynamicId is a primitive int, so a record without a post id reads 0, not null.
     */
    private int dynamicId;
    private String fromUserid;
    private String fromNickname;
    private String fromAvatar;
    private String content;
    private long createTime;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDyType() {
        return dyType;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
