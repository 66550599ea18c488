/*
 * Requests message counts for one user id from "message/getMsgCount"; parseData delegates the JSON
 * reply to a new GetMsgCountHttpOut and returns that object.
 */
package com.dg11185.lifeservice.net.support.message;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息数量
 */
public class GetMsgCountHttpIn extends HttpIn<GetMsgCountHttpOut>
{
    private static final String METHOD_NAME = "message/getMsgCount";

    public GetMsgCountHttpIn(String userId)
    {
        setMethodName(METHOD_NAME);
        addData("userId", userId, true);
    }

    @Override
    protected GetMsgCountHttpOut parseData(JSONObject jsonObject) throws JSONException 
    {
        GetMsgCountHttpOut httpOut = new GetMsgCountHttpOut();
        httpOut.parseData(jsonObject);
        return httpOut;
    }

}
