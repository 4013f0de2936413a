/*
 * Read-only holder for version-check data: a new-version flag, a status code, update text and a
 * download URL, exposed through getters only.
 */
package com.welmetro.dy.bean;

/**
 * 版本信息，status 1 提示更新
 */
public class VersionBean {

    private boolean isNew;
    private int status;
    private String content;
    private String url;

    public boolean isIsNew() {
        return isNew;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
