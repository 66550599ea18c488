/*
 * Reads the mailbox-list reply. status comes from the top-level "status" field. Each element of
 * "datas" is handed to a new EmailBean, which parses itself and is then appended to emailBeanList
 * in array order.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.EmailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取邮箱列表HTTP响应
 *
 */
public class GetEmailListHttpOut extends HttpOut {
	public String status ;
	public List<EmailBean> emailBeanList = new ArrayList<EmailBean>();

	@Override
	public void parseData(JSONObject jObject) throws JSONException {
		this.status = jObject.optString("status");
		if (!jObject.isNull("datas")) {
			JSONArray array = jObject.getJSONArray("datas");
			for (int i = 0; i < array.length(); i++) {
				EmailBean emailBean = new EmailBean();
				// optJSONObject returns null for an element that is not an object, and that null
				// is passed straight on to EmailBean.parseData.
				emailBean.parseData(array.optJSONObject(i));
				emailBeanList.add(emailBean);
			}
		}
	}

}
