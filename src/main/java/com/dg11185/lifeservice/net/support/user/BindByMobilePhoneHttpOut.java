/*
 * Holds the status from the phone-binding reply, as a public field that callers read directly.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机HTTP响应
 */
public class BindByMobilePhoneHttpOut extends HttpOut {
	public String status;

	@Override
	public void parseData(JSONObject jobj) throws JSONException {
		// A missing key gives an empty string; the field is null until parseData runs.
		status = jobj.optString("status");
	}
}
