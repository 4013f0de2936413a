/*
 * Extends the shared profile fields with a title and read-only friend, private, real and VIP flags
 * for viewing another user.
 */
package com.welmetro.dy.bean;

/**
 * 他人资料卡
 */
public class TargetUserBean extends BaseUserBean {

    private String title;
    /**
     * Each of these flags is read through a getter named isIsX, with the is prefix doubled.
     */
    private boolean isFriend;
    private boolean isPrivate;
    private boolean isReal;
    private boolean isVip;

    public String getTitle() {
        return title;
    }

    public boolean isIsFriend() {
        return isFriend;
    }

    public boolean isIsPrivate() {
        return isPrivate;
    }

    public boolean isIsReal() {
        return isReal;
    }

    public boolean isIsVip() {
        return isVip;
    }
}
