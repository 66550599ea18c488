/*
 * Sends the remove-account request on the water path and returns a DeleteBindHttpOut, which reads
 * nothing from the reply.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteBindHttpIn extends HttpIn<DeleteBindHttpOut> {
    private static final String METHOD_NAME = "services/water/removeAccount";

    public DeleteBindHttpIn() {
        super();
        setMethodName(METHOD_NAME);
    }

    @Override
    protected DeleteBindHttpOut parseData(JSONObject jsonObject) throws JSONException {
        // The reply JSON is passed straight through; no type tag is needed because the result
        // holds no Bind.
        DeleteBindHttpOut out = new DeleteBindHttpOut();
        out.parseData(jsonObject);
        return out;
    }
}
