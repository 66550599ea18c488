/*
 * Parses a login reply into the member profile fields. The status fields are filled first by the
 * base parser.
 */
package com.dg11185.lifeservice.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录响应：成功时带会员信息（JSON同user.LoginHttpOut：user对象）
 */
public class LoginResponse extends ResponseBase {
	public String memberId = "";
	public String nickName = "";
	public String headPhotoUrl = "";
	public String email = "";
	public String mobilePhone = "";

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		// optJSONObject gives null when "user" is missing or is not an object, for example on a
		// failed login, so every profile field keeps its empty default.
		JSONObject user = new JSONObject(response).optJSONObject("user");
		if (user != null) {
			// The server's userId and userName keys land in memberId and nickName; any missing key
			// yields an empty string.
			memberId = user.optString("userId");
			nickName = user.optString("userName");
			headPhotoUrl = user.optString("headPhotoUrl");
			email = user.optString("email");
			mobilePhone = user.optString("mobilePhone");
		}
	}

	@Override
	public String toString() {
		return "LoginResponse [status=" + status + ", memberId=" + memberId + ", nickName=" + nickName
				+ ", headPhotoUrl=" + headPhotoUrl + ", email=" + email + ", mobilePhone=" + mobilePhone + "]";
	}
}
