/*
 * The outer class only groups nested types. ContentBean is one sign-up on a wish, holding its
 * time, a memo, an int status and the joining user's age, avatar, nickname and sex.
 */
package com.welmetro.dy.bean;

/**
 * 心愿报名列表分页
 */
public class SignJoinUserBean {

    public static class ContentBean {

        private long createTime;
        private String memo;
        /**
         * status is an int code whose values are not defined in this class.
         */
        private int status;
        /**
         * joinUser is an object reference that stays null if never filled, so check it before
         * reading the joining user's fields.
         */
        private JoinUserBean joinUser;

        public long getCreateTime() {
            return createTime;
        }

        public String getMemo() {
            return memo;
        }

        public int getStatus() {
            return status;
        }

        public JoinUserBean getJoinUser() {
            return joinUser;
        }

        public static class JoinUserBean {

            private int age;
            private String avatar;
            private String nickname;
            private int sex;

            public int getAge() {
                return age;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getSex() {
                return sex;
            }
        }
    }
}
