/*
 * Requests the notice list from "message/getNoticeList"; unlike the message calls it sends no
 * parameters, and parseData hands the reply to a new GetNoticeListHttpOut.
 */
package com.dg11185.lifeservice.net.support.message;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeListHttpIn extends HttpIn<GetNoticeListHttpOut>
{
    private static final String METHOD_NAME = "message/getNoticeList";
    
    public GetNoticeListHttpIn()
    {
        setMethodName(METHOD_NAME);
    }

    @Override
    protected GetNoticeListHttpOut parseData(JSONObject jsonObject) throws JSONException 
    {
        GetNoticeListHttpOut httpOut = new GetNoticeListHttpOut();
        httpOut.parseData(jsonObject);
        return httpOut;
    }
}
