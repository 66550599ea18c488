/*
 * Gives lazily created singleton access to the prebuilt asset database "bill_service_base",
 * version 2, which AreaDao reads area rows from.
 */
package com.dg11185.lifeservice.db;

import com.dg11185.lifeservice.MainApp;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class BaseDatabase extends SQLiteAssetHelper {

    private static BaseDatabase instance;

    private BaseDatabase() {
        super(MainApp.getContext(), "bill_service_base", null, 2);
    }

    public static BaseDatabase getInstance() {
        if(instance == null) {
            instance = new BaseDatabase();
        }
        return instance;
    }
}
