/*
 * Holds the status from the edit-car reply; parseData reads it from the reply object.
 */
package com.dg11185.lifeservice.net.support.car;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改车辆HTTP响应
 */
public class CarEditHttpOut extends HttpOut {
    private String status;

    public String getStatus() {
        return status;
    }

    @Override
    public void parseData(JSONObject jobj) throws JSONException {
        // A missing key gives an empty string; getStatus returns null until parseData has run.
        status = jobj.optString("status");
    }
}
