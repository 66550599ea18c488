/*
 * Parses merchant messages: totalCount with "0" as fallback, then the CompanyMessageList entries
 * through parseMessages. parseMessages is a package-level helper that GetMessageMyListResponse
 * also calls with its own array name.
 */
package com.dg11185.lifeservice.net.response;

import deprecated.block.message.MessageUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家消息列表响应
 */
public class GetCompanyMessageListResponse extends ResponseBase {
	public String totalCount = "0";
	public List<MessageUnit> CompanyMessageList = new ArrayList<MessageUnit>();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		JSONObject jObject = new JSONObject(response);
		totalCount = getString(jObject, "totalCount", "0");
		parseMessages(jObject, "CompanyMessageList", CompanyMessageList);
	}

	/** 消息列表（三种消息列表响应共用） */
	static void parseMessages(JSONObject jObject, String name, List<MessageUnit> list) throws JSONException {
		// Appends to the given list without clearing it, so parsing twice into the same list
		// duplicates entries. An absent or null array adds nothing.
		if (!jObject.isNull(name)) {
			JSONArray array = jObject.getJSONArray(name);
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				MessageUnit unit = new MessageUnit();
				// Each MessageUnit gets five strings through optString, with "" for an absent key.
				unit.msgId = j.optString("msgId");
				unit.title = j.optString("title");
				unit.content = j.optString("content");
				unit.source = j.optString("source");
				unit.msgDate = j.optString("msgDate");
				list.add(unit);
			}
		}
	}
}
