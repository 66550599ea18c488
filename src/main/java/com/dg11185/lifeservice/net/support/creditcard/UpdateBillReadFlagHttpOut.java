/*
 * The response type for the read-flag update. Its parseData reads nothing, so the object carries
 * no data from the reply.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改信用卡账单的账单读取状态HTTP响应
 *
 */
public class UpdateBillReadFlagHttpOut  extends HttpOut{

	@Override
	public void parseData(JSONObject jObject) throws JSONException {
	}
}
