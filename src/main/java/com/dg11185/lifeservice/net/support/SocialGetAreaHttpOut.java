/*
 * Reads the reply's status and, on success, fills a list of AreaBean from "datas" along with an
 * entry count. JSON errors are caught and printed inside parseData, not thrown.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialGetAreaHttpOut extends HttpOut {
    /**
     * The raw status string; only the exact value "SUCCESS" triggers list parsing.
     */
    private String status;
    private int datasNumber;
    /**
     * Null until a successful parse; a non-success status leaves whatever an earlier call set.
     */
    private List<AreaBean> areaBeanList;

    public List<AreaBean> getAreaBeanList() {
        return areaBeanList;
    }
    public int getDatasNumber() {
        return datasNumber;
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
            status = json.getString("status");
            if (status.equals("SUCCESS")) {
                areaBeanList = new ArrayList<AreaBean>();
                JSONArray datas = json.optJSONArray("datas");
                if (datas != null) {
                    // The count is the array length, set before the loop; if an element is not an
                    // object, getJSONObject throws, the catch ends parsing, and the list holds
                    // fewer entries than this count.
                    datasNumber = datas.length();
                    for (int i = 0; i < datasNumber; i++) {
                        JSONObject areaJSONObject = datas.getJSONObject(i);
                        AreaBean areaBean = new AreaBean();
                        areaBean.setAreaNum(areaJSONObject.optString("areaNum"));
                        areaBean.setAreaName(areaJSONObject.optString("areaName"));
                        areaBean.setUrl(areaJSONObject.optString("url"));
                        areaBeanList.add(areaBean);
                    }
                } else {
                    // An absent "datas" means zero areas with an empty, non-null list.
                    datasNumber = 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
