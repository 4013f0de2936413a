/*
 * Keeps each user's place search history as JSON rows tagged with user_id. Querying sets each
 * bean's id from its row _id, which deleteEntity later needs to remove that row.
 */
package com.welmetro.dy.dao;

import android.content.ContentValues;
import android.content.Context;

import com.welmetro.dy.bean.PoiAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索历史
 */
public class PoiDaoUtis {

    private DBHelper dbHelper;

    public PoiDaoUtis(Context context) {
        dbHelper = new DBHelper(context);
    }

    public void insertEntity(PoiAddressBean bean) {
        ContentValues values = new ContentValues();
        values.put("user_id", bean.getUserId());
        dbHelper.insert(DBHelper.TABLE_POI, values, bean);
    }

    public void deleteEntity(PoiAddressBean bean) {
        // Matches by row _id, so the bean must carry the id that queryEntityByQueryBuilder set;
        // any other id value deletes whatever row has that _id, or nothing.
        dbHelper.getWritableDatabase().delete(DBHelper.TABLE_POI, "_id = ?", new String[]{String.valueOf(bean.getId())});
    }

    /**
     * 某个用户的搜索历史，带上各行ID以便删除
     */
    public List<PoiAddressBean> queryEntityByQueryBuilder(String userId) {
        // Row ids are collected because the stored JSON does not carry them.
        List<Long> ids = new ArrayList<>();
        List<PoiAddressBean> list = dbHelper.query(DBHelper.TABLE_POI, "user_id = ?", new String[]{userId}, PoiAddressBean.class, ids);
        for (int i = 0; i < list.size(); i++) {
            // ids and list share indexes: if the rows have _id 3 and 7, the first bean gets id 3
            // and the second id 7.
            list.get(i).setId(ids.get(i));
        }
        return list;
    }
}
