/*
 * Builds the cached request for one credit card's bill history and signs it. Callers can add
 * parameters later through add, which re-signs; replies parse into GetBillListResponse.
 */
package com.dg11185.lifeservice.net925.request;

import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.HttpCacheRequest;
import com.dg11185.lifeservice.net925.response.GetBillListResponse;

/**
 * 获取一张信用卡历史账单的请求
 */
public class GetBillListRequest extends HttpCacheRequest<GetBillListResponse> {

	public GetBillListRequest(String memberId, String creditCardId) {
		super("http://bills.example/", "creditCard/getBillList");
		addParam("memberId", memberId);
		addParam("creditCardId", creditCardId);
		addParam("billToken", "Android");
		// Signed after every parameter above, so all of them are covered.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
		// 缓存文件按方法名分目录存放
		setIsCreateFloder(true);
	}

	/**
	 * 添加参数，重新计算签名
	 */
	public void add(String key, String value) {
		addParam(key, value);
		// The old signature is removed first so that it is not part of the input for the new one.
		// For example, adding a page parameter yields a billSign over memberId, creditCardId,
		// billToken and that page value.
		getParams().remove("billSign");
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
	}

	@Override
	protected GetBillListResponse parseJson(String responseString) throws Exception {
		GetBillListResponse res = new GetBillListResponse();
		res.parseJson(responseString);
		return res;
	}
}
