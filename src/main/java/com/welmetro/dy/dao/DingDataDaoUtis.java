/*
 * Stores and reads notification records keyed by receiving user and sending account. Each bean is
 * kept as JSON in the ding table, with those two ids copied into indexed text columns.
 */
package com.welmetro.dy.dao;

import android.content.ContentValues;
import android.content.Context;

import com.welmetro.dy.bean.DingDataBean;

import java.util.List;

/**
 * 钉呀通知、会面通知、系统通知的本地记录
 */
public class DingDataDaoUtis {

    private DBHelper dbHelper;

    public DingDataDaoUtis(Context context) {
        dbHelper = new DBHelper(context);
    }

    public void insertEntity(DingDataBean bean) {
        ContentValues values = new ContentValues();
        // These ids are copied out so queryEntityByQueryBuilder can filter with SQL instead of
        // decoding every row.
        values.put("login_user_id", bean.getLoginuserid());
        values.put("from_user_id", bean.getFromuserId());
        dbHelper.insert(DBHelper.TABLE_DING, values, bean);
    }

    /**
     * 当前登录用户收到的某个通知账号的消息
     */
    public List<DingDataBean> queryEntityByQueryBuilder(String loginUserId, String fromUserId) {
        // Both arguments are bound as strings in the WHERE clause. Results come back oldest first,
        // and row ids are not collected.
        return dbHelper.query(DBHelper.TABLE_DING, "login_user_id = ? AND from_user_id = ?",
                new String[]{loginUserId, fromUserId}, DingDataBean.class, null);
    }
}
