/*
 * Only url is read by MultiImageView; w and h travel alongside it.
 */
package com.welmetro.dy.view.friendscircle;

/**
 * 图片信息：缩略图地址和宽高（未知时为0）
 */
public class PhotoInfo {
    public String url;
    public int w;
    public int h;
}
