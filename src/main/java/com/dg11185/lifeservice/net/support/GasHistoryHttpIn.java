/*
 * Requests gas payment history and hands the reply JSON to a new GasHistoryHttpOut, which turns it
 * into a list of GasBill records.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

//查询燃气缴费历史记录接口
public class GasHistoryHttpIn extends HttpIn<GasHistoryHttpOut> {
    private static final String METHOD_NAME = "services/gas/getHistory";

    public GasHistoryHttpIn() {
        super();
        setMethodName(METHOD_NAME);
    }

    @Override
    protected GasHistoryHttpOut parseData(JSONObject jsonObject) throws JSONException {
        // No type tag is passed here, since the path is fixed to gas.
        GasHistoryHttpOut out = new GasHistoryHttpOut();
        out.parseData(jsonObject);
        return out;
    }
}
