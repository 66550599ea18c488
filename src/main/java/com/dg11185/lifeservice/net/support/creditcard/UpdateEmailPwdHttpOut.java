/*
 * Holds the password-update reply. Only the top-level "status" is copied, and it is an empty
 * string when the field is absent.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新邮箱密码HTTP响应
 *
 */
public class UpdateEmailPwdHttpOut extends HttpOut {
	public String status ;

	@Override
	public void parseData(JSONObject jObject) throws JSONException {
		status = jObject.optString("status");
	}

}
