/*
 * Builds the user/addUserArea request, taking the user id, area number and area name from a single
 * AreaBean, and parses the reply JSON into a new AddUserAreaHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.AreaBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserAreaHttpIn extends HttpIn<AddUserAreaHttpOut> {
	private static final String METHOD_NAME = "user/addUserArea";

	public AddUserAreaHttpIn(AreaBean  bean){
		setMethodName(METHOD_NAME);
		addData("userId", bean.getUserId(), true);
		addData("areaNum", bean.getAreaNum(), true);
		addData("areaName", bean.getAreaName(), true);
	}

	@Override
	protected AddUserAreaHttpOut parseData(JSONObject jobj) throws JSONException {
		AddUserAreaHttpOut  response = new AddUserAreaHttpOut();
		response.parseData(jobj);
		return response;
	}
	
	
}
