/*
 * Builds the statistics/getUnpaid request for one user id, and parses the reply into
 * UserTableHttpOut, which holds five amounts read from it.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTableHttpIn extends HttpIn<UserTableHttpOut> {

	private static final String METHOD_NAME = "statistics/getUnpaid";


	public UserTableHttpIn(String userId) {
		setMethodName(METHOD_NAME);
		addData("userId", userId, true);
	}

	@Override
	protected UserTableHttpOut parseData(JSONObject jobj) throws JSONException {
		UserTableHttpOut response = new UserTableHttpOut();
		response.parseData(jobj);
		return response;
	}
	
	
}
