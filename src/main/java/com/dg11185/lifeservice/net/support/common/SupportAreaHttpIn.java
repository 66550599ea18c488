/*
 * Builds the parameterless request for supported areas and parses the reply into a
 * SupportAreaHttpOut.
 */
package com.dg11185.lifeservice.net.support.common;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取全部覆盖地区列表接口
 */
public class SupportAreaHttpIn extends HttpIn<SupportAreaHttpOut> {
    private static final String METHOD_NAME = "commons/area/getSupportArea";

    public SupportAreaHttpIn(){
        setMethodName(METHOD_NAME);
    }
    @Override
    protected SupportAreaHttpOut parseData(JSONObject json) throws JSONException {
        SupportAreaHttpOut out = new SupportAreaHttpOut();
        out.parseData(json);
        return out;
    }


}
