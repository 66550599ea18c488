/*
 * Builds the request that sends a user's ID, mailbox address and mailbox password to
 * "services/creditCard/addEmail". The JSON reply is turned into an AddEmailHttpOut, which parses
 * itself.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加邮箱获取信用卡账单列表HTTP请求
 *
 */
public class AddEmailHttpIn extends HttpIn<AddEmailHttpOut> {
	private static final String METHOD_NAME = "services/creditCard/addEmail";

	public AddEmailHttpIn(String userId, String email , String emailPwd) {
		setMethodName(METHOD_NAME);
		addData("userId" , userId, true) ;
		addData("email" , email, true) ;
		addData("emailPwd" , emailPwd, true);
	}

	@Override
	protected AddEmailHttpOut parseData(JSONObject jObject) throws JSONException {
		AddEmailHttpOut out = new AddEmailHttpOut() ;
		out.parseData(jObject) ;
		return out;
	}
}
