package com.welmetro.dy.bean;

/**
 * 相册分页
 */
public class MindPhotoBean {

    /**
     * 相册里的一张图片或一段视频
     */
    public static class ContentBean extends DyCircleBean.ResourceListBean {
    }
}
