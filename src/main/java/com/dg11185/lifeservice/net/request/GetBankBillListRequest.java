/*
 * Cache-enabled request listing a member's bank bills, cached in a subfolder named by its method.
 * Paging and email filters go in through add, which signs again after each added parameter.
 */
package com.dg11185.lifeservice.net.request;

import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.HttpCacheRequest;
import com.dg11185.lifeservice.net.response.GetBankBillListResponse;

public class GetBankBillListRequest extends HttpCacheRequest<GetBankBillListResponse> {
	
	// 参数列表
	public static final String PARAM_email = "email";
	public static final String PARAM_pageNo = "pageNo";
	public static final String PARAM_pageSize = "pageSize";
	
	/**
	 * billToken和billSign自动添加
	 * @param memberId
	 */
	public GetBankBillListRequest(String memberId) {
		super("http://bills.example/", "bills/getBankBillList");
		addParam("memberId", memberId);
		addParam("billToken", "Android");
        // The sign is computed after memberId and billToken, so it covers those two; anything
        // added later must go through add.
        addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
        setIsCreateFloder(true);
	}
	/**
	 * 设置参数
	 */
	public void add(String key, String value) {
		addParam(key, value);
		// Dropping the old sign keeps the new hash over the real parameters only.
		getParams().remove("billSign");
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
	}
	@Override
	protected GetBankBillListResponse parseJson(String responseString) throws Exception {
		GetBankBillListResponse res = new GetBankBillListResponse();
		res.parseJson(responseString);
		
		return res;
	}
}
