/*
 * Holds the reply to the location upload; parseData reads the required "status" string and throws
 * JSONException when it is absent.
 */
package com.dg11185.lifeservice.net.support.location;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLocHttpOut extends HttpOut
{
    public String status;

    @Override
    public void parseData(JSONObject jsonObject) throws JSONException
    {
        status = jsonObject.getString("status");
    }
}
