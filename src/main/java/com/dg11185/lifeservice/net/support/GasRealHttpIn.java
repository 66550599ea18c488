/*
 * Requests the current gas bill and hands the reply to a new GasRealHttpOut, which keeps only the
 * first record.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class GasRealHttpIn extends HttpIn<GasRealHttpOut> {
    private static final String METHOD_NAME = "services/gas/getRealTime";

    public GasRealHttpIn() {
        super();
        setMethodName(METHOD_NAME);
    }

    @Override
    protected GasRealHttpOut parseData(JSONObject jsonObject) throws JSONException {
        // A fresh result object is created for each reply.
        GasRealHttpOut out = new GasRealHttpOut();
        out.parseData(jsonObject);
        return out;
    }
}
