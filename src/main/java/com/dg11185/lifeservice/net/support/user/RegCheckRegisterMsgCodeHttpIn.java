/*
 * Builds the user/checkRegisterMsgCode request, which sends a phone number together with the
 * msgCode to check for it, and parses the reply into a new RegCheckRegisterMsgCodeHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class RegCheckRegisterMsgCodeHttpIn extends HttpIn<RegCheckRegisterMsgCodeHttpOut> {
	private static final String METHOD_NAME = "user/checkRegisterMsgCode";

	public RegCheckRegisterMsgCodeHttpIn(String mobilePhone, String msgCode) {
		setMethodName(METHOD_NAME);
		addData("mobilePhone", mobilePhone, true);
		addData("msgCode", msgCode, true);
	}

	@Override
	protected RegCheckRegisterMsgCodeHttpOut parseData(JSONObject jobj) throws JSONException {
		RegCheckRegisterMsgCodeHttpOut response = new RegCheckRegisterMsgCodeHttpOut();
		response.parseData(jobj);
		return response;
	}

}
