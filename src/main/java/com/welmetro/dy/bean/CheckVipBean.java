/*
 * Read-only membership flag plus an expiry time, stored as a long so millisecond values fit
 * without overflow.
 */
package com.welmetro.dy.bean;

/**
 * 会员状态，endDate 为到期时间(毫秒)
 */
public class CheckVipBean {

    private boolean enable;
    private long endDate;

    public boolean isEnable() {
        return enable;
    }

    public long getEndDate() {
        return endDate;
    }
}
