/*
 * Parses the user's own message list like the merchant list, but under the array name
 * myMessagesList, handing element parsing to GetCompanyMessageListResponse.parseMessages.
 */
package com.dg11185.lifeservice.net.response;

import deprecated.block.message.MessageUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息列表响应
 */
public class GetMessageMyListResponse extends ResponseBase {
	public String totalCount = "0";
	public List<MessageUnit> myMessagesList = new ArrayList<MessageUnit>();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		JSONObject jObject = new JSONObject(response);
		totalCount = getString(jObject, "totalCount", "0");
		GetCompanyMessageListResponse.parseMessages(jObject, "myMessagesList", myMessagesList);
	}
}
