/*
 * Read-only map marker data for one user: an id and an avatar for display, and latitude and
 * longitude as doubles for placement.
 */
package com.welmetro.dy.bean;

/**
 * 地图上的附近用户
 */
public class MeetUserBean {

    private String userid;
    private String avatar;
    private double latitude;
    private double longitude;

    public String getUserid() {
        return userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
