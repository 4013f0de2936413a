/*
 * Immutable holder for one report image: all three values are fixed by the constructor and read
 * back through getters.
 */
package com.welmetro.dy.bean;

/**
 * 举报图片：vurl 缩略图，url 原图，top 排序
 */
public class ImageAdviceBean {

    private String vurl;
    private String url;
    /**
     * top is an int ordering key; this class never sorts by it, so ordering is left to the
     * callers.
     */
    private int top;

    public ImageAdviceBean(String vurl, String url, int top) {
        this.vurl = vurl;
        this.url = url;
        this.top = top;
    }

    public String getVurl() {
        return vurl;
    }

    public String getUrl() {
        return url;
    }

    public int getTop() {
        return top;
    }
}
