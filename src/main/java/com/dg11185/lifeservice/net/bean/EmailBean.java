/*
 * Fills an email account record from JSON: a missing id or email becomes "", and a missing or
 * non-numeric status becomes 0, which cannot be told apart from a real 0.
 */
package com.dg11185.lifeservice.net.bean;

import org.json.JSONObject;

public class EmailBean {
	public String id;//邮箱id
	public String email;// 邮箱地址
	public int status;// "status": (0：正在解析邮箱1：邮件已关联卡信息 2：配对邮件出错 3：未关联邮件 4，解析失败)
	
	public void parseData(JSONObject jsonObject){
		id = jsonObject.optString("id");
		status = jsonObject.optInt("status");
		email = jsonObject.optString("email");
	}
}
