/*
 * Parses the detail reply for one message, using the billNum code to choose whether to fill one of
 * three bill beans or the plain title and content. Only one branch runs, so the other bean fields
 * stay null; callers must check billNum before reading a bean.
 */
package com.dg11185.lifeservice.net.support.message;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.BillBean;
import com.dg11185.lifeservice.net.bean.GasBean;
import com.dg11185.lifeservice.net.bean.WaterBean;
import com.dg11185.lifeservice.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取单条消息详情(自来水缴费，电费缴费，天然气缴费)
 */
public class GetMsgDetailHttpOut extends HttpOut 
{
    /** 返回数据状态码*/
    public String status;
    /** 账单类型 101：自来水缴费 102：电费缴费 103：天然气缴费*/
    public int billNum;
    /** 自来水账单详情*/
    public WaterBean waterBean;
    /** 电费账单详情*/
    public BillBean billBean;
    /** 天然气账单详情 */
    public GasBean gasBean;
    /** 普通消息标题 */
    public String title;
    /** 普通消息内容 */
    public String content;

    @Override
    public void parseData(JSONObject jsonObject) throws JSONException 
    {
        Tools.showLog(jsonObject.toString());
        status = jsonObject.optString("status");
        
        JSONObject jObject = null;
        // An absent billNum reads as 0 through optInt and so falls to the default branch.
        billNum = jsonObject.optInt("billNum");
        switch (billNum) 
        {
            case 101:
                // optJSONObject yields null when "waterBill" is missing, and that null is passed
                // straight to WaterBean.parseData; the electric and gas branches behave the same
                // way.
                jObject = jsonObject.optJSONObject("waterBill");
                waterBean = new WaterBean();
                waterBean.parseData(jObject);
                break;
                
            case 102:
                jObject = jsonObject.optJSONObject("electricBill");
                billBean = new BillBean();
                billBean.parseData(jObject);
                break;
                
            case 103:
                jObject = jsonObject.optJSONObject("gasBill");
                gasBean = new GasBean();
                gasBean.parseData(jObject);
                break;
    
            default:
                // Any other billNum is treated as a plain message with a title and content under
                // "message"; a reply without it (e.g. NOT_FOUND) fails as a parse error.
                jObject = jsonObject.getJSONObject("message");
                // A missing title or content becomes an empty string through optString.
                title = jObject.optString("title");
                content = jObject.optString("content");
                break;
        }
    }
}
