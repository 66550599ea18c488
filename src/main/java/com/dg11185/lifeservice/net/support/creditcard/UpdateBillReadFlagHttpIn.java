/*
 * Builds the request that changes one bill's read state, identified by user ID and bill ID, at
 * "services/creditCard/updateBillReadFlag". The reply is handed to an UpdateBillReadFlagHttpOut
 * for parsing.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改信用卡账单的账单读取状态HTTP请求
 *
 */
public class UpdateBillReadFlagHttpIn extends HttpIn<UpdateBillReadFlagHttpOut> {

	private static final String METHOD_NAME = "services/creditCard/updateBillReadFlag";

	public UpdateBillReadFlagHttpIn(String userId, String billId) {
		setMethodName(METHOD_NAME);
		addData("userId" , userId, true) ;
		addData("billId" , billId, true) ;
	}


	@Override
	protected UpdateBillReadFlagHttpOut parseData(JSONObject jObject) throws JSONException {
		UpdateBillReadFlagHttpOut out = new UpdateBillReadFlagHttpOut() ;
		out.parseData(jObject) ;
		return out;
	}

}
