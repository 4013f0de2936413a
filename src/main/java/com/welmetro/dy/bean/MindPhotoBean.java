package com.welmetro.dy.bean;

/**
 * 相册分页
 */
public class MindPhotoBean {

    /**
     * type 0 图片 1 视频；vurl 为缩略图/封面
     */
    public static class ContentBean {

        private int type;
        private String url;
        private String vurl;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVurl() {
            return vurl;
        }
    }
}
