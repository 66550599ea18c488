/*
 * Builds the parameterless request for every area and parses the reply into an AllAreaHttpOut.
 */
package com.dg11185.lifeservice.net.support.common;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class AllAreaHttpIn extends HttpIn<AllAreaHttpOut> {
    private static final String METHOD_NAME = "commons/area/getAll";

    public AllAreaHttpIn(){
        setMethodName(METHOD_NAME);
    }

    @Override
    protected AllAreaHttpOut parseData(JSONObject json) throws JSONException {
        AllAreaHttpOut out = new AllAreaHttpOut();
        out.parseData(json);
        return out;
    }
}
