/*
 * The outer class has no fields of its own and only groups nested types. ListsBean is one feed
 * entry with snake_case fields for the message, author, date, type, link preview and picture
 * lists, plus nested lists of liking users and comments.
 */
package com.welmetro.dy.bean;

import java.util.List;

/**
 * 朋友圈示例数据
 */
public class FriendCircleBean {

    public static class ListsBean {

        private String message_id;
        private String user_id;
        private String user_name;
        private String photo;
        private String message;
        /**
         * create_date and type are Strings, not a timestamp or an int code, so sorting or
         * branching on them needs parsing first.
         */
        private String create_date;
        private String type;
        private String link_url;
        private String link_name;
        private String link_image;
        /**
         * small_pics and big_pics are separate lists and nothing here ties them together, so code
         * that pairs a small and a big picture by index must check both sizes.
         */
        private List<String> small_pics;
        private List<String> big_pics;
        /**
         * Both nested lists are object references that stay null if never filled, so check them
         * before iterating.
         */
        private List<LikeUsersBean> like_users;
        private List<CommentsBean> comments;

        public String getMessage_id() {
            return message_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getMessage() {
            return message;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getType() {
            return type;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getLink_name() {
            return link_name;
        }

        public String getLink_image() {
            return link_image;
        }

        public List<String> getSmall_pics() {
            return small_pics;
        }

        public List<String> getBig_pics() {
            return big_pics;
        }

        public List<LikeUsersBean> getLike_users() {
            return like_users;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        /**
         * One liking user with an id, a name and a photo, each of which can be set.
         */
        public static class LikeUsersBean {

            private String id;
            private String name;
            private String photo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }

        /**
         * CommentsBean declares no fields, so a comments list of these carries only an element
         * count and no content.
         */
        public static class CommentsBean {
        }
    }
}
