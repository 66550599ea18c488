/*
 * Reply holder for the notice-detail call; its parseData reads no fields and keeps no state.
 */
package com.dg11185.lifeservice.net.support.message;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeDetailHttpOut extends HttpOut
{

    @Override
    public void parseData(JSONObject jsonObject) throws JSONException 
    {
        
    }

}
