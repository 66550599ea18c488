/*
 * Builds the request for the newest bill of each of a user's cards at
 * "services/creditCard/getLatestBillList", sending only the user ID. It parses the reply into a
 * GetLatestBillListHttpOut.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最后一期账单列表HTTP请求
 *
 */
public class GetLatestBillListHttpIn extends HttpIn<GetLatestBillListHttpOut> {
	private static final String METHOD_NAME = "services/creditCard/getLatestBillList";

	public GetLatestBillListHttpIn(String userId) {
		setMethodName(METHOD_NAME);
		addData("userId" , userId, true) ;
	}

	@Override
	protected GetLatestBillListHttpOut parseData(JSONObject jObject) throws JSONException {
		GetLatestBillListHttpOut out = new GetLatestBillListHttpOut() ;
		out.parseData(jObject) ;
		return out;
	}
	
}
