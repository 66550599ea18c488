/*
 * Requests the message list for a user id from "message/getMsgList" and parses the reply into a
 * GetMsgListHttpOut, which fills a list of MessageBean entries.
 */
package com.dg11185.lifeservice.net.support.message;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMsgListHttpIn extends HttpIn<GetMsgListHttpOut>
{
    private final static String METHOD_NAME = "message/getMsgList";
    
    public GetMsgListHttpIn(String userId)
    {
        setMethodName(METHOD_NAME);
        addData("userId", userId, true);
    }

    @Override
    protected GetMsgListHttpOut parseData(JSONObject jsonObject) throws JSONException
    {
        GetMsgListHttpOut httpOut = new GetMsgListHttpOut();
        httpOut.parseData(jsonObject);
        return httpOut;
    }

}
