/*
 * Read-only entry in a follow or fan list: user id, nickname, avatar, title, age and sex. It has
 * no setters, so an entry cannot be edited after it is filled.
 */
package com.welmetro.dy.bean;

/**
 * 关注/粉丝
 */
public class FansBean {

    private String userid;
    private String nickname;
    private String avatar;
    private String title;
    private int age;
    private int sex;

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
}
