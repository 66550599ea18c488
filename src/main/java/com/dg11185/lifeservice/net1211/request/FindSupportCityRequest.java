/*
 * Builds the query for the cities that support one business type, signs it, and parses the reply
 * into a FindSupportCityResponse.
 */
package com.dg11185.lifeservice.net1211.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net1211.response.FindSupportCityResponse;

/**
 * 查询某项业务支持的城市的请求
 */
public class FindSupportCityRequest extends HttpRequest<FindSupportCityResponse> {

	public FindSupportCityRequest(String typeCode) {
		super("http://api.service.example/", "public/findSupportCity");
		addParam("typeCode", typeCode);
		addParam("billToken", "Android");
		// Signed after typeCode and the token, so both are covered; any parameter added later
		// would not be.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_BILL_SIGN_KEY"));
	}

	@Override
	protected FindSupportCityResponse parseJson(String response) throws Exception {
		// A new response for each reply keeps its city list free of earlier entries.
		FindSupportCityResponse res = new FindSupportCityResponse();
		res.parseJson(response);
		return res;
	}
}
