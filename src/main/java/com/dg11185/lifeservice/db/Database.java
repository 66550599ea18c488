/*
 * Creates and versions the app's own SQLite file "bill_service.db" as a lazily created singleton
 * helper. onCreate builds the service and binding tables. onUpgrade drops both and rebuilds them,
 * so every stored service and binding row is lost on any version change. The column names here
 * must match the keys that ServiceDao and BindDao put into ContentValues and read back from
 * cursors.
 */
package com.dg11185.lifeservice.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dg11185.lifeservice.MainApp;

public class Database extends SQLiteOpenHelper {

    private static Database instance;
    private static final String tb_service = "tb_service";
    private static final String tb_bind = "tb_bind";

    private Database() {
        super(MainApp.getContext(), "bill_service.db", null, 1);
    }

    public static Database getInstance() {
        if(instance == null) {
            instance = new Database();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        createTableService(db);
        createTableBind(db);
    }

    private void createTableService(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call onCreate after its drops, and keeps a repeated create
        // from failing on an existing table.
        String sqlString = "CREATE TABLE IF NOT EXISTS " + tb_service + "( " +
                "id INTEGER PRIMARY KEY, " +
                " name\t TEXT NOT NULL, " +
                " draw_id_on\t TEXT NOT NULL, " +
                " draw_id_off TEXT NOT NULL, " +
                " status_id\t TEXT NOT NULL)";

        db.execSQL(sqlString);
    }

    private void createTableBind(SQLiteDatabase db) {
        String sqlString = "CREATE TABLE IF NOT EXISTS " + tb_bind + "( " +
                "id INTEGER PRIMARY KEY, " +
                " type\t TEXT NOT NULL, " +
                " user_name\t TEXT NOT NULL, " +
                " user_code   TEXT NOT NULL, " +
                " area_id     INTEGER NOT NULL, " +
                " real_cmp_id    INTEGER NOT NULL, " +
                " real_cmp_name  TEXT NOT NULL, " +
                " history_cmp_id     INTEGER NOT NULL, " +
                " history_cmp_name   TEXT NOT NULL)";

        db.execSQL(sqlString);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除表
        db.execSQL("DROP TABLE IF EXISTS " + tb_service);
        // Both tables are dropped before onCreate runs, so the new schema starts empty whatever
        // oldVersion was. Data must be reloaded from elsewhere after a version bump.
        db.execSQL("DROP TABLE IF EXISTS " + tb_bind);
        // 创建表
        onCreate(db);
    }
}
