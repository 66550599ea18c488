/*
 * Builds the user/uploadHeadPhoto request, which carries the image File together with the user id,
 * and parses the reply into a new EditUserUploadHeadPhotoHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserUploadHeadPhotoHttpIn extends HttpIn<EditUserUploadHeadPhotoHttpOut> {
	private static final String METHOD_NAME = "user/uploadHeadPhoto";
	// 传入userId,imgFile
	public EditUserUploadHeadPhotoHttpIn(File imgFile ,String userId) {
		setMethodName(METHOD_NAME);
		// The file is the only field in this package added with false as the third argument; every
		// text field uses true.
		addData("imgFile", imgFile, false);
		addData("userId", userId, true);
	}

	@Override
	protected EditUserUploadHeadPhotoHttpOut parseData(JSONObject jobj) throws JSONException {
		EditUserUploadHeadPhotoHttpOut response = new EditUserUploadHeadPhotoHttpOut();
		response.parseData(jobj);
		return response;
	}

}
