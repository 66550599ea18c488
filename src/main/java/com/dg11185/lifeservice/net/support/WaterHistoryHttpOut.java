/*
 * Converts the "datas" array of a water-history reply into WaterBill objects, one per element, in
 * array order.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.WaterBill;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterHistoryHttpOut extends HttpOut {
    public List<WaterBill> billList;

    @Override
    public void parseData(JSONObject json) throws JSONException {
        JSONArray jsonArr = json.optJSONArray("datas");
        // Rebuilt on each call, so repeated parses replace the list.
        billList = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject obj = jsonArr.optJSONObject(i);
            // Unlike gas bills, water records carry lastReadDate and useType and have no price or
            // arrears fields; every value stays a string, empty when missing.
            WaterBill w = new WaterBill();
            w.lastRead = obj.optString("lastRead");
            w.lastReadDate = obj.optString("lastReadDate");
            w.thisRead = obj.optString("thisRead");
            w.thisReadDate = obj.optString("thisReadDate");
            w.address = obj.optString("address");
            w.useAngle = obj.optString("useAngle");
            w.thisAmount = obj.optString("thisAmount");
            w.useType = obj.optString("useType");
            billList.add(w);
        }
    }
}
