/*
 * A flat, mutable record for one stored notice. It extends the shared profile fields with the
 * signed-in user id, sender id, nickname and avatar, message text and id, a time, a distance,
 * coordinates, and match and action codes. Every field has a setter, so an instance can be built
 * up one field at a time.
 */
package com.welmetro.dy.bean;

/**
 * 本地保存的通知消息(钉呀通知、会面通知、系统通知)
 */
public class DingDataBean extends BaseUserBean {

    /**
     * loginuserid is kept apart from the inherited userid and from fromuserId, so one record can
     * hold three different user ids at once.
     */
    private String loginuserid;
    private String fromuserId;
    private String fromnickName;
    private String fromavatar;
    private String bodyText;
    private String messageid;
    /**
     * time is a long; this class does not fix its unit, so use the same unit as whatever code
     * fills it.
     */
    private long time;
    /**
     * distance is a String rather than a number, so it arrives ready to show but needs parsing
     * before it can be compared or sorted numerically.
     */
    private String distance;
    private double latitude;
    private double longitude;
    /**
     * match and action are int codes copied as-is; DingUserBean.TagUserBean documents action
     * values 101, 102 and 103 for a field of the same name.
     */
    private int match;
    private int action;

    public String getLoginuserid() {
        return loginuserid;
    }

    public void setLoginuserid(String loginuserid) {
        this.loginuserid = loginuserid;
    }

    public String getFromuserId() {
        return fromuserId;
    }

    public void setFromuserId(String fromuserId) {
        this.fromuserId = fromuserId;
    }

    public String getFromnickName() {
        return fromnickName;
    }

    public void setFromnickName(String fromnickName) {
        this.fromnickName = fromnickName;
    }

    public String getFromavatar() {
        return fromavatar;
    }

    public void setFromavatar(String fromavatar) {
        this.fromavatar = fromavatar;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMatch() {
        return match;
    }

    public void setMatch(int match) {
        this.match = match;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
