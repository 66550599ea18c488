/*
 * Builds the request for one credit card's bills, keyed by user ID and card ID, at
 * "services/creditCard/getBillList". The reply is parsed into a GetBillListHttpOut by delegating
 * to that object's parseData.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取信用卡账单列表HTTP请求
 *
 */
public class GetBillListHttpIn extends HttpIn<GetBillListHttpOut> {
	private static final String METHOD_NAME = "services/creditCard/getBillList";

	public GetBillListHttpIn(String userId, String creditCardId) {
		setMethodName(METHOD_NAME);
		addData("userId" , userId, true) ;
		addData("creditCardId" , creditCardId, true) ;
	}

	@Override
	protected GetBillListHttpOut parseData(JSONObject jObject) throws JSONException {
		GetBillListHttpOut out = new GetBillListHttpOut() ;
		out.parseData(jObject) ;
		return out;
	}
	
}
