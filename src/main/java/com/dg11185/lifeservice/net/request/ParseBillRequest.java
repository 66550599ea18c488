/*
 * Signed, uncached call to the creditCard/parseBill method with a member id and an email; the
 * reply is parsed into ParseBillResponse.
 */
package com.dg11185.lifeservice.net.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.response.ParseBillResponse;

public class ParseBillRequest extends HttpRequest<ParseBillResponse> {

	//参数 memberId 和 email
	
	public ParseBillRequest(String memberId,String email) {
		super("http://bills.example/", "creditCard/parseBill");
		addParam("memberId", memberId);
		addParam("email", email);
		addParam("billToken", "Android");
		// Added last so the sign covers memberId, email and billToken.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
	}
	@Override
	protected ParseBillResponse parseJson(String responseString)  throws Exception{
		ParseBillResponse res = new ParseBillResponse();
		res.parseJson(responseString);
		return res;
	}

}
