/*
 * Builds the signed request for the member's stored messages and parses the reply into a
 * GetMyStoreListResponse; unlike the message-list requests it extends HttpRequest directly.
 */
package com.dg11185.lifeservice.net1106.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net1106.response.GetMyStoreListResponse;

public class GetMyStoreListRequest extends HttpRequest<GetMyStoreListResponse> {

 	public GetMyStoreListRequest(String memberId) {
 		super("http://api.service.example/", "message/getMyStoreList");
 		addParam("memberId", memberId);
 		addParam("billToken", "Android");
 		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_BILL_SIGN_KEY"));
 	}
 	
 	@Override
 	protected GetMyStoreListResponse parseJson(String response) throws Exception {
 		GetMyStoreListResponse res = new GetMyStoreListResponse();
 		res.parseJson(response);
 		return res;
 	}
 	
 	public void add (String param, String value) {
 		addParam(param, value);
 		// Removing billSign before re-signing keeps it out of its own input; extra params must go
 		// through this method to be covered by billSign.
 		getParams().remove("billSign");
 		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_BILL_SIGN_KEY"));
 	}
}
