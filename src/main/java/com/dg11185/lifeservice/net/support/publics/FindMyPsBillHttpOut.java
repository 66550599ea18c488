/*
 * HttpOut subclass with no fields; parseData leaves the given JSON unread.
 */
package com.dg11185.lifeservice.net.support.publics;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

public class FindMyPsBillHttpOut extends HttpOut
{

    @Override
    public void parseData(JSONObject jsonObject) throws JSONException
    {
        
    }

}
