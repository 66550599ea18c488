/*
 * Requests the current water bill and hands the reply to a new WaterRealHttpOut, which keeps only
 * the first record.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterRealHttpIn extends HttpIn<WaterRealHttpOut> {
    private static final String METHOD_NAME = "services/water/getRealTime";

    public WaterRealHttpIn() {
        super();
        setMethodName(METHOD_NAME);
    }

    @Override
    protected WaterRealHttpOut parseData(JSONObject jsonObject) throws JSONException {
        // Each reply gets its own result object.
        WaterRealHttpOut out = new WaterRealHttpOut();
        out.parseData(jsonObject);
        return out;
    }
}
