/*
 * Builds one Bind from the "obj" member of an add-account reply, stamping it with the utility type
 * supplied by the request class.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.db.bean.Bind;
import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBindHttpOut extends HttpOut {
    public Bind bind;
    // 0: 自来水
    // 1：电力
    // 2: 燃气
    private int type;

    public AddBindHttpOut(int type) {
        this.type = type;
    }

    @Override
    public void parseData(JSONObject json) throws JSONException {
        JSONObject obj = json.optJSONObject("obj");
        bind = new Bind();
        // optInt and optString fall back to 0 and an empty string for missing keys, so an absent
        // field yields a default rather than an exception.
        bind.id = obj.optInt("id");
        bind.type = this.type;
        bind.userName = obj.optString("accountName");
        bind.userCode = obj.optString("accountNum");
        bind.areaId = obj.optInt("areaNum");
        bind.realCompanyId = obj.optInt("companyNum");
        bind.realCompanyName = obj.optString("companyName");
        bind.historyCompanyId = obj.optInt("hisCompanyNum");
        bind.historyCompanyName = obj.optString("hisCompanyName");
    }
}
