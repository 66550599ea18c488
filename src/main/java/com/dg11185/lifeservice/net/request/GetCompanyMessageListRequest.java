/*
 * Cache-enabled request for the company message list, cached per method subfolder. It starts with
 * only billToken and its sign, and add returns the request so extra parameters can be chained.
 */
package com.dg11185.lifeservice.net.request;

import android.util.Log;

import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.HttpCacheRequest;
import com.dg11185.lifeservice.net.response.GetCompanyMessageListResponse;

public class GetCompanyMessageListRequest extends HttpCacheRequest<GetCompanyMessageListResponse> {

	public GetCompanyMessageListRequest() {
		super("http://bills.example/", "message/getCompanyList");
		addParam("billToken", "Android");
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
		// This logged sign is computed after billSign was added, so its input also includes
		// billSign.
		Log.d("debug", "第一个"+MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
		setIsCreateFloder(true);
	}
	/**
	 * 重新计算签名
	 */
	public GetCompanyMessageListRequest add(String key, String value) {
		addParam(key, value);
		// Remove before re-signing so the stale sign is not part of the hash input; the new sign
		// also names the cache file.
		getParams().remove("billSign");
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
		return this;
	}

	@Override
	protected GetCompanyMessageListResponse parseJson(String responseString) throws Exception {
		GetCompanyMessageListResponse res = new GetCompanyMessageListResponse();
		res.parseJson(responseString);
		return res;
	}
}
