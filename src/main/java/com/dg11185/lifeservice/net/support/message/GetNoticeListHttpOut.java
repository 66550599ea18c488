/*
 * Parses the notice-list reply into a status, a totalCount and a list of NoticeBean objects built
 * from "dataList".
 */
package com.dg11185.lifeservice.net.support.message;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.NoticeBean;
import com.dg11185.lifeservice.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeListHttpOut extends HttpOut
{
    public int totalCount;
    
    public String status;
    
    public List<NoticeBean> noticeBeanList = new ArrayList<NoticeBean>();
    
    public GetNoticeListHttpOut()
    {
        
    }
    
    @Override
    public void parseData(JSONObject jsonObject) throws JSONException 
    {
        Tools.showLog(jsonObject.toString());
        status = jsonObject.optString("status");
        totalCount = jsonObject.optInt("totalCount");
        // isNull is true for both a missing key and JSON null, so getJSONArray runs only when a
        // value is present; a non-array value there still throws JSONException.
        if(!jsonObject.isNull("dataList"))
        {
            JSONArray array = jsonObject.getJSONArray("dataList");
            for(int i=0; i<array.length(); i++)
            {
                NoticeBean noticeBean = new NoticeBean();
                // An element that is not an object passes null to NoticeBean.parseData.
                noticeBean.parseData(array.optJSONObject(i));
                noticeBeanList.add(noticeBean);
            }
        }
    }
}
