/*
 * Builds the user/delUserArea request; unlike AddUserAreaHttpIn, it names the area by user id and
 * area number alone, so the bean's area name is never sent. The reply becomes a new
 * DelUserAreaHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.AreaBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DelUserAreaHttpIn extends HttpIn<DelUserAreaHttpOut> {
	private static final String METHOD_NAME = "user/delUserArea";

	public DelUserAreaHttpIn(AreaBean  bean){
		setMethodName(METHOD_NAME);
		addData("userId", bean.getUserId(), true);
		addData("areaNum", bean.getAreaNum(), true);
	}

	@Override
	protected DelUserAreaHttpOut parseData(JSONObject jobj) throws JSONException {
		DelUserAreaHttpOut  response = new DelUserAreaHttpOut();
		response.parseData(jobj);
		return response;
	}
	
	
}
