/*
 * Builds the signed, cached request for the member's own message list and parses the reply into a
 * GetMessageListResponse.
 */
package com.dg11185.lifeservice.net1106.request;

import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.HttpCacheRequest;
import com.dg11185.lifeservice.net1106.response.GetMessageListResponse;

/**
 * 获取我的消息列表的请求
 */
public class GetMyMessageListRequest extends HttpCacheRequest<GetMessageListResponse> {

 	public GetMyMessageListRequest(String memberId) {
 		super("http://api.service.example/", "message/getMyList");
 		addParam("memberId", memberId);
 		addParam("billToken", "Android");
 		// billSign is computed from the params added so far, so it has to come after memberId and
 		// billToken.
 		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_BILL_SIGN_KEY"));
 		setIsCreateFloder(true);
 	}
 	
 	@Override
 	protected GetMessageListResponse parseJson(String response) throws Exception {
 		GetMessageListResponse res = new GetMessageListResponse();
 		res.parseJson(response);
 		return res;
 	}
 	
 	public void add (String param, String value) {
 		addParam(param, value);
 		// The old signature is dropped first so that the new one covers the added param but not
 		// the old signature itself.
 		getParams().remove("billSign");
 		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_BILL_SIGN_KEY"));
 	}
}
