package com.welmetro.dy.bean;

import java.io.Serializable;

/**
 * 个人主页
 */
public class UserHomeBean implements Serializable {

    private String userid;
    private String nickname;
    private String avatar;
    private String title;
    private int age;
    private int sex;
    private int height;
    private int weight;
    private int attentNum;
    private int fansNum;
    private int dynamicNum;
    private boolean isAttent;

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
