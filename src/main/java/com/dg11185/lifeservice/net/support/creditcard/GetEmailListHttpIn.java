/*
 * Builds the request that lists a user's bound mailboxes at "services/creditCard/getEmailList". It
 * sends only the user ID and parses the reply into a GetEmailListHttpOut.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取邮箱列表HTTP请求
 *
 */
public class GetEmailListHttpIn extends HttpIn<GetEmailListHttpOut> {
	private static final String METHOD_NAME = "services/creditCard/getEmailList";

	public GetEmailListHttpIn(String userId) {
		setMethodName(METHOD_NAME);
		addData("userId" , userId, true) ;
	}

	@Override
	protected GetEmailListHttpOut parseData(JSONObject jObject) throws JSONException {
		GetEmailListHttpOut out = new GetEmailListHttpOut() ;
		out.parseData(jObject) ;
		return out;
	}
}
