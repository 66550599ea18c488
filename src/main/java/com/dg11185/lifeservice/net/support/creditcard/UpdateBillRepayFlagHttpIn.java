/*
 * Builds the request that sets one bill's repayment flag, sending user ID, bill ID and the new
 * repayFlag value to "services/creditCard/updateBillRepayFlag". The reply is handed to an
 * UpdateBillRepayFlagHttpOut for parsing.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改信用卡账单的账单还款状态HTTP请求
 *
 */
public class UpdateBillRepayFlagHttpIn extends HttpIn<UpdateBillRepayFlagHttpOut> {
	private static final String METHOD_NAME = "services/creditCard/updateBillRepayFlag";

	public UpdateBillRepayFlagHttpIn(String userId, String billId, String repayFlag) {
		setMethodName(METHOD_NAME);
		addData("userId" , userId, true) ;
		addData("billId" , billId, true) ;
		addData("repayFlag" , repayFlag, true) ;
	}

	@Override
	protected UpdateBillRepayFlagHttpOut parseData(JSONObject jObject) throws JSONException {
		UpdateBillRepayFlagHttpOut out = new UpdateBillRepayFlagHttpOut() ;
		out.parseData(jObject) ;
		return out;
	}
	
}
