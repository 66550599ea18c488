/*
 * Turns the all-areas reply into a list of Area records, one per entry of datas. It copies id,
 * name, code and coordinates, and checks no status field.
 */
package com.dg11185.lifeservice.net.support.common;

import com.dg11185.lifeservice.db.bean.Area;
import com.dg11185.lifeservice.net.HttpOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有覆盖地区列表返回参数
 */
public class AllAreaHttpOut extends HttpOut {

    public List<Area> areaList;
    @Override
    public void parseData(JSONObject json) throws JSONException {
        JSONArray datas = json.optJSONArray("datas");
        // A new list is made on every call, so parsing twice does not accumulate entries.
        areaList = new ArrayList<>();
        for (int i = 0; i < datas.length(); i++) {
            JSONObject jsonData = datas.optJSONObject(i);
            Area cityInfo = new Area();
            // optInt yields 0 and optDouble yields NaN when a key is missing, so absent values
            // arrive as those defaults.
            cityInfo.id = jsonData.optInt("areaNum");
            cityInfo.name = jsonData.optString("areaName");
            cityInfo.code = jsonData.optString("areaCode");
            cityInfo.lat = jsonData.optDouble("latitude");
            cityInfo.lng = jsonData.optDouble("longitude");
            areaList.add(cityInfo);
        }
    }
}
