/*
 * Holds a balance, kept as a string, and a list of wish categories, each just a name. There are
 * getters and no setters.
 */
package com.welmetro.dy.bean;

import java.util.List;

/**
 * 心愿分类与余额
 */
public class XyTypeBean {

    private String balance;
    private List<TypeListBean> typeList;

    public String getBalance() {
        return balance;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public static class TypeListBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
