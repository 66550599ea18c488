/*
 * Builds the signed, cached request for either the company or the system message list, as chosen
 * by the constructor's type argument, and parses replies into a GetMessageListResponse. No
 * memberId is sent unless a caller adds one with add.
 */
package com.dg11185.lifeservice.net1106.request;

import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.HttpCacheRequest;
import com.dg11185.lifeservice.net1106.response.GetMessageListResponse;

public class GetPublicMessageRequest extends HttpCacheRequest<GetMessageListResponse> {
	
	public static final int TYPE_COMPANY = 2;
	public static final int TYPE_SYSTEM = 1;
	
	public static final String PARAM_MEMBERID = "memberId";
	/**
	 * Parameter names for callers to pass to add, for example add(PARAM_pageNo, "1").
	 */
	public static final String PARAM_pageNo = "pageNo";
	public static final String PARAM_pageSize = "pageSize";
	
 	public GetPublicMessageRequest(int type) {
 		super("http://api.service.example/", "message/getCompanyList");
 		// The method given to super is replaced here: 2 keeps getCompanyList, 1 switches to
 		// getSystemList, and any other value throws before any param is added.
 		switch (type) {
 		case TYPE_COMPANY:
 			setMethod("message/getCompanyList");
 			break;
 		case TYPE_SYSTEM:
 			setMethod("message/getSystemList");
 			break;
 		default:
 			throw new IllegalArgumentException("参数错误，传入的类型必须是TYPE_COMPANY或TYPE_SYSTEM");
 		}
 		addParam("billToken", "Android");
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
 		getParams().remove("billSign");
 		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_BILL_SIGN_KEY"));
 	}
}
