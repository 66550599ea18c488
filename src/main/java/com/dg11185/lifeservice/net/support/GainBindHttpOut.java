/*
 * Turns the "datas" array of an account-list reply into a list of Bind objects, each stamped with
 * the type passed in by GainBindHttpIn.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.db.bean.Bind;
import com.dg11185.lifeservice.net.HttpOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GainBindHttpOut extends HttpOut {
    /**
     * Replaced by a new list on every parseData call; it holds one Bind per array element, in
     * array order.
     */
    public List<Bind> bindList;
    private int type;

    public GainBindHttpOut(int type) {
        this.type = type;
    }

    @Override
    public void parseData(JSONObject json) throws JSONException {
        bindList = new ArrayList<>();
        JSONArray jsonArr = json.optJSONArray("datas");
        // Each element maps the same keys as AddBindHttpOut; for example, a two-object array gives
        // a two-entry list whose binds share this.type, and missing keys default to 0 or an empty
        // string.
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject obj = jsonArr.optJSONObject(i);
            Bind bind = new Bind();
            bind.id = obj.optInt("id");
            bind.type = this.type;
            bind.userName = obj.optString("accountName");
            bind.userCode = obj.optString("accountNum");
            bind.areaId = obj.optInt("areaNum");
            bind.realCompanyId = obj.optInt("companyNum");
            bind.realCompanyName = obj.optString("companyName");
            bind.historyCompanyId = obj.optInt("hisCompanyNum");
            bind.historyCompanyName = obj.optString("hisCompanyName");
            bindList.add(bind);
        }
    }
}
