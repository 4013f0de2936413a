/*
 * Shared profile fields that several other beans extend: id, nickname, avatar, age, sex, height
 * and weight, each with a plain getter and setter that do no checks. It is Serializable, so
 * subclasses inherit that marker and can go through Java serialization as long as their own fields
 * also serialize.
 */
package com.welmetro.dy.bean;

import java.io.Serializable;

/**
 * 各接口返回的用户资料共有的字段
 */
public class BaseUserBean implements Serializable {

    private String userid;
    private String nickname;
    private String avatar;
    /**
     * Age, sex, height and weight are primitive ints, so a value that is never set reads as 0,
     * never null; sex is an int code whose values are not defined in this class.
     */
    private int age;
    private int sex;
    private int height;
    private int weight;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
