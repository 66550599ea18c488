/*
 * Turns a list of credit-card records into maps of display strings for list rows. The constructor
 * accepts a raw List whose elements may be GetBankBillListResponse.BankBill or ECreditCard. It
 * fills one map per element under the KEYS names, plus an ID entry, and getConveredData returns
 * the result. nameMapLogoId picks a bank logo by matching substrings of the bank name.
 * getRemainDays and getRemainMills turn a due-date string into a countdown label.
 */
package com.dg11185.lifeservice.block.main;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.response.GetBankBillListResponse;
import com.dg11185.lifeservice.net.bean.ECreditCard;
import com.dg11185.lifeservice.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: BankBillDataHelper
 * @Description: 银行账单数据帮助类
 *
 */
public class BankBillDataHelper {

	/**
	 * Ten keys, paired by index with the ten view IDs in IDS. The last key, "holder", pairs with
	 * R.id.holder_name even though the names differ.
	 */
	public static final String KEYS[] = {
		"bank_logo",
		"bank_name_and_last4_num",
		"statement_cycle",
		"payment_due_date",
		"remaining_days",
		"new_balance",
		"min_payment",
		"now_avaiable_point",
		"credit_limit",
		"holder"
	};
	public static final int IDS[] = {
		R.id.bank_logo,
		R.id.bank_name_and_last4_num,
		R.id.statement_cycle,
		R.id.payment_due_date,
		R.id.remaining_days,
		R.id.new_balance,
		R.id.min_payment,
		R.id.now_avaiable_point,
		R.id.credit_limit,
		R.id.holder_name
	};

	/**
	 * Extra map keys that carry the record's ID next to the display values. A BankBill map gets
	 * bankBillId and a credit-card map gets creditCardId.
	 */
	public static final String bankBillId = "bankBillId";
	public static final String creditCardId = "creditCardId";

	private List<Map<String, Object>> converedData = new ArrayList<Map<String, Object>>();

	/*
	 * 传入的数据可能为GetBankBillListResponse.BankBill或ECreditCard两种类型
	 */
	public BankBillDataHelper(List data) {
		// A null list leaves converedData empty. An element of neither type still adds an empty
		// map, so the output always has one map per input element.
		if(data != null) {
			for(int i = 0; i < data.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				Object object = data.get(i);
				// 根据类型分别填充Map
				if(object instanceof GetBankBillListResponse.BankBill) {
					//------------------------------------ 银行账单 ----------------------------------------
					GetBankBillListResponse.BankBill bankBill = (GetBankBillListResponse.BankBill)data.get(i);
					map.put(KEYS[0], nameMapLogoId(bankBill.bankName));
					String last4Num = bankBill.last4CardNum;
					// A missing number or the literal text "null" becomes "----". For example,
					// bankName "招商银行" with last4CardNum null gives "招商银行  ----".
					if(StringUtils.isStrNull(last4Num) || last4Num.equals("null")) {
						last4Num = "----";
					}
					map.put(KEYS[1], bankBill.bankName+"  "+last4Num);
					map.put(KEYS[2], "账单周期："+bankBill.statementCycle);
					map.put(KEYS[3], "到期还款日："+bankBill.paymentDueDate);
					map.put(KEYS[4], getRemainDays(bankBill.paymentDueDate));
					map.put(KEYS[5], "本期账单："+bankBill.newBalance);
					map.put(KEYS[6], "最小还款额："+bankBill.minPayment);
					map.put(KEYS[7], "积分余额："+bankBill.nowAvaiablePoint);
					map.put(KEYS[8], "信用额度："+bankBill.creditLimit);
					// 账单ID
					map.put(bankBillId, bankBill.bankBillId);
				}
				else if(object instanceof ECreditCard) {
					//------------------------------------ 信用卡 ----------------------------------------
					ECreditCard creditCard = (ECreditCard)data.get(i);
					// Card rows read most fields from creditCard.latestBill. Unlike bill rows,
					// they fill KEYS[9] with the holder and do not replace a missing last-4
					// number.
					map.put(KEYS[0], nameMapLogoId(creditCard.bankName));
					map.put(KEYS[1], creditCard.bankName+"  "+creditCard.last4CardNum);
					map.put(KEYS[2], "账单周期："+creditCard.latestBill.statementCycle);
					map.put(KEYS[3], "到期还款日："+creditCard.latestBill.paymentDueDate);
					map.put(KEYS[4], getRemainDays(creditCard.latestBill.paymentDueDate));
					map.put(KEYS[5], "本期账单："+creditCard.latestBill.newBalance);
					map.put(KEYS[6], "最小还款额："+creditCard.latestBill.minPayment);
					map.put(KEYS[7], "积分余额："+creditCard.latestBill.nowAvaiablePoint);
					map.put(KEYS[8], "信用额度："+creditCard.creditLimit);
					map.put(KEYS[9], creditCard.holder);
					// 信用卡ID
					map.put(creditCardId, creditCard.creditCardId);
				}
				converedData.add(map);
			}
		}
	}

	/**
	 * 银行名称转logo
	 */
	public static int nameMapLogoId(String bankName) {
		// Returned when bankName is null or matches none of the names below.
		int resId = R.drawable.ic_unknown_bank;
		if(bankName != null) {
			// Checks run in order and the first substring match wins. For example, "浦发银行" matches
			// neither 招商, 建设, 中信 nor 工商, then matches "浦发" and gives ic_pufa.
			if(bankName.contains("招商")) {
				resId = R.drawable.ic_zhaohang;
			}
			else if(bankName.contains("建设")) {
				resId = R.drawable.ic_jianhang;
			}
			else if(bankName.contains("中信")) {
				resId = R.drawable.ic_zhongxin;
			}
			else if(bankName.contains("工商")) {
				resId = R.drawable.ic_gonghang;
			}
			else if(bankName.contains("浦东发展") || bankName.contains("浦发")) {
				resId = R.drawable.ic_pufa;
			}
			else if(bankName.contains("广东发展") || bankName.contains("广发")) {
				resId = R.drawable.ic_guangfa;
			}
			else if(bankName.contains("民生")) {
				resId = R.drawable.ic_minsheng;
			}
			else if(bankName.contains("平安")) {
				resId = R.drawable.ic_pingan;
			}
		}
		return resId;
	}

	/*
	 * 传入的参数应该是类似2016-3-8,2016/3/8,2016–3–8,2016年3月8日这样的格式
	 * 否则总是返回默认值---天
	 */
	private String getRemainDays(String dueDate) {
		String remainDays = "---天";
		long millSeconds = getRemainMills(dueDate);
		// Zero marks a date that could not be read, and it also covers the rare exact-millisecond
		// case. Both keep the "---天" label.
		if(millSeconds != 0) {
			// Calendar days from today: a due date of tomorrow gives 1 day, today gives "今天",
			// yesterday "已逾期".
			int days = (int)Math.ceil(millSeconds/(24*3600*1000.0));
			if(days == 0) {
				remainDays = "今天";
			}
			else if(days < 0) {
				remainDays = "已逾期";
			}
			else {
				remainDays = (days+"")+"天";
			}
		}
		return remainDays;
	}
	private long getRemainMills(String dueDate) {
		long millSeconds = 0;
		String dateFormat = null;
		// Each pattern allows one- or two-digit months and days. SimpleDateFormat's default
		// lenient parsing still reads "2016/3/8" against "yyyy/MM/dd".
		if(dueDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			dateFormat = "yyyy-MM-dd";
		}
		else if(dueDate.matches("\\d{4}/\\d{1,2}/\\d{1,2}")) {
			dateFormat = "yyyy/MM/dd";
		}
		else if(dueDate.matches("\\d{4}年\\d{1,2}月\\d{1,2}日")){
			dateFormat = "yyyy年MM月dd日";
		}
		else if(dueDate.matches("\\d{4}–\\d{1,2}–\\d{1,2}")) {
			dateFormat = "yyyy–MM–dd";
		}
		if(dateFormat != null) {
			// 日期转化成对象
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
			try {
				Date dueDateObj = simpleDateFormat.parse(dueDate);
				// The parsed date falls at local midnight, so the difference is measured from the
				// current moment to the start of the due day.
				millSeconds = dueDateObj.getTime()-System.currentTimeMillis();
			} catch (ParseException e) {
				// A parse failure leaves millSeconds at 0, which getRemainDays shows as the
				// default label.
				e.printStackTrace();
			}
		}
		return millSeconds;
	}

	/**
	 * 获取转换过的数据
	 */
	public List<Map<String, Object>> getConveredData() {
		return converedData;
	}
}
