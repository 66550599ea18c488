/*
 * Cache-enabled request for the system message list, cached in a subfolder named by its method. It
 * starts with only billToken and its sign.
 */
package com.dg11185.lifeservice.net.request;

import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.HttpCacheRequest;
import com.dg11185.lifeservice.net.response.GetSystemMessageListResponse;

public class GetSystemMessageListRequest extends HttpCacheRequest<GetSystemMessageListResponse> {

	public GetSystemMessageListRequest() {
		super("http://bills.example/", "message/getSystemList");
		addParam("billToken", "Android");
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
		setIsCreateFloder(true);
	}
	/**
	 * 重新计算签名
	 */
	public GetSystemMessageListRequest add(String key, String value) {
		addParam(key, value);
		// Drop the old sign before hashing. The result is also what NetCacheClient uses to name
		// this request's cache file.
		getParams().remove("billSign");
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
		return this;
	}

	@Override
	protected GetSystemMessageListResponse parseJson(String responseString) throws Exception {
		GetSystemMessageListResponse res = new GetSystemMessageListResponse();
		res.parseJson(responseString);
		return res;
	}
}
