/*
 * Signed, uncached request that adds an email account for a member. It extends HttpRequest
 * directly, so neither the cache settings nor the two-listener dispatch of MyHttpRequest apply.
 */
package com.dg11185.lifeservice.net.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.response.AddEmailResponse;

public class AddEmailRequest extends HttpRequest<AddEmailResponse> {

	public AddEmailRequest(String memberId, String email, String emailPwd) {
		super("http://bills.example/", "account/addEmail");
		addParam("memberId", memberId);
		addParam("email", email);
		addParam("emailPwd", emailPwd);
		addParam("billToken", "Android");
		// billSign is added last so that its hash covers every other parameter.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
	}

	@Override
	protected AddEmailResponse parseJson(String responseString) throws Exception {
		AddEmailResponse res = new AddEmailResponse();
		res.parseJson(responseString);
		return res;
	}


}
