/*
 * Extends the shared profile fields with a title, follow, fan and post counts, and an isAttent
 * flag, all read-only.
 */
package com.welmetro.dy.bean;

/**
 * 个人主页
 */
public class UserHomeBean extends BaseUserBean {

    private String title;
    private int attentNum;
    private int fansNum;
    private int dynamicNum;
    private boolean isAttent;

    public String getTitle() {
        return title;
    }

    public int getAttentNum() {
        return attentNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public boolean isIsAttent() {
        return isAttent;
    }
}
