/*
 * HttpIn subclass typed to FindMyPsBillHttpOut that sets no method name or parameters; parseData
 * returns null.
 */
package com.dg11185.lifeservice.net.support.publics;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class FindMyPsBillHttpIn extends HttpIn<FindMyPsBillHttpOut>
{

    @Override
    protected FindMyPsBillHttpOut parseData(JSONObject jsonObject) throws JSONException 
    {
        return null;
    }
    
}
