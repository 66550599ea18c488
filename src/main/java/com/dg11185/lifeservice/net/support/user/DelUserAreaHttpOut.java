/*
 * Holds the status from the delete-followed-area reply; parseData reads it from the reply object.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除关注片区HTTP响应
 */
public class DelUserAreaHttpOut extends HttpOut {
	private String status;

	public String getStatus() {
		return status;
	}

	@Override
	public void parseData(JSONObject jobj) throws JSONException {
		// A missing key gives an empty string; before parsing, getStatus returns null.
		status = jobj.optString("status");
	}
}
