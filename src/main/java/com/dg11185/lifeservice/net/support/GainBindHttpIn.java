/*
 * Requests the list of bound accounts and parses it into a GainBindHttpOut, tagging every Bind
 * with a type picked from the method name.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

//查询该账户下所有绑定的用户信息
public class GainBindHttpIn extends HttpIn<GainBindHttpOut> {
    private static final String METHOD_NAME = "";

    public GainBindHttpIn() {
        super();
        setMethodName(METHOD_NAME);
    }

    @Override
    protected GainBindHttpOut parseData(JSONObject jsonObject) throws JSONException {
        // The type depends on the name set at parse time: water getAccountList gives 0, electric
        // getAccountList gives 1, and any other name gives 2.
        int type;
        if (getMethodName().equals("services/water/getAccountList")) {
            type = 0;
        } else if (getMethodName().equals("services/electric/getAccountList")) {
            type = 1;
        } else  {
            type = 2;
        }
        GainBindHttpOut out = new GainBindHttpOut(type);
        out.parseData(jsonObject);
        return out;
    }
}
