/*
 * Reads area rows from tb_city in the asset database through a lazily created singleton. Area ids
 * encode the hierarchy in their digits: a multiple of 10000 is a province, a multiple of 100 is a
 * city, and id/10000 and id/100 give the province and city prefixes. Every query opens a handle
 * into the shared db field, maps each row with buildData, then closes the cursor and handle before
 * returning, so db holds a live handle only during a call.
 */
package com.dg11185.lifeservice.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dg11185.lifeservice.db.BaseDatabase;
import com.dg11185.lifeservice.db.bean.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据表数据操作类
 */
public class AreaDao {

    private static final String TABLE_NAME = "tb_city";
    private BaseDatabase db_helper;
    private SQLiteDatabase db;

    private static AreaDao instance;

    private AreaDao() {
        db_helper = BaseDatabase.getInstance();
    }

    public static AreaDao getInstance() {
        if(instance == null) {
            instance = new AreaDao();
        }
        return instance;
    }

    /**
     * Opening a writable handle once makes the asset helper create or upgrade the database file
     * before any query needs it; the handle is closed straight away.
     */
    public void init() {
        db = db_helper.getWritableDatabase();
        db.close();
    }

    // 获取已开通服务的城市
    public List<Area> getLicenseArea() {
        db = db_helper.getReadableDatabase();

        // Only areas with a non-null license column are returned, sorted by that string ascending
        // rather than by id.
        Cursor cursor = db.query(TABLE_NAME, null, "license is not null", null, null, null, "license ASC");

        List<Area> dataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            dataList.add(buildData(cursor));
        }
        cursor.close();
        db.close();

        return dataList;
    }

    // 根据id查找地区
    public Area getArea(int id) {
        db = db_helper.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);

        Area area = null;
        // Returns null when no row matches, so callers must check.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            area = buildData(cursor);
        }
        cursor.close();
        db.close();

        return area;
    }

    // 获取全部省份
    public List<Area> getProvinces() {
        db = db_helper.getReadableDatabase();

        // Matches ids whose last four digits are zero. For example, 120000 is kept but 120100 is
        // not.
        Cursor cursor = db.query(TABLE_NAME, null, "id%10000=0", null, null, null, "id ASC");

        List<Area> dataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            dataList.add(buildData(cursor));
        }
        cursor.close();
        db.close();

        return dataList;
    }

    // 根据省份id获取全部市级地区（id末两位为“00”的是市级）
    // 如果includeProvinces为true，则返回的地区列表中含有省份，反之则不含有
    public List<Area> getCities(int id, boolean includeProvinces) {
        // Integer division drops the lower digits, so a city id such as 120100 also yields
        // province 12. The value is concatenated into the SQL text rather than bound.
        String provinceId = String.valueOf(id / 10000);
        db = db_helper.getReadableDatabase();

        Cursor cursor;
        if (includeProvinces) {// 包含省份
            cursor = db.rawQuery("SELECT * FROM "
                            + TABLE_NAME
                            + " where id%100=0"
                            + " and id/10000=" + provinceId
                            + " order by id ASC"
                    , null);
        } else {// 不包含省份
            // The extra id%10000>0 excludes the province row itself. For province 12, 120000 is
            // dropped and 120100 and 120200 remain.
            cursor = db.rawQuery("SELECT * FROM "
                            + TABLE_NAME
                            + " where id%100=0 and id%10000>0"
                            + " and id/10000=" + provinceId
                            + " order by id ASC"
                    , null);
        }

        List<Area> dataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            dataList.add(buildData(cursor));
        }
        cursor.close();
        db.close();

        return dataList;
    }

    // 根据市级地区获取其下的区县级地区
    public List<Area> getCounties(int id) {
        // For 120100 the prefix is 1201, matching 120100 through 120199, so the city's own row
        // comes first in the ascending result, followed by its counties.
        String provinceId = String.valueOf(id / 100);
        db = db_helper.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, null, "id/100=?", new String[]{provinceId}, null, null, "id ASC");

        List<Area> dataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            dataList.add(buildData(cursor));
        }
        cursor.close();
        db.close();

        return dataList;
    }

    private Area buildData(Cursor cursor) {
        Area bean = new Area();
        bean.id = cursor.getInt(cursor.getColumnIndex("id")); // id
        bean.name = cursor.getString(cursor.getColumnIndex("name")); // 名称
        bean.code = cursor.getString(cursor.getColumnIndex("code")); // 编码
        bean.lat = cursor.getDouble(cursor.getColumnIndex("latitude")); // 纬度
        bean.lng = cursor.getDouble(cursor.getColumnIndex("longitude")); // 经度
        bean.license = cursor.getString(cursor.getColumnIndex("license")); // 已开通的服务

        return bean;
    }
}
