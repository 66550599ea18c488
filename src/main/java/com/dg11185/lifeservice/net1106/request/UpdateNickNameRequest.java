/*
 * Sends a signed request that changes a member's nickname and parses the reply as a plain
 * ResponseBase.
 */
package com.dg11185.lifeservice.net1106.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.response.ResponseBase;

public class UpdateNickNameRequest extends HttpRequest<ResponseBase> {
	
	public UpdateNickNameRequest(String memberId, String nickName) {
		super("http://api.service.example/", "member/updateNickName");
		addParam("memberId", memberId);
		addParam("nickName", nickName);
		addParam("billToken", "Android");
		// Placed last so the signature covers memberId, nickName and billToken; a param added
		// after this line would not be part of it.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_BILL_SIGN_KEY"));
	}

	@Override
	protected ResponseBase parseJson(String response) throws Exception {
		ResponseBase res = new ResponseBase();
		res.parseJson(response);
		return res;
	}
}
