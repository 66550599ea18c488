/*
 * Sends the update-account request on the water path and wraps its reply in an AlterBindHttpOut,
 * which keeps no data from it.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterBindHttpIn extends HttpIn<AlterBindHttpOut> {
    private static final String METHOD_NAME = "services/water/updateAccount";

    public AlterBindHttpIn() {
        super();
        setMethodName(METHOD_NAME);
    }

    @Override
    protected AlterBindHttpOut parseData(JSONObject jsonObject) throws JSONException {
        // A new out object per call, so each reply gets its own result.
        AlterBindHttpOut out = new AlterBindHttpOut();
        out.parseData(jsonObject);
        return out;
    }
}
