/*
 * Builds the user/updateUserInfo request from a UserBean but sends only its user id, name, sex and
 * email; the mobile phone, head photo and areas are left out. The reply goes to EditUserHttpOut,
 * which rebuilds the whole user.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserHttpIn extends HttpIn<EditUserHttpOut> {
	private static final String METHOD_NAME = "user/updateUserInfo";
	// 传入userInfo
	public EditUserHttpIn(UserBean bean) {
		setMethodName(METHOD_NAME);
		addData("userId", bean.getUserId(), true);
		addData("userName", bean.getUserName(), true);
		addData("sex", bean.getSex(), true);
		addData("email", bean.getEmail(), true);
	}

	@Override
	protected EditUserHttpOut parseData(JSONObject jobj) throws JSONException {
		EditUserHttpOut response = new EditUserHttpOut();
		response.parseData(jobj);
		return response;
	}

}
