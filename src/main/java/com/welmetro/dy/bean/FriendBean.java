/*
 * Holds one friend record: numeric and string user ids, nickname, avatar, title, pinyin and the
 * viewing user's id. Through the IndexableEntity methods the nickname is the text the indexable
 * list sorts and groups by, and the pinyin the library supplies lands in the same field that
 * getPinyin and setPinyin use, so both paths share one value. toString prints every field for
 * logging.
 */
package com.welmetro.dy.bean;

import me.yokeyword.indexablerv.IndexableEntity;

public class FriendBean implements IndexableEntity {

    /**
     * Boxed Long, so it stays null until set; getUid can then return null, and unboxing that into
     * a long throws.
     */
    private Long uid;
    private String nickname;
    private String avatar;
    private int id;
    private String title;
    private String userid;
    private String pinyin;
    private String myUserId;

    /**
     * Copies all eight values as given, with no checks, so nulls pass straight into the fields.
     */
    public FriendBean(Long uid, String nickname, String avatar, int id, String title, String userid, String pinyin, String myUserId) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.id = id;
        this.title = title;
        this.userid = userid;
        this.pinyin = pinyin;
        this.myUserId = myUserId;
    }

    /**
     * Leaves object fields null and id at 0 until the setters fill them.
     */
    public FriendBean() {

    }

    /**
     * 获取用于被 IndexableLayout 的 INDEX_NAME 索引(右侧边栏导航) 的内容.
     *
     * @return 可为空
     */
    @Override
    public String getFieldIndexBy() {
        return nickname;
    }

    /**
     * 给 IndexableLayout 设置索引字段
     *
     * @param indexField
     */
    @Override
    public void setFieldIndexBy(String indexField) {
        // Writes nickname itself, so getNickname and getFieldIndexBy always return the same value.
        this.nickname = indexField;
    }

    /**
     * 给 IndexableLayout 设置拼音
     *
     * @param pinyin
     */
    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    @Override
    public String toString() {
        return "FriendBean{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", userid='" + userid + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", myUserId='" + myUserId + '\'' +
                '}';
    }

    public Long getUid() {
        return uid;
    }

    /**
     * Primitive overload: the value is boxed into the Long field, so this one can never store
     * null; only the Long overload below can. A call with a null argument resolves to that Long
     * overload.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }
    public void setUid(Long uid) {
        this.uid = uid;
    }
}
