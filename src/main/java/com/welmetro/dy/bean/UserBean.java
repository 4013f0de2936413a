/*
 * Immutable triple of id, name and head image URL, set in the constructor and read through
 * getters; it does not extend BaseUserBean.
 */
package com.welmetro.dy.bean;

public class UserBean {

    private String id;
    private String name;
    private String headUrl;

    public UserBean(String id, String name, String headUrl) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
