/*
 * Parses the credit-card bill list: first totalCount as a string with "0" as fallback, then one
 * BankBill per element of billList, with nine string fields copied as-is.
 */
package com.dg11185.lifeservice.net.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡账单列表响应
 */
public class GetBankBillListResponse extends ResponseBase {
	public String totalCount = "0";
	public List<BankBill> billList = new ArrayList<BankBill>();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		JSONObject jObject = new JSONObject(response);
		// getString comes from ResponseBase, with "0" as the fallback argument. totalCount stays a
		// String and is read separately from billList, so it need not equal billList.size().
		totalCount = getString(jObject, "totalCount", "0");
		// An absent or null billList keeps the list empty.
		if (!jObject.isNull("billList")) {
			JSONArray array = jObject.getJSONArray("billList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				BankBill bill = new BankBill();
				bill.bankBillId = j.optString("bankBillId");
				bill.bankName = j.optString("bankName");
				bill.last4CardNum = j.optString("last4CardNum");
				bill.statementCycle = j.optString("statementCycle");
				bill.paymentDueDate = j.optString("paymentDueDate");
				bill.newBalance = j.optString("newBalance");
				bill.minPayment = j.optString("minPayment");
				// The key is spelled nowAvaiablePoint to match the JSON field; changing the
				// spelling on only one side would leave the field empty.
				bill.nowAvaiablePoint = j.optString("nowAvaiablePoint");
				bill.creditLimit = j.optString("creditLimit");
				billList.add(bill);
			}
		}
	}

	public static class BankBill {
		/**
		 * Defaults of "" mean a BankBill that was never parsed has no null fields.
		 */
		public String bankBillId = "";
		public String bankName = "";
		public String last4CardNum = "";
		public String statementCycle = "";
		public String paymentDueDate = "";
		public String newBalance = "";
		public String minPayment = "";
		public String nowAvaiablePoint = "";
		public String creditLimit = "";
	}
}
