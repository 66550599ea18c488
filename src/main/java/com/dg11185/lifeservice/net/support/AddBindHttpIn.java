/*
 * Sends the add-account request and turns its JSON reply into an AddBindHttpOut whose bind is
 * tagged with a utility type derived from the method name.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBindHttpIn extends HttpIn<AddBindHttpOut> {
    private static final String METHOD_NAME = "services/water/addAccount";

    public AddBindHttpIn() {
        super();
        setMethodName(METHOD_NAME);
    }

    @Override
    protected AddBindHttpOut parseData(JSONObject jsonObject) throws JSONException {
        // The type follows the method name current at parse time: the water path gives 0, the
        // electric path 1, and any other name 2.
        int type;
        if (getMethodName().equals("services/water/addAccount")) {
            type = 0;
        } else if (getMethodName().equals("services/electric/addAccount")) {
            type = 1;
        } else  {
            type = 2;
        }
        AddBindHttpOut out = new AddBindHttpOut(type);
        out.parseData(jsonObject);
        return out;
    }
}
