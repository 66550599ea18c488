/*
 * Builds the user/bindMobilePhone request from the phone number, user id and msgCode, and parses
 * the reply into a new BindByMobilePhoneHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class BindByMobilePhoneHttpIn extends HttpIn<BindByMobilePhoneHttpOut> {
	private static final String METHOD_NAME = "user/bindMobilePhone";

	public BindByMobilePhoneHttpIn(String mobilePhone, String userId, String msgCode, String password, boolean isFirstBindFlag) {
		setMethodName(METHOD_NAME);
		addData("mobilePhone", mobilePhone, true);
		addData("userId", userId, true);
		addData("msgCode", msgCode, true);
		// Only a first bind sends password; on later binds the password argument is ignored and
		// may be null.
		if (isFirstBindFlag) {
			addData("password", password, true);
		}
	}

	@Override
	protected BindByMobilePhoneHttpOut parseData(JSONObject jobj) throws JSONException {
		BindByMobilePhoneHttpOut response = new BindByMobilePhoneHttpOut();
		response.parseData(jobj);
		return response;
	}


}
