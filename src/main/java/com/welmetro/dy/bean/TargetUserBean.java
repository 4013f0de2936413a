package com.welmetro.dy.bean;

/**
 * 他人资料卡
 */
public class TargetUserBean {

    private String userid;
    private String nickname;
    private String avatar;
    private String title;
    private int age;
    private int sex;
    private int height;
    private int weight;
    private boolean isFriend;
    private boolean isPrivate;
    private boolean isReal;
    private boolean isVip;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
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
