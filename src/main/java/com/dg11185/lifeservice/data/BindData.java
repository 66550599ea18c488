/*
 * Keeps, as a lazily created singleton, the time the binding table was last refreshed. The
 * constructor loads it from the private "preferences_bind" file under the key "update_time_bind",
 * defaulting to 0. isBindNeedUpdate compares it with the clock, and syncData stamps a new time
 * into both the field and the preferences.
 */
package com.dg11185.lifeservice.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dg11185.lifeservice.MainApp;

/**
 * 用户绑定缓存数据类
 */
public class BindData {

    private static BindData instance = null;
    private static final String PRE_NAME = "preferences_bind";
    public long updateTime; // 绑定表更新时间

    public static BindData getInstance() {
        if(instance == null) {
            instance = new BindData();
        }

        return instance;
    }

    private BindData() {
        SharedPreferences preferences = MainApp.getContext().getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        updateTime = preferences.getLong("update_time_bind", 0);
    }

    public boolean isBindNeedUpdate() {
        long now = System.currentTimeMillis();
        long lastUpdate = updateTime;
        long inv = now - lastUpdate;

        // The window is 604,800,000 ms (seven days), which fits in an int. A stored value of 0
        // (never synced) makes the gap equal to the current epoch time, so the first check always
        // reports that an update is needed.
        return inv > 1000 * 60 * 60 * 24 * 7;
    }

    public void syncData() {
        syncData(System.currentTimeMillis());
    }

    public void syncData(long millisTime) {
        SharedPreferences preferences = MainApp.getContext().getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The in-memory field is set first, so later isBindNeedUpdate calls see the new time
        // without rereading the preferences; apply() writes the file asynchronously.
        updateTime = millisTime;
        editor.putLong("update_time_bind", millisTime);
        editor.apply();
    }
}
