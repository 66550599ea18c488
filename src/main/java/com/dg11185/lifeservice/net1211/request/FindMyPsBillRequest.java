/*
 * Builds the bill query for one account, business type, city and date range, then signs it. The
 * reply is parsed into a fresh FindMyPsBillResponse.
 */
package com.dg11185.lifeservice.net1211.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net1211.response.FindMyPsBillResponse;

/**
 * 查询缴费账单的请求
 */
public class FindMyPsBillRequest extends HttpRequest<FindMyPsBillResponse> {

	public FindMyPsBillRequest(String typeCode, String cityCode, String accountNo, String beginDate, String endDate) {
		super("http://api.service.example/", "public/findMyPsBill");
		addParam("typeCode", typeCode);
		addParam("cityCode", cityCode);
		addParam("accountNo", accountNo);
		addParam("beginDate", beginDate);
		addParam("endDate", endDate);
		addParam("billToken", "Android");
		// Signed last so that the five query values and the token are all included; a parameter
		// added after this line would not be covered.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_BILL_SIGN_KEY"));
	}

	@Override
	protected FindMyPsBillResponse parseJson(String response) throws Exception {
		// A new response for each reply, so its details list never mixes in entries from an
		// earlier reply.
		FindMyPsBillResponse res = new FindMyPsBillResponse();
		res.parseJson(response);
		return res;
	}
}
