/*
 * Reads the access token and open id from a token reply; both stay null until parseData runs.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信access_token响应（出错时只有errcode、errmsg）
 */
public class AccessTokenHttpOut extends HttpOut {
	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}

	@Override
	public void parseData(JSONObject jobj) throws JSONException {
		// An error reply lacks these keys, so both fields then become empty strings rather than
		// null.
		access_token = jobj.optString("access_token");
		openid = jobj.optString("openid");
	}
}
