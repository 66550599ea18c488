/*
 * Builds the cached request for each card's latest bill for one member, signs it, and parses
 * replies into GetLatestBillListResponse.
 */
package com.dg11185.lifeservice.net925.request;

import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.HttpCacheRequest;
import com.dg11185.lifeservice.net925.response.GetLatestBillListResponse;

/**
 * 获取各信用卡最新一期账单的请求
 */
public class GetLatestBillListRequest extends HttpCacheRequest<GetLatestBillListResponse> {

	public GetLatestBillListRequest(String memberId) {
		super("http://bills.example/", "creditCard/getLatestBillList");
		addParam("memberId", memberId);
		addParam("billToken", "Android");
		// Signed last so that memberId and the token are both covered; unlike GetBillListRequest,
		// this request offers no way to add parameters and re-sign.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
	}

	@Override
	protected GetLatestBillListResponse parseJson(String responseString) throws Exception {
		GetLatestBillListResponse res = new GetLatestBillListResponse();
		res.parseJson(responseString);
		return res;
	}
}
