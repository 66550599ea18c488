/*
 * Parses a credit-card bill's consumption records. After the base fields, each element of
 * recordList becomes a ConsumptionRecord of three strings.
 */
package com.dg11185.lifeservice.net.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡账单消费明细响应
 */
public class GetBankBillDetailListResponse extends ResponseBase {
	public List<ConsumptionRecord> recordList = new ArrayList<ConsumptionRecord>();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		JSONObject jObject = new JSONObject(response);
		// A missing or null recordList leaves the list empty instead of throwing, but a non-array
		// value or a non-object element still throws JSONException.
		if (!jObject.isNull("recordList")) {
			JSONArray array = jObject.getJSONArray("recordList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				ConsumptionRecord record = new ConsumptionRecord();
				// optString gives "" for an absent key. Amounts and dates stay unparsed strings.
				record.description = j.optString("description");
				record.transDate = j.optString("transDate");
				record.rmbAmount = j.optString("rmbAmount");
				recordList.add(record);
			}
		}
	}

	public static class ConsumptionRecord {
		public String description = "";
		public String transDate = "";
		public String rmbAmount = "";
	}
}
