/*
 * Builds the WeChat sns userinfo request from an access token and openid, and parses the reply
 * into GetWxUserInfoHttpOut. WeChatLoginHttpIn takes that parsed result as its input, so this
 * request has to finish before the WeChat login request can be built.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWxUserInfoHttpIn extends HttpIn<GetWxUserInfoHttpOut> {

	private static final String METHOD_NAME = "userinfo";

	public GetWxUserInfoHttpIn(String access_token, String openid) {
		setBaseUrl("https://api.weixin.qq.com/sns/");
		setMethodName(METHOD_NAME);
		// The WeChat calls alone are sent unsigned and their replies are not judged by status.
		setNeedSign(false);
		addData("access_token", access_token, true);
		addData("openid", openid, true);
	}

	@Override
	protected GetWxUserInfoHttpOut parseData(JSONObject jobj) throws JSONException {
		GetWxUserInfoHttpOut response = new GetWxUserInfoHttpOut();
		response.parseData(jobj);
		return response;
	}

}
