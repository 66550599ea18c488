/*
 * Parses a bill-history reply. It reads the base status fields, then hands the same text, as a
 * JSON object, to GetBillListHttpOut and takes over that object's count and list.
 */
package com.dg11185.lifeservice.net925.response;

import com.dg11185.lifeservice.net.bean.EBankBill;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net.support.creditcard.GetBillListHttpOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡历史账单响应，由程序的GetBillListHttpOut解析
 */
public class GetBillListResponse extends ResponseBase {
	public String totalCount = "0";
	public List<EBankBill> billList = new ArrayList<EBankBill>();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		GetBillListHttpOut out = new GetBillListHttpOut();
		out.parseData(new JSONObject(response));
		totalCount = out.totalCount;
		// The reference is reassigned, so billList becomes the list that the helper built.
		billList = out.billList;
	}
}
