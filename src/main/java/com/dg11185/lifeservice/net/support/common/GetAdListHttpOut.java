/*
 * Parses the ad list reply. When status equals SUCCESS it builds one AdBean per entry of datas,
 * copying id, title, link, image link and the needUser flag, all as strings. Otherwise the list
 * and count keep their earlier values.
 */
package com.dg11185.lifeservice.net.support.common;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.AdBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAdListHttpOut extends HttpOut {
    private int datasNumber;
    private List<AdBean> adBeanList;
    private String status;

    public List<AdBean> getAdBeanList() {
        return adBeanList;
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
            // A missing status throws. The catch below prints the error and leaves status null.
            status = json.getString("status");
            if (status.equals("SUCCESS")){
                adBeanList = new ArrayList<>();
                JSONArray adArray = json.optJSONArray("datas");
                datasNumber = adArray.length();
                for (int i = 0; i < datasNumber; i++){
                    JSONObject adJSONObject = adArray.getJSONObject(i);
                    AdBean adBean = new AdBean();
                    adBean.setId(adJSONObject.optString("id"));
                    adBean.setTitle(adJSONObject.optString("title"));
                    adBean.setUrl(adJSONObject.optString("url"));
                    adBean.setImgUrl(adJSONObject.optString("imgUrl"));
                    // needUser is kept as the raw string, with "" when absent, and is not
                    // converted to a boolean.
                    adBean.setNeedUser(adJSONObject.optString("needUser"));
                    adBeanList.add(adBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
