/*
 * Cache-enabled request for the detail entries of one bank bill, signed over its parameters.
 * Optional filters go in through add, which signs again after each one.
 */
package com.dg11185.lifeservice.net.request;

import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.HttpCacheRequest;
import com.dg11185.lifeservice.net.response.GetBankBillDetailListResponse;

public class GetBankBillDetailListRequest extends HttpCacheRequest<GetBankBillDetailListResponse> {
	// 参数列表
	public static final String PARAM_pageNo = "pageNo";
	public static final String PARAM_pageSize = "pageSize";
	public static final String PARAM_minAmount = "minAmount";
	public static final String PARAM_maxAmount = "maxAmount";
	public static final String PARAM_beginDate = "beginDate";
	public static final String PARAM_endDate = "endDate";
	
	public GetBankBillDetailListRequest(String bankBillId) {
		super("http://bills.example/", "bills/getBankBillDetailList");
		addParam("bankBillId", bankBillId);
		addParam("billToken", "Android");
        addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
        // 缓存文件按方法名分目录存放
        setIsCreateFloder(true);
	}
	/**
	 * 添加参数
	 */
	public void add(String key, String value) {
		addParam(key, value);
		// The old sign is removed first so it is not hashed into the new one. NetCacheClient names
		// the cache file from billSign, so re-signing also decides which cache file this request
		// uses.
		getParams().remove("billSign");
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
	}
	@Override
	protected GetBankBillDetailListResponse parseJson(String responseString) throws Exception {
		GetBankBillDetailListResponse res = new GetBankBillDetailListResponse();
		res.parseJson(responseString);
		
		return res;
	}

}
