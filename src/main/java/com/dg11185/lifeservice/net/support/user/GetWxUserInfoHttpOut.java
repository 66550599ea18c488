/*
 * Reads the user profile reply (open id, nickname, sex, avatar URL and union id) into private
 * fields with getters; every field stays at its default until parseData runs.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信用户信息响应
 */
public class GetWxUserInfoHttpOut extends HttpOut {
	private String openid;
	private String nickname;
	private int sex;
	private String headimgurl;
	private String unionid;

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}

	@Override
	public void parseData(JSONObject jobj) throws JSONException {
		openid = jobj.optString("openid");
		nickname = jobj.optString("nickname");
		// optInt gives 0 when "sex" is missing or not numeric, so 0 also stands for an absent
		// value.
		sex = jobj.optInt("sex");
		headimgurl = jobj.optString("headimgurl");
		// A missing string key gives an empty string.
		unionid = jobj.optString("unionid");
	}
}
