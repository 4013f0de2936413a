/*
 * Models one feed post or wish. It holds counters, per-viewer flags, the wish fields title,
 * category, money, join count and end time, a list of media resources, a list of replies and the
 * posting user. Only the reply and star counts and the star and join flags have setters, so those
 * are the only values that can change after the object is built.
 */
package com.welmetro.dy.bean;

import java.util.List;

/**
 * 动态/心愿
 */
public class DyCircleBean {

    private int id;
    private String content;
    private long createTime;
    /**
     * replyNum, starNum and readedNum are stored apart from the lists; replyNum is not computed
     * from replyList, so after adding a reply locally both must be updated to stay consistent.
     */
    private int replyNum;
    private int starNum;
    private int readedNum;
    /**
     * The accessors for these flags are named isIsStar, isIsFriend and isIsJoin: the field name
     * with a second is prefix added.
     */
    private boolean isStar;
    private boolean isFriend;
    private boolean isJoin;
    private int sex;
    private String title;
    private String category;
    /**
     * money is a String, so an amount keeps the exact text received and must be parsed before any
     * arithmetic.
     */
    private String money;
    private int joinNum;
    /**
     * endTime is a long timestamp, like createTime.
     */
    private long endTime;
    /**
     * These two lists and dynamicUser are object references that stay null if never filled, so
     * check them before iterating or reading.
     */
    private List<ResourceListBean> resourceList;
    private List<ReplyListBean> replyList;
    private DynamicUserBean dynamicUser;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getReadedNum() {
        return readedNum;
    }

    public boolean isIsStar() {
        return isStar;
    }

    public void setIsStar(boolean isStar) {
        this.isStar = isStar;
    }

    public boolean isIsFriend() {
        return isFriend;
    }

    public boolean isIsJoin() {
        return isJoin;
    }

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    public int getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getMoney() {
        return money;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<ResourceListBean> getResourceList() {
        return resourceList;
    }

    public List<ReplyListBean> getReplyList() {
        return replyList;
    }

    public DynamicUserBean getDynamicUser() {
        return dynamicUser;
    }

    /**
     * The post's author: the shared profile fields plus a distance string and isVip and isReal
     * flags, each read through an isIsX getter.
     */
    public static class DynamicUserBean extends BaseUserBean {

        private String distance;
        private boolean isVip;
        private boolean isReal;

        public String getDistance() {
            return distance;
        }

        public boolean isIsVip() {
            return isVip;
        }

        public boolean isIsReal() {
            return isReal;
        }
    }

    /**
     * One reply. The from and to id and nickname pairs let a reply point at another user; only
     * fromNickname can be changed after the object is built.
     */
    public static class ReplyListBean {

        private int id;
        private String fromUserid;
        private String fromNickname;
        private String toUserid;
        private String toNickname;
        private String content;

        public int getId() {
            return id;
        }

        public String getFromUserid() {
            return fromUserid;
        }

        public String getFromNickname() {
            return fromNickname;
        }

        public void setFromNickname(String fromNickname) {
            this.fromNickname = fromNickname;
        }

        public String getToUserid() {
            return toUserid;
        }

        public String getToNickname() {
            return toNickname;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * type 0 图片 1 视频；vurl 为缩略图/视频封面
     */
    public static class ResourceListBean {

        private int type;
        private String url;
        private String vurl;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVurl() {
            return vurl;
        }
    }
}
