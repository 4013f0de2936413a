/*
 * Mutable record for one place-search history entry. It ties a name, an address and coordinates to
 * a user id, with a getter and setter for each field.
 */
package com.welmetro.dy.bean;

/**
 * 地点搜索历史
 */
public class PoiAddressBean {

    /**
     * id is a boxed Long, so it can be null until assigned, unlike the coordinate doubles, which
     * default to 0.0.
     */
    private Long id;
    private String userId;
    private String name;
    private String address;
    private double latitude;
    private double longitude;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
