/*
 * Builds the user/updateUserPwd request, which sends the user id with prePassword and newPassword
 * in one call, and parses the reply into a new EditPasswordHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswordHttpIn extends HttpIn<EditPasswordHttpOut> {
	private static final String METHOD_NAME = "user/updateUserPwd";
	//传入userId,prePassword,newPassword
	public EditPasswordHttpIn(String userId,String prePassword , String newPassword){
		setMethodName(METHOD_NAME);
		addData("userId", userId, true);
		addData("prePassword",prePassword, true);
		addData("newPassword",newPassword, true);
	}

	@Override
	protected EditPasswordHttpOut parseData(JSONObject jobj) throws JSONException {
		EditPasswordHttpOut  response = new EditPasswordHttpOut();
		response.parseData(jobj);
		return response;
	}
	
	
}
