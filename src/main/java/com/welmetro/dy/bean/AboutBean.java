/*
 * Holds a single text value, content, read through its only getter; there is no setter or
 * constructor.
 */
package com.welmetro.dy.bean;

/**
 * 关于我们
 */
public class AboutBean {

    private String content;

    public String getContent() {
        return content;
    }
}
