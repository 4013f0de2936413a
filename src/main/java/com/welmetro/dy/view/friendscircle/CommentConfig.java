/*
 * Plain holder for one comment action: which post, which comment within it, whether it is public
 * or a reply, and the user being replied to. toString prints all four fields and writes an empty
 * string when replyUser is null.
 */
package com.welmetro.dy.view.friendscircle;

/**
 * 功能: 评论配置
 */
public class CommentConfig {
    /**
     * Each constant carries a lowercase string label set through its constructor.
     */
    public static enum Type {
        //公开
        PUBLIC("public"),
        //回复
        REPLY("reply");
        private String value;

        Type(String value) {
            this.value = value;
        }
    }

    // 动态位置
    public int circlePosition;
    // 评论位置
    public int commentPosition;
    // 评论类型，
    public Type commentType;

    public User replyUser;

    @Override
    public String toString() {
        String replyUserStr = replyUser != null ? replyUser.toString() : "";
        return "circlePosition = " + circlePosition + "; commentPosition = " + commentPosition + "; commentType ＝ " + commentType + "; replyUser = " + replyUserStr;
    }


}
