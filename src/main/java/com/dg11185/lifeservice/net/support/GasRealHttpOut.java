/*
 * Reads the current gas bill from the first element of the reply's "datas" array, using the same
 * field keys as the history parser.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.GasBill;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GasRealHttpOut extends HttpOut {
    /**
     * Assigned only when a record exists and left null for an empty array, so callers must check
     * it before use.
     */
    public GasBill gasBill;

    @Override
    public void parseData(JSONObject json) throws JSONException {
        JSONArray jsonArr = json.optJSONArray("datas");
        // Only index 0 is read and later elements are ignored; for example, a three-element array
        // yields the bill from the first.
        if (jsonArr.length() > 0) {
            JSONObject obj = jsonArr.optJSONObject(0);
            gasBill = new GasBill();
            gasBill.lastRead = obj.optString("lastRead");
            gasBill.thisRead = obj.optString("thisRead");
            gasBill.thisReadDate = obj.optString("thisReadDate");
            gasBill.payDate = obj.optString("payDate");
            gasBill.address = obj.optString("address");
            gasBill.useAngle = obj.optString("useAngle");
            gasBill.unitPrice = obj.optString("unitPrice");
            gasBill.thisAmount = obj.optString("thisAmount");
            gasBill.hisArrears = obj.optString("hisArrears");
            gasBill.delayAmount = obj.optString("delayAmount");
            gasBill.totalAmount = obj.optString("totalAmount");
        }
    }
}
