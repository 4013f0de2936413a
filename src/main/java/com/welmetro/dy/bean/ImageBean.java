/*
 * Immutable description of one media item to publish. Only url has a getter, and toString prints
 * all four fields so the full state shows up in logs or a debugger.
 */
package com.welmetro.dy.bean;

/**
 * 发布的资源：type 0 图片 1 视频，vurl 缩略图/封面，url 原图/视频，top 排序
 */
public class ImageBean {

    private int type;
    private String vurl;
    private String url;
    private int top;

    public ImageBean(int type, String vurl, String url, int top) {
        this.type = type;
        this.vurl = vurl;
        this.url = url;
        this.top = top;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // For example, type 1 with vurl "a", url "b" and top 2 prints ImageBean{type=1, vurl='a',
        // url='b', top=2}.
        return "ImageBean{type=" + type + ", vurl='" + vurl + "', url='" + url + "', top=" + top + "}";
    }
}
