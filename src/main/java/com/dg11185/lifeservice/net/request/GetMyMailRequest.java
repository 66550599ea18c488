/*
 * Signed, uncached request for the email accounts tied to a member; the reply text is parsed by
 * GetMyMailListResponse.
 */
package com.dg11185.lifeservice.net.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.response.GetMyMailListResponse;

public class GetMyMailRequest extends HttpRequest<GetMyMailListResponse> {

	public GetMyMailRequest(String memberId) {
		super("http://bills.example/", "account/getMyEmailList");
		addParam("memberId", memberId);
		addParam("billToken", "Android");
		// The sign is computed after the other three parameters, so it covers them; no method here
		// signs again after later additions.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
	}
	@Override
	protected GetMyMailListResponse parseJson(String responseString) throws Exception {
		GetMyMailListResponse res = new GetMyMailListResponse();
		res.parseJson(responseString);
		return res;
	}
}
