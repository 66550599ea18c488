/*
 * Builds the business-type query from only the client token and its signature. The reply is parsed
 * into the base status fields alone.
 */
package com.dg11185.lifeservice.net1211.request;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.MD5.MD5Utils;
import com.dg11185.lifeservice.net.response.ResponseBase;

/**
 * 查询信息缴费业务类型的请求
 */
public class FindBussinessTypeRequest extends HttpRequest<ResponseBase> {

	public FindBussinessTypeRequest() {
		super("http://api.service.example/", "public/findBussinessType");
		addParam("billToken", "Android");
		// The signature covers only the parameters added before it, so it must remain the last one
		// added.
		addParam("billSign", MD5Utils.getMD5Str(getParams(), "YOUR_BILL_SIGN_KEY"));
	}

	@Override
	protected ResponseBase parseJson(String response) throws Exception {
		// A fresh object is used for each reply.
		ResponseBase res = new ResponseBase();
		res.parseJson(response);
		return res;
	}
}
