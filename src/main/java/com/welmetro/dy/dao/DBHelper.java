/*
 * Opens one SQLite file with three tables. Each row stores an entity as JSON, plus plain text
 * columns that exist only for filtering. insert puts the JSON into the caller's values before
 * writing, and query reads rows back in _id order, decoding each one into the requested class. The
 * DAO classes each create their own helper and use these two methods, or the writable database
 * directly for deletes.
 */
package com.welmetro.dy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：每行保存实体的JSON，另存查询用的列
 */
public class DBHelper extends SQLiteOpenHelper {

    static final String TABLE_DING = "ding_data";
    static final String TABLE_FRIENDS = "friends";
    static final String TABLE_POI = "poi_address";
    /**
     * One shared Gson serves every helper instance, for both encoding in insert and decoding in
     * query.
     */
    private static final Gson gson = new Gson();

    public DBHelper(Context context) {
        // Passing the application context keeps the helper from holding an activity. The schema
        // version is fixed at 1.
        super(context.getApplicationContext(), "dy.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // login_user_id and from_user_id duplicate values from the JSON so they can be matched in
        // WHERE clauses.
        db.execSQL("CREATE TABLE " + TABLE_DING + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, login_user_id TEXT, from_user_id TEXT, json TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FRIENDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_POI + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 插入一行，values 为查询列，实体存为JSON
     */
    void insert(String table, ContentValues values, Object entity) {
        // This adds a json entry to the caller's ContentValues object, so the caller's values gain
        // that key as a side effect.
        values.put("json", gson.toJson(entity));
        getWritableDatabase().insert(table, null, values);
    }

    /**
     * 按条件查询(按插入顺序)，ids 不为空时依次放入各行的ID
     */
    <T> List<T> query(String table, String selection, String[] args, Class<T> cls, List<Long> ids) {
        List<T> list = new ArrayList<>();
        // Only _id and json are read, at cursor indexes 0 and 1. Ordering by _id gives insertion
        // order, and a null selection returns every row.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"_id", "json"}, selection, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                if (ids != null) {
                    // ids grows in step with list, so ids.get(i) is the row id of list.get(i).
                    ids.add(cursor.getLong(0));
                }
                // A row whose json is malformed makes Gson throw here; the finally block still
                // closes the cursor.
                list.add(gson.fromJson(cursor.getString(1), cls));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
