/*
 * Builds the user/regByMobilePhone request from the phone number, the password and a platform
 * value that the caller passes in, and parses the reply into a new RegByMobilePhoneHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class RegByMobilePhoneHttpIn extends HttpIn<RegByMobilePhoneHttpOut> {

	private static final String METHOD_NAME = "user/regByMobilePhone";

	public RegByMobilePhoneHttpIn(String mobilePhone, String password, String platform) {
		setMethodName(METHOD_NAME);
		addData("mobilePhone", mobilePhone, true);
		addData("password", password, true);
		addData("platform", platform, true);
	}

	@Override
	protected RegByMobilePhoneHttpOut parseData(JSONObject jobj) throws JSONException {
		RegByMobilePhoneHttpOut response = new RegByMobilePhoneHttpOut();
		response.parseData(jobj);
		return response;
	}


}
