/*
 * Signed, uncached registration by mobile number, password and verification code, parsed into
 * RegisterResponse in the same way as the email variant. Optional fields go in through add.
 */
package com.dg11185.lifeservice.net.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.response.RegisterResponse;

public class RegByMobileRequest extends HttpRequest<RegisterResponse> {
	// 参数列表
	public static final String nickName = "nickName";
	/**
	 * 
	 * @param mobilePhone
	 * @param password
	 * @param msgCode 验证码
	 */
	public RegByMobileRequest(String mobilePhone,String password,String msgCode) {
		super("http://bills.example/", "member/regByMobilePhone");
		addParam("mobilePhone", mobilePhone);
		addParam("password", password);
		addParam("msgCode", msgCode);
		addParam("billToken", "Android");
    	// Signed after all four fixed parameters. Any later field must go through add so that it
    	// is included in the sign.
    	addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
    	
	}
	
	@Override
	protected RegisterResponse parseJson(String responseString) throws Exception {
		RegisterResponse res = new RegisterResponse();
		res.parseJson(responseString);
		return res;
	}
	/**
	 * Returns this, so a field such as the nickName key can be chained straight after
	 * construction.
	 */
	public RegByMobileRequest add(String key,String value){
		addParam(key, value);
		// 旧签名不参与新签名
		getParams().remove("billSign");
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_SIGN_KEY"));
		return this;
	}

}
