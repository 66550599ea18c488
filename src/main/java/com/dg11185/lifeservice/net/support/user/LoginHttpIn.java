/*
 * Builds the user/login request from a login name and password, and parses the reply into
 * LoginHttpOut, which returns the logged-in user only when the status is SUCCESS.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHttpIn extends HttpIn<LoginHttpOut> {
	private static final String METHOD_NAME = "user/login";

	public LoginHttpIn(String loginName, String password) {
		setMethodName(METHOD_NAME);
		addData("loginName", loginName, true);
		addData("password", password, true);
	}

	@Override
	protected LoginHttpOut parseData(JSONObject jobj) throws JSONException {
		LoginHttpOut response = new LoginHttpOut();
		response.parseData(jobj);
		return response;
	}


}
