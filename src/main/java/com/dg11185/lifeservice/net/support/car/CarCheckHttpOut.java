/*
 * Holds the parsed reply of the real-time check. parseData reads status first. Only when status
 * equals SUCCESS does it build one TrafficBillBean per entry of the datas array and record how
 * many there were. With any other status, the list and count keep their previous values, so
 * callers should check getStatus before using them.
 */
package com.dg11185.lifeservice.net.support.car;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.TrafficBillBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarCheckHttpOut extends HttpOut {
    /**
     * Number of entries in datas. It stays 0 until a SUCCESS reply is parsed.
     */
    private int datasNumber;
    private String errorInfo;
    /**
     * Stays null until a SUCCESS reply is parsed. Each such parse replaces it with a new list.
     */
    private List<TrafficBillBean> tbBeanList;
    private String status;

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getDatasNumber() {
        return datasNumber;
    }

    public List<TrafficBillBean> getTbBeanList() {
        return tbBeanList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void parseData(JSONObject json) throws JSONException {
        try {
            // getString throws JSONException if status is missing. The catch below prints it
            // instead of rethrowing, leaving status null and the list untouched.
            status = json.getString("status");
            if (status.equals("SUCCESS")){
                tbBeanList = new ArrayList<>();
                JSONArray carCheckArray = json.optJSONArray("datas");
                datasNumber = carCheckArray.length();
                for (int i = 0; i < datasNumber; i++){
                    JSONObject trafficBillJSONObject = carCheckArray.getJSONObject(i);
                    TrafficBillBean tbBean = new TrafficBillBean();
                    // optString returns an empty string for a missing key, so an absent bill field
                    // becomes "" rather than an error.
                    tbBean.setFineAmount(trafficBillJSONObject.optString("fineAmount"));
                    tbBean.setDelayAmount(trafficBillJSONObject.optString("delayAmount"));
                    tbBean.setBreakRuleNo(trafficBillJSONObject.optString("breakRuleNo"));
                    tbBean.setBreakRuleDesc(trafficBillJSONObject.optString("breakRuleDesc"));
                    tbBean.setBreakTime(trafficBillJSONObject.optString("breakTime"));
                    tbBean.setBreakLocation(trafficBillJSONObject.optString("breakLocation"));
                    tbBean.setDeductMarks(trafficBillJSONObject.optString("deductMarks"));
                    tbBean.setAreaNum(trafficBillJSONObject.optString("areaNum"));
                    tbBeanList.add(tbBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
