/*
 * Holds the status and the new head-photo URL from the avatar-upload reply.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpOut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像HTTP响应
 */
public class EditUserUploadHeadPhotoHttpOut extends HttpOut {
	private String status;
	private String headPhotoUrl;

	public String getStatus() {
		return status;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	@Override
	public void parseData(JSONObject jobj) throws JSONException {
		status = jobj.optString("status");
		// The URL is read alongside the status; a missing key gives an empty string, and both
		// getters return null until parseData runs.
		headPhotoUrl = jobj.optString("headPhotoUrl");
	}
}
