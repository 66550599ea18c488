/*
 * Turns the supported-areas reply into Area records, one per datas entry. Besides name, code and
 * coordinates, each record gets the carLicense string and a type value that packs the two support
 * flags into one number. No status check is made.
 */
package com.dg11185.lifeservice.net.support.common;

import com.dg11185.lifeservice.db.bean.Area;
import com.dg11185.lifeservice.net.HttpOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportAreaHttpOut extends HttpOut {

    public List<Area> areaList;

    @Override
    public void parseData(JSONObject json) throws JSONException {
        JSONArray datas = json.optJSONArray("datas");
        areaList = new ArrayList<>();
        for(int i = 0; i < datas.length(); i++){
            JSONObject jsonData = datas.optJSONObject(i);
            Area supportArea = new Area();
            supportArea.id = jsonData.optInt("areaNum");
            supportArea.name = jsonData.optString("areaName");
            supportArea.code = jsonData.optString("areaCode");
            supportArea.lat = jsonData.optDouble("latitude");
            supportArea.lng = jsonData.optDouble("longitude");
            supportArea.license = jsonData.optString("carLicense");
            //type:1支持实时查询,2支持历史查询,3两者都支持
            supportArea.type = jsonData.optInt("supportRealTime");
            // The history flag is doubled and added. For example, supportRealTime 1 with
            // supportHis 1 gives 1 + 2 = 3, while 0 and 1 gives 2. A missing flag reads as 0
            // through optInt.
            supportArea.type = supportArea.type + jsonData.optInt("supportHis") * 2;
            areaList.add(supportArea);
        }
    }
}
