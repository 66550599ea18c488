/*
 * Parses the user's mailboxes from the datas array, mapping each element's email, id and status
 * into an EmailAccount; the JSON key id becomes accountId.
 */
package com.dg11185.lifeservice.net.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的邮箱列表响应（JSON同creditcard.GetEmailListHttpOut：datas）
 */
public class GetMyMailListResponse extends ResponseBase {
	public List<EmailAccount> mailList = new ArrayList<EmailAccount>();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		JSONObject jObject = new JSONObject(response);
		// An absent or null datas leaves mailList empty.
		if (!jObject.isNull("datas")) {
			JSONArray array = jObject.getJSONArray("datas");
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				EmailAccount account = new EmailAccount();
				account.email = j.optString("email");
				account.accountId = j.optString("id");
				// status is kept as a string, so checks such as the one against "-1" must use
				// equals.
				account.status = j.optString("status");
				mailList.add(account);
			}
		}
	}

	public static class EmailAccount {
		public String email = "";
		public String accountId = "";
		/** "-1"：邮箱密码已失效，需重新验证 */
		public String status = "";
	}
}
