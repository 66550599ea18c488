/*
 * Holds the reply to the add-mailbox request. parseData copies only the top-level "status" field,
 * and optString gives an empty string when that field is absent.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加邮箱获取信用卡账单列表HTTP响应
 *
 */
public class AddEmailHttpOut extends HttpOut {
	public String status;
	@Override
	public void parseData(JSONObject jObject) throws JSONException {
		this.status = jObject.optString("status");
	}
}
