/*
 * Builds the request that changes a member's mailbox password, signs it, and parses the reply into
 * the base status fields.
 */
package com.dg11185.lifeservice.net925.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.response.ResponseBase;

/**
 * 更新邮箱密码的请求
 */
public class UpdateEmailPwdRequest extends HttpRequest<ResponseBase> {

	public UpdateEmailPwdRequest(String memberId, String email, String newPwd) {
		super("http://bills.example/", "creditCard/updateEmailPwd");
		addParam("memberId", memberId);
		addParam("email", email);
		// The new password travels as emailPwd and is among the signed parameters.
		addParam("emailPwd", newPwd);
		addParam("billToken", "Android");
		// Signed after all four parameters so every one of them is covered.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
	}

	@Override
	protected ResponseBase parseJson(String responseString) throws Exception {
		ResponseBase res = new ResponseBase();
		res.parseJson(responseString);
		return res;
	}
}
