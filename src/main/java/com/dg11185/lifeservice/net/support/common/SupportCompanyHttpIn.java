/*
 * Builds the parameterless request for supported companies and hands the reply JSON to a new
 * SupportCompanyHttpOut.
 */
package com.dg11185.lifeservice.net.support.common;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportCompanyHttpIn extends HttpIn<SupportCompanyHttpOut> {
    private static final String METHOD_NAME = "commons/company/getSupport";

    public SupportCompanyHttpIn(){
        setMethodName(METHOD_NAME);
    }
    @Override
    protected SupportCompanyHttpOut parseData(JSONObject json) throws JSONException {
        SupportCompanyHttpOut out = new SupportCompanyHttpOut();
        out.parseData(json);
        return out;
    }


}
