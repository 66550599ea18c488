/*
 * Turns the supported-company reply into Company objects, one for each element of its "datas"
 * array, kept in reply order in companyList.
 */
package com.dg11185.lifeservice.net.support.common;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.Company;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持查询的缴费单位列表HTTP响应
 */
public class SupportCompanyHttpOut extends HttpOut {

    public List<Company> companyList = new ArrayList<>();

    @Override
    public void parseData(JSONObject json) throws JSONException {
        // 没有"datas"时列表为空
        JSONArray datas = json.optJSONArray("datas");
        // Entries are appended, so parsing a second reply into the same object adds to the earlier
        // list.
        for (int i = 0; datas != null && i < datas.length(); i++) {
            JSONObject jsonData = datas.optJSONObject(i);
            // A missing companyNum becomes 0 and a missing companyName becomes an empty string.
            companyList.add(new Company(jsonData.optInt("companyNum"), jsonData.optString("companyName")));
        }
    }
}
