/*
 * Carries one launch advertisement: an int placement code, an int display length and a URL, all
 * read-only with no setters or constructor.
 */
package com.welmetro.dy.bean;

/**
 * 启动广告，place 1 为启动页，sec 为展示秒数
 */
public class AdvBean {

    private int place;
    private int sec;
    private String url;

    public int getPlace() {
        return place;
    }

    public int getSec() {
        return sec;
    }

    public String getUrl() {
        return url;
    }
}
