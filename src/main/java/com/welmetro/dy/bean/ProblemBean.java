/*
 * Read-only question title and its explanatory remark; it is Serializable so it can pass whole
 * through Java serialization.
 */
package com.welmetro.dy.bean;

import java.io.Serializable;

/**
 * 常见问题
 */
public class ProblemBean implements Serializable {

    private String title;
    private String remark;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }
}
