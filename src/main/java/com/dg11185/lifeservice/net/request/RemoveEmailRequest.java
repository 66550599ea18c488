/*
 * Request that removes an email from a member's bill account. The constructor adds memberId, email
 * and a fixed billToken, then signs all parameters gathered so far with MD5 into billSign.
 * parseJson hands the body to RemoveEmailResponse.
 */
package com.dg11185.lifeservice.net.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.response.RemoveEmailResponse;

public class RemoveEmailRequest extends HttpRequest<RemoveEmailResponse> {

	public RemoveEmailRequest(String memberId, String email) {
		super("http://bills.example/", "account/removeEmail");
		addParam("memberId", memberId);
		addParam("email", email);
		addParam("billToken", "Android");
		// Must stay last: the signature covers only the parameters added before it, so any
		// parameter added afterwards would be left unsigned.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
	}

	@Override
	protected RemoveEmailResponse parseJson(String responseString) throws Exception {
		RemoveEmailResponse res = new RemoveEmailResponse();
		res.parseJson(responseString);
		return res;
	}
}
