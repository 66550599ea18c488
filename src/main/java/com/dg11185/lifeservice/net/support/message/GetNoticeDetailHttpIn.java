/*
 * Sets up a request to the "message/getNoticeDetail" method, sending the given notice id under the
 * "noticeId" key.
 */
package com.dg11185.lifeservice.net.support.message;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeDetailHttpIn extends HttpIn<GetNoticeDetailHttpIn>
{
    private static final String METHOD_NAME = "message/getNoticeDetail";
    
    public GetNoticeDetailHttpIn(String noticeId)
    {
        setMethodName(METHOD_NAME);
        addData("noticeId", noticeId, true);
    }

    @Override
    protected GetNoticeDetailHttpIn parseData(JSONObject jsonObject) throws JSONException
    {
        return null;
    }

}
