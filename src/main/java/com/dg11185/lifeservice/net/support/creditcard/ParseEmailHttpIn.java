/*
 * Builds the request that asks the service to parse one bound mailbox for bills, sending user ID
 * and address to "services/creditCard/parseEmail". The reply becomes a ParseEmailHttpOut.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析邮箱获取信用卡账单列表HTTP请求
 *
 */
public class ParseEmailHttpIn extends HttpIn<ParseEmailHttpOut> {
	private static final String METHOD_NAME = "services/creditCard/parseEmail";

	public ParseEmailHttpIn(String userId, String email) {
		setMethodName(METHOD_NAME);
		addData("userId" , userId, true) ;
		addData("email" , email, true) ;
	}

	@Override
	protected ParseEmailHttpOut parseData(JSONObject jObject) throws JSONException {
		ParseEmailHttpOut out = new ParseEmailHttpOut() ;
		out.parseData(jObject) ;
		return out;
	}
	
}
