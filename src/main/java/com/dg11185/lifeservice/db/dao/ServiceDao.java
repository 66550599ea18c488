/*
 * Writes and reads tb_service through a lazily created singleton on top of Database. Each public
 * method opens its own handle into the shared db field and closes it before returning. insertValue
 * expects the handle to be open already. Rows are keyed by id, and an insert with an existing id
 * replaces the row. Reads return services in id order, mapped field by field through buildData.
 */
package com.dg11185.lifeservice.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dg11185.lifeservice.db.Database;
import com.dg11185.lifeservice.db.bean.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务数据表数据操作类
 */

public class ServiceDao {

    private static final String TABLE_NAME = "tb_service";
    private Database db_helper;
    private SQLiteDatabase db;

    private static ServiceDao instance;

    private ServiceDao() {
        db_helper = Database.getInstance();
    }

    public static ServiceDao getInstance() {
        if (instance == null) {
            instance = new ServiceDao();
        }
        return instance;
    }

    /**
     * A single writable handle covers the whole list, and each item is written through
     * insertValue.
     */
    public void insertAdData(List<Service> dataList) {
        db = db_helper.getWritableDatabase();
        for (Service item : dataList) {
            insertValue(item);
        }
        db.close();
    }

    private void insertValue(Service item) {
        ContentValues cv = new ContentValues();

        cv.put("id", item.id);
        cv.put("name", item.name);
        cv.put("draw_id_on", item.drawableEnableId);
        cv.put("draw_id_off", item.drawableDisableId);
        cv.put("status_id", item.status);

        // Replacing on conflict means reinserting a service id overwrites its name, icons and
        // status.
        db.insertWithOnConflict(TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Service> getAll() {
        db = db_helper.getReadableDatabase();

        // Results are ordered by id ascending, and an empty table yields an empty list rather than
        // null.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "id ASC");

        List<Service> dataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            dataList.add(buildData(cursor));
        }
        cursor.close();
        db.close();

        return dataList;
    }

    private Service buildData(Cursor cursor) {
        Service bean = new Service();

        bean.id = cursor.getInt(cursor.getColumnIndex("id")); // id
        bean.name = cursor.getString(cursor.getColumnIndex("name"));
        bean.drawableDisableId = cursor.getInt(cursor.getColumnIndex("draw_id_off"));
        bean.drawableEnableId = cursor.getInt(cursor.getColumnIndex("draw_id_on"));
        bean.status = cursor.getInt(cursor.getColumnIndex("status_id"));

        return bean;
    }
}
