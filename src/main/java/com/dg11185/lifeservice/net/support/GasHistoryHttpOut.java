/*
 * Converts the "datas" array of a gas-history reply into GasBill objects, one per element, keeping
 * every field as the string the server sent.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.GasBill;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GasHistoryHttpOut extends HttpOut {
    public List<GasBill> billList;

    @Override
    public void parseData(JSONObject json) throws JSONException {
        JSONArray jsonArr = json.optJSONArray("datas");
        // Rebuilt on each call, so a second parse replaces the earlier list rather than appending
        // to it.
        billList = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject obj = jsonArr.optJSONObject(i);
            // Readings, prices and amounts stay strings via optString, so a missing key becomes an
            // empty string and any numeric parsing is left to whoever reads the bill.
            GasBill gasBill = new GasBill();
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
            billList.add(gasBill);
        }
    }
}
