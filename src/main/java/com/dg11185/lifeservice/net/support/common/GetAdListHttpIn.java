/*
 * Builds the request for the ad list at a single fixed placement and parses the reply into a
 * GetAdListHttpOut.
 */
package com.dg11185.lifeservice.net.support.common;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdListHttpIn extends HttpIn<GetAdListHttpOut> {
    private static final String METHOD_NAME = "commons/ad/getAdList";

    public GetAdListHttpIn() {
        setMethodName(METHOD_NAME);
        // The placement code is constant, so every instance asks for the same ads.
        addData("adPlaceCode", "index_top", true);
    }
    @Override
    protected GetAdListHttpOut parseData(JSONObject json) throws JSONException {
        GetAdListHttpOut out = new GetAdListHttpOut();
        out.parseData(json);
        return out;
    }


}
