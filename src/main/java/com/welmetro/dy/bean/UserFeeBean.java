/*
 * Read-only money summary: balance, fee and personal strings, withdrawal status, amount and type,
 * and a page of transaction lines, each with a title, an amount and a time. Amounts are Strings,
 * so they keep the exact text received and must be parsed before any arithmetic.
 */
package com.welmetro.dy.bean;

import java.util.List;

/**
 * 余额、手续费与收支明细
 */
public class UserFeeBean {

    private String money;
    private String fee;
    private String personal;
    private boolean withdrawStatus;
    private String withdrawMoney;
    /**
     * withdrawType is an int code whose values are not defined in this class.
     */
    private int withdrawType;
    /**
     * page and its content list are object references that stay null if absent, so reach the
     * entries through getPage() and then getContent(), checking each one for null.
     */
    private PageBean page;

    public String getMoney() {
        return money;
    }

    public String getFee() {
        return fee;
    }

    public String getPersonal() {
        return personal;
    }

    public boolean isWithdrawStatus() {
        return withdrawStatus;
    }

    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public int getWithdrawType() {
        return withdrawType;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {

            private String title;
            private String money;
            private long createTime;

            public String getTitle() {
                return title;
            }

            public String getMoney() {
                return money;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
