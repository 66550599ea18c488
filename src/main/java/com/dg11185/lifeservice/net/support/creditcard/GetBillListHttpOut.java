/*
 * Turns the bill-list JSON reply into a total count and a list of EBankBill objects, each with its
 * own EBankBillItem transactions. parseData walks the "datas" array and, inside each bill, its
 * "billDetailList" array. Every field is read through getString, so a missing, null or empty value
 * becomes fixed placeholder text instead of an empty string.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.EBankBill;
import com.dg11185.lifeservice.net.bean.EBankBillItem;
import com.dg11185.lifeservice.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取信用卡账单列表Http响应
 *
 */
public class GetBillListHttpOut extends HttpOut {

	public String totalCount = "";
	public List<EBankBill> billList = new ArrayList<EBankBill>();

	@Override
	public void parseData(JSONObject jObject) throws JSONException {
		// total is kept as text, and a missing, null or empty value gives "0".
		totalCount = getString(jObject , "total" , "0") ;
		// isNull is true both for an absent key and for JSON null, so either case leaves billList
		// empty; a value that is not an array makes getJSONArray throw JSONException.
		if (!jObject.isNull("datas")) {
			JSONArray array = jObject.getJSONArray("datas");
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				EBankBill bill = new EBankBill();
				// Each placeholder has the shape of the value it replaces, such as ----/--/-- for
				// a date or ----.-- for an amount.
				bill.billId = getString(j , "billId" , "");
				bill.statementDate = getString(j , "statementDate" , "未知");
				bill.statementCycle = getString(j , "statementCycle" , "----/--/--至----/--/--");
				bill.paymentDueDate = getString(j , "paymentDueDate" , "----/--/--");
				bill.newBalance = getString(j , "newBalance" , "----.--") ;
				bill.minPayment = getString(j , "minPayment" , "-,----.-");
				bill.nowAvaiablePoint = getString(j , "nowAvaiablePoint" , "----") ;
				bill.preAvaiablePoint =  getString(j , "preAvaiablePoint" , "----") ;
				bill.newPoint = getString(j , "newPoint" , "---") ;
				bill.fitPoint = getString(j , "fitPoint" , "---") ;
				bill.rewardPoint = getString(j , "rewardPoint" , "---") ;
				bill.changePoint = getString(j , "changePoint" , "---") ;
				bill.cutPoint = getString(j , "cutPoint" , "---") ;
				bill.pointUsefulDate = getString(j , "pointUsefulDate" , "----/--/--") ;
				bill.repayFlag = getString(j , "repayFlag" , "0") ;
				bill.repayRemark = getString(j ,  "repayRemark" , "");
				bill.readFlag = getString(j , "readFlag" , "0");
				bill.creditCardId = getString(j , "creditCardId" , "");
				// A bill without a detail list gets no items added here; any element of the list
				// that is not an object makes getJSONObject throw.
				if(!j.isNull("billDetailList")){
					JSONArray array2 = j.getJSONArray("billDetailList");
					for (int k = 0; k < array2.length(); k++) {
						JSONObject object = array2.getJSONObject(k);
						EBankBillItem item = new EBankBillItem();
						item.transDate = getString(object , "transDate" , "未知日期");
						item.postDate = getString(object , "postDate" , "未知日期") ;
						item.type = getString(object , "type" , "其它");
						item.rmbAmount = getString(object , "rmbAmount" , "--.--");
						item.description = getString(object, "description" , "");
						bill.itemList.add(item);
					}
				}
				billList.add(bill);
			}
		}
	}

	/**
	 * Returns replace when the key is absent, is JSON null, or its text is treated as empty by
	 * StringUtils.isStrNull; otherwise it returns optString's text. For example, {"total":""}
	 * gives "0" for total and {"total":12} gives "12".
	 */
	protected String getString(JSONObject object, String name, String replace)
			throws JSONException {
		if (object.isNull(name) || (StringUtils.isStrNull(object.optString(name)))) {
			return replace;
		} else {
			return object.optString(name);
		}
	}

}
