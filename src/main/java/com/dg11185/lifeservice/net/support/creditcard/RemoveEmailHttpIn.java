/*
 * Builds the request that removes a bound mailbox, sending user ID and address to
 * "services/creditCard/removeEmail". The reply is parsed into a RemoveEmailHttpOut by that
 * object's parseData.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除邮箱HTTP请求
 *
 */
public class RemoveEmailHttpIn extends HttpIn<RemoveEmailHttpOut> {
	private static final String METHOD_NAME = "services/creditCard/removeEmail";

	public RemoveEmailHttpIn(String userId, String email) {
		setMethodName(METHOD_NAME);
		addData("userId" , userId, true) ;
		addData("email" , email, true) ;
	}

	@Override
	protected RemoveEmailHttpOut parseData(JSONObject jObject) throws JSONException {
		RemoveEmailHttpOut out = new RemoveEmailHttpOut() ;
		out.parseData(jObject) ;
		return out;
	}
}
