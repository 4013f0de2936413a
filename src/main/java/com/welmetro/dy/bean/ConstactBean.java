/*
 * Holds one contact whose name is the text the indexable list library indexes by; the library
 * writes both that name and a pinyin string back through the setters.
 */
package com.welmetro.dy.bean;

import me.yokeyword.indexablerv.IndexableEntity;

public class ConstactBean implements IndexableEntity {
    private int id;
    private String name;
    private String pinyin;

    /**
     * Supplies name as the index text, so a null name gives the library nothing to sort or group
     * by.
     */
    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
