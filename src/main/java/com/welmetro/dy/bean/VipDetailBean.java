package com.welmetro.dy.bean;

import java.util.List;

/**
 * Holds one membership plan as plain fields: a name and id, a list of resource entries, and for
 * each of three payment channels (iOS, Apple Pay, Android) a price string, a discount price
 * string, a discount end time stored as a long, and a flag saying whether that discount has ended.
 * Every setter stores its value as is and every getter returns it unchanged. The flag and the end
 * time are stored independently, and nothing here compares the time with the clock or keeps the
 * two consistent.
 */
public class VipDetailBean {

    /**
     * Prices are kept as strings, so any arithmetic or comparison on them needs parsing by the
     * caller.
     */
    private String iosDiscountPrice;
    /**
     * End times are raw longs; their unit and epoch are not defined by this class, and they stay 0
     * until set.
     */
    private long applePayDiscountEndDate;
    private String applePayPrice;
    private String applePayDiscountPrice;
    /**
     * Boolean fields default to false, so an unset flag reads as the discount not having ended.
     */
    private boolean applePayDiscountIsEnd;
    private boolean androidDiscountIsEnd;
    private long androidDiscountEndDate;
    private long iosDiscountEndDate;
    private String androidPrice;
    private boolean iosDiscountIsEnd;
    private String iosPrice;
    private String androidDiscountPrice;
    private String name;
    private int id;
    /**
     * Null until setResList is called; getResList then returns null, not an empty list.
     */
    private List<ResListBean> resList;

    public long getApplePayDiscountEndDate() {
        return applePayDiscountEndDate;
    }

    public void setApplePayDiscountEndDate(long applePayDiscountEndDate) {
        this.applePayDiscountEndDate = applePayDiscountEndDate;
    }

    public String getApplePayPrice() {
        return applePayPrice;
    }

    public void setApplePayPrice(String applePayPrice) {
        this.applePayPrice = applePayPrice;
    }

    public String getIosDiscountPrice() {
        return iosDiscountPrice;
    }

    public void setIosDiscountPrice(String iosDiscountPrice) {
        this.iosDiscountPrice = iosDiscountPrice;
    }

    /**
     * Uses the is prefix for a boolean, so JavaBeans-style tools see the property as
     * applePayDiscountIsEnd.
     */
    public boolean isApplePayDiscountIsEnd() {
        return applePayDiscountIsEnd;
    }

    public void setApplePayDiscountIsEnd(boolean applePayDiscountIsEnd) {
        this.applePayDiscountIsEnd = applePayDiscountIsEnd;
    }

    public boolean isAndroidDiscountIsEnd() {
        return androidDiscountIsEnd;
    }

    public void setAndroidDiscountIsEnd(boolean androidDiscountIsEnd) {
        this.androidDiscountIsEnd = androidDiscountIsEnd;
    }

    public String getAndroidPrice() {
        return androidPrice;
    }

    public void setAndroidPrice(String androidPrice) {
        this.androidPrice = androidPrice;
    }

    public String getAndroidDiscountPrice() {
        return androidDiscountPrice;
    }

    public void setAndroidDiscountPrice(String androidDiscountPrice) {
        this.androidDiscountPrice = androidDiscountPrice;
    }

    public String getApplePayDiscountPrice() {
        return applePayDiscountPrice;
    }

    public void setApplePayDiscountPrice(String applePayDiscountPrice) {
        this.applePayDiscountPrice = applePayDiscountPrice;
    }

    public String getIosPrice() {
        return iosPrice;
    }

    public void setIosPrice(String iosPrice) {
        this.iosPrice = iosPrice;
    }

    public boolean isIosDiscountIsEnd() {
        return iosDiscountIsEnd;
    }

    public void setIosDiscountIsEnd(boolean iosDiscountIsEnd) {
        this.iosDiscountIsEnd = iosDiscountIsEnd;
    }

    public long getAndroidDiscountEndDate() {
        return androidDiscountEndDate;
    }

    public void setAndroidDiscountEndDate(long androidDiscountEndDate) {
        this.androidDiscountEndDate = androidDiscountEndDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getIosDiscountEndDate() {
        return iosDiscountEndDate;
    }

    public void setIosDiscountEndDate(long iosDiscountEndDate) {
        this.iosDiscountEndDate = iosDiscountEndDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ResListBean> getResList() {
        return resList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getResList.
     */
    public void setResList(List<ResListBean> resList) {
        this.resList = resList;
    }

    /**
     * One resource entry with an int top value, an int id and a url string; the ints read 0 and
     * the url null until set.
     */
    public static class ResListBean {

        private int top;
        private int id;
        private String url;

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
