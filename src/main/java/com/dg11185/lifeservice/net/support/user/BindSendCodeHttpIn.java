/*
 * Builds the user/sendBindPhoneCode request, which carries only the mobile phone number, and
 * parses the reply JSON into a new BindSendCodeHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class BindSendCodeHttpIn extends HttpIn<BindSendCodeHttpOut> {
	private static final String METHOD_NAME = "user/sendBindPhoneCode";

	public BindSendCodeHttpIn(String mobilePhone) {
		setMethodName(METHOD_NAME);
		addData("mobilePhone", mobilePhone, true);
	}

	@Override
	protected BindSendCodeHttpOut parseData(JSONObject jobj) throws JSONException {
		BindSendCodeHttpOut response = new BindSendCodeHttpOut();
		response.parseData(jobj);
		return response;
	}

}
