/*
 * Cache-enabled request for a member's own message list. It is cached in a subfolder named by its
 * method and signed again by the chainable add.
 */
package com.dg11185.lifeservice.net.request;

import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.HttpCacheRequest;
import com.dg11185.lifeservice.net.response.GetMessageMyListResponse;

public class GetMessageMyListRequest extends HttpCacheRequest<GetMessageMyListResponse> {

	public GetMessageMyListRequest(String memberId) {
		super("http://bills.example/", "message/getMyList");
		addParam("memberId", memberId);
		addParam("billToken", "Android");
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
		setIsCreateFloder(true);
	}
	/**
	 * 重新计算签名
	 */
	public GetMessageMyListRequest add(String key, String value) {
		addParam(key, value);
		// Removing the previous billSign keeps it out of the new hash. The new value also becomes
		// the cache file name that NetCacheClient reads and writes.
		getParams().remove("billSign");
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
		return this;
	}

	@Override
	protected GetMessageMyListResponse parseJson(String responseString) throws Exception {
		GetMessageMyListResponse res = new GetMessageMyListResponse();
		res.parseJson(responseString);
		return res;
	}
}
