/*
 * Builds the traffic-violation query from the car type code, car number and cjh, signs it, and
 * parses the reply into a FindTrafficBillResponse.
 */
package com.dg11185.lifeservice.net1211.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net1211.response.FindTrafficBillResponse;

/**
 * 交通违章查询的请求
 */
public class FindTrafficBillRequest extends HttpRequest<FindTrafficBillResponse> {

	public FindTrafficBillRequest(String carTypeCode, String carNum, String cjh) {
		super("http://api.service.example/", "public/findTrafficBill");
		addParam("carTypeCode", carTypeCode);
		addParam("carNum", carNum);
		addParam("cjh", cjh);
		addParam("billToken", "Android");
		// Signed last so that the three car values and the token are all covered by the signature.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_BILL_SIGN_KEY"));
	}

	@Override
	protected FindTrafficBillResponse parseJson(String response) throws Exception {
		// A new response for each reply keeps its details list free of earlier entries.
		FindTrafficBillResponse res = new FindTrafficBillResponse();
		res.parseJson(response);
		return res;
	}
}
