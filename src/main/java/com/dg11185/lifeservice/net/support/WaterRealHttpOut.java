/*
 * Reads the current water bill from the first element of "datas", mapping the same keys as the
 * water-history parser.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.WaterBill;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterRealHttpOut extends HttpOut {
    /**
     * Left null when "datas" is empty, so readers should check it before use.
     */
    public WaterBill waterBill;

    @Override
    public void parseData(JSONObject json) throws JSONException {
        JSONArray jsonArr = json.optJSONArray("datas");
        // Elements beyond index 0 are ignored; for example, a two-record array gives only the
        // first bill.
        if (jsonArr.length() > 0) {
            JSONObject obj = jsonArr.optJSONObject(0);
            waterBill = new WaterBill();
            waterBill.lastRead = obj.optString("lastRead");
            waterBill.lastReadDate = obj.optString("lastReadDate");
            waterBill.thisRead = obj.optString("thisRead");
            waterBill.thisReadDate = obj.optString("thisReadDate");
            waterBill.address = obj.optString("address");
            waterBill.useAngle = obj.optString("useAngle");
            waterBill.thisAmount = obj.optString("thisAmount");
            waterBill.useType = obj.optString("useType");
        }
    }
}
