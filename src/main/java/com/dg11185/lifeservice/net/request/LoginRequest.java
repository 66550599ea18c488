/*
 * Signed, uncached login request carrying the login name and password; the reply is parsed into
 * LoginResponse.
 */
package com.dg11185.lifeservice.net.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.response.LoginResponse;

public class LoginRequest extends HttpRequest<LoginResponse> {

	public LoginRequest(String userNo, String password) {
		super("http://bills.example/", "member/login");
		addParam("loginName", userNo);
		addParam("password", password);
		addParam("billToken", "Android");
		// Must stay after the other parameters, since the sign is computed over whatever getParams
		// holds at this point.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
	}

	@Override
	protected LoginResponse parseJson(String responseString) throws Exception {
		LoginResponse res = new LoginResponse();
		res.parseJson(responseString);
		return res;
	}

}
