/*
 * Parses the message-count reply into a status string plus three counters nested under "msgCount".
 */
package com.dg11185.lifeservice.net.support.message;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息数量
 */
public class GetMsgCountHttpOut extends HttpOut
{
    public String status;
    
    public int totalCount;
    
    public int msgCount;
    
    public int billMsgCount;

    @Override
    public void parseData(JSONObject jsonObject) throws JSONException 
    {
        Tools.showLog(jsonObject.toString());
        status = jsonObject.optString("status");
        // When "msgCount" is missing or JSON null, all three counters keep their default 0; inside
        // it, each absent counter also reads as 0 through optInt.
        if(!jsonObject.isNull("msgCount"))
        {
            JSONObject obj = jsonObject.getJSONObject("msgCount");
            totalCount = obj.optInt("totalCount");
            msgCount = obj.optInt("msgCount");
            billMsgCount = obj.optInt("billMsgCount");
        }
    }

}
