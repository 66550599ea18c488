/*
 * Builds the request that replaces the stored password for a bound mailbox, sending user ID,
 * address and new password to "services/creditCard/updateEmailPwd". The reply becomes an
 * UpdateEmailPwdHttpOut.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新邮箱密码HTTP请求
 *
 */
public class UpdateEmailPwdHttpIn extends HttpIn<UpdateEmailPwdHttpOut> {
	private static final String METHOD_NAME = "services/creditCard/updateEmailPwd";

	public UpdateEmailPwdHttpIn(String userId, String email , String emailPwd) {
		setMethodName(METHOD_NAME);
		addData("userId" , userId, true) ;
		addData("email" , email, true) ;
		addData("emailPwd" , emailPwd, true);
	}

	@Override
	protected UpdateEmailPwdHttpOut parseData(JSONObject jObject) throws JSONException {
		UpdateEmailPwdHttpOut out = new UpdateEmailPwdHttpOut() ;
		out.parseData(jObject) ;
		return out;
	}
}
