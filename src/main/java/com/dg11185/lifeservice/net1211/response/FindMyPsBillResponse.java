/*
 * Parses a bill reply: first the base status fields, then the period, total and account fields. It
 * then appends one EBillItem for each element of "details", in array order.
 */
package com.dg11185.lifeservice.net1211.response;

import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1211.entity.EBillItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费账单响应
 */
public class FindMyPsBillResponse extends ResponseBase {
	public String beginDate = "";
	public String endDate = "";
	public String totalAmount = "";
	public String accountName = "";
	public String accountNo = "";
	public List<EBillItem> details = new ArrayList<EBillItem>();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		JSONObject jObject = new JSONObject(response);
		// Each of these becomes an empty string when its key is missing.
		beginDate = jObject.optString("beginDate");
		endDate = jObject.optString("endDate");
		totalAmount = jObject.optString("totalAmount");
		accountName = jObject.optString("accountName");
		accountNo = jObject.optString("accountNo");
		// isNull is true for a missing key and for JSON null, and either case leaves details
		// empty. A "details" value that is present but not an array makes getJSONArray throw
		// JSONException.
		if (!jObject.isNull("details")) {
			JSONArray array = jObject.getJSONArray("details");
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object makes getJSONObject throw JSONException, which
				// ends parsing at that element.
				JSONObject j = array.getJSONObject(i);
				EBillItem item = new EBillItem();
				// A missing key inside an element gives an empty string.
				item.paybDate = j.optString("paybDate");
				item.payeDate = j.optString("payeDate");
				item.owe = j.optString("owe");
				item.delayAmount = j.optString("delayAmount");
				details.add(item);
			}
		}
	}
}
