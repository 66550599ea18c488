/*
 * Builds one ECreditCard per element of the reply's "datas" array. Each card gets its details and,
 * from the nested "latestBill" object, a single EBankBill for its newest statement. Every field
 * goes through getString, which replaces missing, null or empty values with placeholder text.
 * Unlike the bill-list reply, no transaction items and no statementDate are read here.
 */
package com.dg11185.lifeservice.net.support.creditcard;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.EBankBill;
import com.dg11185.lifeservice.net.bean.ECreditCard;
import com.dg11185.lifeservice.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最后一期账单列表HTTP响应
 *
 */
public class GetLatestBillListHttpOut extends HttpOut {
	public List<ECreditCard> cards = new ArrayList<ECreditCard>();

	@Override
	public void parseData(JSONObject jObject) throws JSONException {
		// An absent or null "datas" leaves cards empty.
		if (!jObject.isNull("datas")) {
			JSONArray array = jObject.getJSONArray("datas");
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				ECreditCard card = new ECreditCard();
				card.creditCardId = this.getString(j, "creditCardId", "");
				card.last4CardNum = this.getString(j, "last4CardNum", "----");
				card.holder = this.getString(j, "holder", "---");
				card.bankName = this.getString(j, "bankName", "----");
				card.statementDay = this.getString(j, "statementDay", "--");
				card.creditLimit = this.getString(j, "creditLimit", "-,----.-");
				card.cashAdvanceLimit = this.getString(j, "cashAdvanceLimit",
						"-,----.-");
				card.email = this.getString(j, "email", "数据异常");

				// latestBill is required: getJSONObject throws JSONException when it is absent,
				// null or not an object. That stops the whole parse, and the cards added before it
				// stay in the list.
				JSONObject j_lastestBill = j.getJSONObject("latestBill");
				card.latestBill = new EBankBill();
				card.latestBill.billId = this.getString(j_lastestBill, "billId", "");
				card.latestBill.statementCycle = this.getString(
						j_lastestBill, "statementCycle",
						"----/--/--至----/--/--");
				card.latestBill.paymentDueDate = this.getString(
						j_lastestBill, "paymentDueDate", "----/--/--");
				card.latestBill.newBalance = this.getString(j_lastestBill,
						"newBalance", "----.--");
				card.latestBill.minPayment = this.getString(j_lastestBill,
						"minPayment", "-,----.-");
				card.latestBill.nowAvaiablePoint = this.getString(j_lastestBill,
						"nowAvaiablePoint", "----");
				card.latestBill.preAvaiablePoint = this.getString(j_lastestBill,
						"preAvaiablePoint", "----");
				card.latestBill.newPoint = this.getString(j_lastestBill,
						"newPoint", "---");
				card.latestBill.fitPoint = this.getString(j_lastestBill,
						"fitPoint", "---");
				card.latestBill.rewardPoint = this.getString(j_lastestBill,
						"rewardPoint", "---");
				card.latestBill.changePoint = this.getString(j_lastestBill,
						"changePoint", "---");
				card.latestBill.cutPoint = this.getString(j_lastestBill,
						"cutPoint", "---");
				card.latestBill.pointUsefulDate = this.getString(
						j_lastestBill, "pointUsefulDate", "----/--/--");
				card.latestBill.repayFlag = this.getString(j_lastestBill,
						"repayFlag", "0");
				card.latestBill.repayRemark = this.getString(j_lastestBill,
						"repayRemark", "");
				card.latestBill.readFlag = this.getString(j_lastestBill,
						"readFlag", "0");
				// The bill's creditCardId is read from latestBill itself, not copied from the
				// card's own field.
				card.latestBill.creditCardId = this
						.getString(j_lastestBill, "creditCardId", "");

				cards.add(card);
			}
		}
	}

	/**
	 * Returns replace for an absent key, JSON null, or a value that StringUtils.isStrNull treats
	 * as empty; otherwise it returns optString's text. For example, {"statementDay":null} gives
	 * "--" and {"statementDay":5} gives "5".
	 */
	protected String getString(JSONObject jObject, String name, String replace)
			throws JSONException {
		if (jObject.isNull(name) || (StringUtils.isStrNull(jObject.optString(name)))) {
			return replace;
		} else {
			return jObject.optString(name);
		}
	}

}
