/*
 * Requests water usage history and hands the reply to a new WaterHistoryHttpOut, which turns it
 * into a list of WaterBill records.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterHistoryHttpIn extends HttpIn<WaterHistoryHttpOut> {
    private static final String METHOD_NAME = "services/water/getHistory";

    public WaterHistoryHttpIn() {
        super();
        setMethodName(METHOD_NAME);
    }

    @Override
    protected WaterHistoryHttpOut parseData(JSONObject jsonObject) throws JSONException {
        // A fresh result per reply, with no type tag since the path is fixed to water.
        WaterHistoryHttpOut out = new WaterHistoryHttpOut();
        out.parseData(jsonObject);
        return out;
    }
}
