/*
 * Converts a GetBillListResponse into the two-level data an expandable list needs. Each EBankBill
 * becomes one group map of month, amount and cycle, and its itemList becomes a parallel list of
 * child maps. Group i in getGroupData therefore owns child list i in getChildData. The string keys
 * match GROUP_FROM and CHILD_FROM, which pair by index with the view IDs in GRUOP_TO and CHILD_TO.
 */
package com.dg11185.lifeservice.block.main;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.EBankBill;
import com.dg11185.lifeservice.net.bean.EBankBillItem;
import com.dg11185.lifeservice.net925.response.GetBillListResponse;
import com.dg11185.lifeservice.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: BankBillDetailDataHelper
 * @Description: 信用卡账单详情数据帮助类
 *
 */
public class BankBillDetailDataHelper {

	/*
	 *  "month"           -> 账单月份   groupData
	 *  "billAmount"      -> 账单金额   groupData
	 *  "billPerior"      -> 账单周期   groupData
	 *  "description"     -> 描述      childData
	 *  "amount"          -> 金额      childData
	 *  "date"            -> 日期      childData
	 */
	public static final String[] GROUP_FROM = {"month", "billAmount", "billPerior"};
	public static final int[] GRUOP_TO = {R.id.month, R.id.bill_amount, R.id.bill_perior};
	
	public static final String[] CHILD_FROM = {"description", "amount", "date"};
	public static final int[] CHILD_TO = {R.id.description, R.id.amount, R.id.date};

	@SuppressWarnings("unused")
	private LogUtils mlog = LogUtils.getDefault();
	/**
	 * Both lists are filled together, one entry per bill, so they always have the same size.
	 */
	private List<Map<String, ?>> mGroupData = new ArrayList<Map<String, ?>>();
	private List<List<Map<String, ?>>> mChildData = new ArrayList<List<Map<String, ?>>>();

	public BankBillDetailDataHelper(GetBillListResponse mResult) {
		
		// A null response leaves both lists empty.
		if(mResult != null) {
			// 获取到的账单列表
			List<EBankBill> mBillList = mResult.billList;
			// 遍历加载原始数据进转换读数据中
			for(int i = 0; i < mBillList.size(); i++) {
				EBankBill mBankBill = mBillList.get(i);
				Map<String, String> mGroupItem = new HashMap<String, String>();
				// 月份
				mGroupItem.put(GROUP_FROM[0], mBankBill.statementDate.split("/")[1]+"月");
				// 账单金额
				mGroupItem.put(GROUP_FROM[1], "账单金额  ￥"+mBankBill.newBalance);
				// 账单周期
				mGroupItem.put(GROUP_FROM[2], "账单周期  "+mBankBill.statementCycle);
				// 添加数据
				mGroupData.add(mGroupItem);
				// 账单列表
				List<EBankBillItem> mBankBillItems = mBankBill.itemList;
				// A new list is built for each bill, so items from one bill never mix with another
				// bill's children.
				List<Map<String, ?>> mChildItems = new ArrayList<Map<String,?>>();
				for(int j = 0; j < mBankBillItems.size(); j++) {
					EBankBillItem mBankBillItem = mBankBillItems.get(j);
					Map<String, String> mChildItem = new HashMap<String, String>();
					// 描述
					mChildItem.put(CHILD_FROM[0], mBankBillItem.description);
					// 金额
					mChildItem.put(CHILD_FROM[1], "￥"+mBankBillItem.rmbAmount);
					// 日期
					mChildItem.put(CHILD_FROM[2], mBankBillItem.transDate);
					// 添加子列表数据
					mChildItems.add(mChildItem);
				}
				// 添加子列表数据
				mChildData.add(mChildItems);
			}
		}
	}

	/**
	 * 获取组数据
	 */
	public List<Map<String, ?>> getGroupData() {
		return mGroupData;
	}

	/**
	 * 获取子项数据
	 */
	public List<List<Map<String, ?>>> getChildData() {
		return mChildData;
	}

}
