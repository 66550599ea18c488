/*
 * Parses the latest-bills reply. It reads the base status fields, then passes the same text to
 * GetLatestBillListHttpOut and takes over its card list.
 */
package com.dg11185.lifeservice.net925.response;

import com.dg11185.lifeservice.net.bean.ECreditCard;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net.support.creditcard.GetLatestBillListHttpOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各信用卡最新一期账单响应，由程序的GetLatestBillListHttpOut解析
 */
public class GetLatestBillListResponse extends ResponseBase {
	public boolean isDemo;
	public List<ECreditCard> cards = new ArrayList<ECreditCard>();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		GetLatestBillListHttpOut out = new GetLatestBillListHttpOut();
		out.parseData(new JSONObject(response));
		// Reassigning the field replaces the initial empty list with the helper's list.
		cards = out.cards;
	}
}
