/*
 * Read-only sex code and min/max pairs for age, height and weight, used as the base class of both
 * label beans. Every field is a primitive int, so a value that is never set reads as 0.
 */
package com.welmetro.dy.bean;

import java.io.Serializable;

/**
 * 性别及年龄、身高、体重范围
 */
public class ProfileBean implements Serializable {

    private int sex;
    private int ageMin;
    private int ageMax;
    private int heightMin;
    private int heightMax;
    private int weightMin;
    private int weightMax;

    public int getSex() {
        return sex;
    }

    public int getAgeMin() {
        return ageMin;
    }

    public int getAgeMax() {
        return ageMax;
    }

    public int getHeightMin() {
        return heightMin;
    }

    public int getHeightMax() {
        return heightMax;
    }

    public int getWeightMin() {
        return weightMin;
    }

    public int getWeightMax() {
        return weightMax;
    }
}
