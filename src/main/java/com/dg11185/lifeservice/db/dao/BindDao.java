/*
 * Stores and reads the user's bindings in tb_bind through a lazily created singleton on top of
 * Database. Each public method opens a handle into the shared db field, does its work and closes
 * it. insertValue relies on the caller having opened db already. Inserts replace any row with the
 * same id, reads map rows back through buildData, and delete removes one id or every row.
 */
package com.dg11185.lifeservice.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dg11185.lifeservice.db.Database;
import com.dg11185.lifeservice.db.bean.Bind;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户绑定表数据操作类
 */

public class BindDao {

    private static final String TABLE_NAME = "tb_bind";
    private Database db_helper;
    private SQLiteDatabase db;

    private static BindDao instance;

    private BindDao() {
        db_helper = Database.getInstance();
    }

    public static BindDao getInstance() {
        if (instance == null) {
            instance = new BindDao();
        }
        return instance;
    }

    /**
     * Opens one writable handle for the whole list and then inserts item by item. An empty list
     * just opens and closes the database.
     */
    public void insertData(List<Bind> dataList) {
        db = db_helper.getWritableDatabase();
        for (Bind item : dataList) {
            insertValue(item);
        }
        db.close();
    }

    public void insertData(Bind item) {
        db = db_helper.getWritableDatabase();
        insertValue(item);
        db.close();
    }

    /**
     * Must be called only while db holds an open writable handle. The table declares every text
     * column NOT NULL, so null userName, userCode or company names conflict with the schema.
     */
    private void insertValue(Bind item) {
        ContentValues cv = new ContentValues();

        cv.put("id", item.id);
        cv.put("type", item.type);
        cv.put("user_name", item.userName);
        cv.put("user_code", item.userCode);
        cv.put("area_id", item.areaId);
        cv.put("real_cmp_id", item.realCompanyId);
        cv.put("real_cmp_name", item.realCompanyName);
        cv.put("history_cmp_id", item.historyCompanyId);
        cv.put("history_cmp_name", item.historyCompanyName);

        // CONFLICT_REPLACE makes inserting an existing id overwrite that row, so reinserting a
        // refreshed list updates it in place.
        db.insertWithOnConflict(TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Bind> getAllBind() {
        db = db_helper.getReadableDatabase();

        // Groups rows by stored type ascending, with the newest (highest) id first within each
        // type.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "type ASC, id DESC");

        List<Bind> dataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            dataList.add(buildData(cursor));
        }
        cursor.close();
        db.close();

        return dataList;
    }

    public Bind getBindById(int id) {
        db = db_helper.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, null, "id=?", new String[]{String.valueOf(id)}, null, null, "id ASC");

        List<Bind> dataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            dataList.add(buildData(cursor));
        }
        cursor.close();
        db.close();

        // id is the primary key, so at most one row matches; null means none.
        return dataList.size() > 0 ? dataList.get(0) : null;
    }

    /**
     * type is compared with the stored column, so pass the raw field value, not the result of
     * Bind.getType(). For example, pass 0 rather than 101.
     */
    public List<Bind> getBindByType(int type) {
        db = db_helper.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, null, "type=?", new String[]{String.valueOf(type)}, null, null, "id ASC");

        List<Bind> dataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            dataList.add(buildData(cursor));
        }
        cursor.close();
        db.close();

        return dataList;
    }

    private Bind buildData(Cursor cursor) {
        Bind bean = new Bind();

        bean.id = cursor.getInt(cursor.getColumnIndex("id")); // id
        bean.type = cursor.getInt(cursor.getColumnIndex("type")); // 缴费单位类型
        bean.userName = cursor.getString(cursor.getColumnIndex("user_name")); // 缴费人姓名
        bean.userCode = cursor.getString(cursor.getColumnIndex("user_code")); // 缴费人编码
        bean.areaId = cursor.getInt(cursor.getColumnIndex("area_id")); // 缴费单位地区id
        bean.realCompanyId = cursor.getInt(cursor.getColumnIndex("real_cmp_id")); // 缴费单位id
        bean.realCompanyName = cursor.getString(cursor.getColumnIndex("real_cmp_name")); // 缴费单位名称
        bean.historyCompanyId = cursor.getInt(cursor.getColumnIndex("history_cmp_id")); // 缴费单位id(历史)
        bean.historyCompanyName = cursor.getString(cursor.getColumnIndex("history_cmp_name")); // 缴费单位名称(历史)

        return bean;
    }

    public void delete(int id) {
        db = db_helper.getWritableDatabase();
        db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * With no where clause, every binding row is deleted.
     */
    public void delete() {
        db = db_helper.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
    }
}
