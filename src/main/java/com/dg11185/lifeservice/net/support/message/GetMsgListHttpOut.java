/*
 * Parses the message-list reply into a status, a server-reported totalCount and one MessageBean
 * per element of "dataList".
 */
package com.dg11185.lifeservice.net.support.message;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.MessageBean;
import com.dg11185.lifeservice.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息列表
 */
public class GetMsgListHttpOut extends HttpOut
{
    public String status;
    public int totalCount;
    
    /**
     * The list starts empty and parseData only appends to it, so calling parseData twice on one
     * object doubles the entries.
     */
    public List<MessageBean> msgList = new ArrayList<MessageBean>();

    @Override
    public void parseData(JSONObject jsonObject) throws JSONException 
    {
        Tools.showLog(jsonObject.toString());
        status = jsonObject.optString("status");
        totalCount = jsonObject.optInt("totalCount");
        
        JSONArray dataList = jsonObject.optJSONArray("dataList");
        // A missing dataList leaves msgList empty; totalCount comes from its own key and need not
        // match the list size.
        if(dataList != null)
        {
            for(int i = 0; i < dataList.length(); i++)
            {
                MessageBean msg = new MessageBean();
                msg.parseData(dataList.optJSONObject(i));
                msgList.add(msg);
            }
        }
    }
}
