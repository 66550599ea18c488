/*
 * Builds a request that carries only the mobile phone number and is sent to user/checkMobilePhone,
 * and parses the reply into a new RegSendCodeHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class RegSendCodeHttpIn extends HttpIn<RegSendCodeHttpOut> {
	private static final String METHOD_NAME = "user/checkMobilePhone";

	public RegSendCodeHttpIn(String mobilePhone) {
		setMethodName(METHOD_NAME);
		addData("mobilePhone", mobilePhone, true);
	}

	@Override
	protected RegSendCodeHttpOut parseData(JSONObject jobj) throws JSONException {
		RegSendCodeHttpOut response = new RegSendCodeHttpOut();
		response.parseData(jobj);
		return response;
	}

}
