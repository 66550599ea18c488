/*
 * Result for the remove request; parseData ignores the JSON, so nothing from the reply is kept
 * here.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteBindHttpOut extends HttpOut {
    @Override
    public void parseData(JSONObject json) throws JSONException {
    }
}
