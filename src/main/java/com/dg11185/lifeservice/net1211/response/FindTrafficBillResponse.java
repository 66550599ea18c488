/*
 * Parses the traffic-violation reply: first the base status fields, then one ETrafficBillItem for
 * each element of "details", appended in array order.
 */
package com.dg11185.lifeservice.net1211.response;

import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1211.entity.ETrafficBillItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通违章查询响应
 */
public class FindTrafficBillResponse extends ResponseBase {
	public List<ETrafficBillItem> details = new ArrayList<ETrafficBillItem>();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		JSONObject jObject = new JSONObject(response);
		// A missing or JSON-null "details" leaves the list empty, for example when there are no
		// violations. A non-array value makes getJSONArray throw JSONException.
		if (!jObject.isNull("details")) {
			JSONArray array = jObject.getJSONArray("details");
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object throws JSONException.
				JSONObject j = array.getJSONObject(i);
				ETrafficBillItem item = new ETrafficBillItem();
				// Each field is copied under its own key name; a missing key gives an empty
				// string.
				item.carDsr = j.optString("carDsr");
				item.computeDate = j.optString("computeDate");
				item.dealTime = j.optString("dealTime");
				item.carWfdz = j.optString("carWfdz");
				item.carWfxwsm = j.optString("carWfxwsm");
				item.money1 = j.optString("money1");
				details.add(item);
			}
		}
	}
}
