/*
 * Extends the shared profile fields with the signed-in account's token, mobile, device alias,
 * imUid and imPwd, wx and zfb values with their names, a disturb start and end time, eight boolean
 * flags and a nested VipBean. None of these added fields has a setter; only the inherited profile
 * fields can be changed.
 */
package com.welmetro.dy.bean;

/**
 * 登录用户信息
 */
public class UserInfoBean extends BaseUserBean {

    private String token;
    private String title;
    private String mobile;
    private String deviceAlias;
    private String imUid;
    private String imPwd;
    private String wx;
    private String wxname;
    private String zfb;
    private String zfbname;
    /**
     * The disturb times are Strings, so their format comes from outside and comparing them with a
     * clock needs parsing.
     */
    private String disturbStartTime;
    private String disturbEndTime;
    private boolean isVip;
    private boolean isReal;
    private boolean isPrivate;
    private boolean isDisturb;
    private boolean isLabel;
    private boolean isMeet;
    private boolean isSeting;
    /**
     * isHide is read through isHide(), unlike the other flags, whose getters repeat the prefix as
     * isIsX.
     */
    private boolean isHide;
    /**
     * vip is a separate object that stays null when absent, so check getVip() before calling
     * getEndDate(); the isVip flag is stored on its own and is not derived from this object.
     */
    private VipBean vip;

    public String getToken() {
        return token;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public String getImUid() {
        return imUid;
    }

    public String getImPwd() {
        return imPwd;
    }

    public String getWx() {
        return wx;
    }

    public String getWxname() {
        return wxname;
    }

    public String getZfb() {
        return zfb;
    }

    public String getZfbname() {
        return zfbname;
    }

    public String getDisturbStartTime() {
        return disturbStartTime;
    }

    public String getDisturbEndTime() {
        return disturbEndTime;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public boolean isIsReal() {
        return isReal;
    }

    public boolean isIsPrivate() {
        return isPrivate;
    }

    public boolean isIsDisturb() {
        return isDisturb;
    }

    public boolean isIsLabel() {
        return isLabel;
    }

    public boolean isIsMeet() {
        return isMeet;
    }

    public boolean isIsSeting() {
        return isSeting;
    }

    public VipBean getVip() {
        return vip;
    }

    public boolean isHide() {
        return isHide;
    }

    public static class VipBean {

        /**
         * endDate is a long, the same type as CheckVipBean's endDate.
         */
        private long endDate;

        public long getEndDate() {
            return endDate;
        }
    }
}
