/*
 * Asks "message/getMsgDetail" for one message by id and type, and turns the reply into a
 * GetMsgDetailHttpOut, whose parseData picks which bill or message fields to fill.
 */
package com.dg11185.lifeservice.net.support.message;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取单条消息详情(自来水缴费，电费缴费，天然气缴费)
 */
public class GetMsgDetailHttpIn extends HttpIn<GetMsgDetailHttpOut> 
{
    private final static String METHOD_NAME = "message/getMsgDetail";
    

    public GetMsgDetailHttpIn(String msgId, int msgType) 
    {
        setMethodName(METHOD_NAME);
        addData("msgId", msgId, true);
        // msgType is sent as an int, while msgId is a string.
        addData("msgType", msgType, true);
    }

    @Override
    protected GetMsgDetailHttpOut parseData(JSONObject jsonObject) throws JSONException
    {
        GetMsgDetailHttpOut httpOut = new GetMsgDetailHttpOut();
        httpOut.parseData(jsonObject);
        return httpOut;
    }

}
