/*
 * Caches the friend list as JSON rows in the friends table, with insert, delete-all and read-all
 * as the only operations.
 */
package com.welmetro.dy.dao;

import android.content.ContentValues;
import android.content.Context;

import com.welmetro.dy.bean.FriendBean;

import java.util.List;

/**
 * 好友列表缓存
 */
public class FriendsDaoUtis {

    private DBHelper dbHelper;

    public FriendsDaoUtis(Context context) {
        dbHelper = new DBHelper(context);
    }

    public void insertEntity(FriendBean bean) {
        // The values are empty, so only the JSON is stored and rows cannot be filtered by any
        // field.
        dbHelper.insert(DBHelper.TABLE_FRIENDS, new ContentValues(), bean);
    }

    public void deleteAll() {
        dbHelper.getWritableDatabase().delete(DBHelper.TABLE_FRIENDS, null, null);
    }

    public List<FriendBean> queryAllEntity() {
        // Returns every cached friend in insertion order, or an empty list if deleteAll ran last.
        return dbHelper.query(DBHelper.TABLE_FRIENDS, null, null, FriendBean.class, null);
    }
}
