/*
 * Holds the status and message code from the reply to a registration verification-code request.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册发送验证码HTTP响应
 */
public class RegSendCodeHttpOut extends HttpOut {
	private String status;
	private String msgCode;

	public String getStatus() {
		return status;
	}

	public String getMsgCode() {
		return msgCode;
	}

	@Override
	public void parseData(JSONObject jobj) throws JSONException {
		status = jobj.optString("status");
		// Both values are read from the same reply object; a missing key gives an empty string,
		// and both stay null until parsing.
		msgCode = jobj.optString("msgCode");
	}
}
