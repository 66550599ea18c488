/*
 * Turns a bill-list response into the two parallel structures an expandable list adapter binds
 * from. There is one group map per bill holding the month, amount and cycle text, and at index i
 * one list of item maps for that bill's transactions. The FROM key arrays pair with the TO view-id
 * arrays by position, so BankDetailActivity can pass them straight to its adapter.
 */
package com.dg11185.lifeservice.service;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.EBankBill;
import com.dg11185.lifeservice.net.bean.EBankBillItem;
import com.dg11185.lifeservice.net.support.creditcard.GetBillListHttpOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankBillDetailDataHelper {

    /**
     * Position matters: GROUP_FROM[k] is shown in the view GRUOP_TO[k], and the same pairing holds
     * for CHILD_FROM and CHILD_TO.
     */
    public static final String[] GROUP_FROM = new String[] {"month", "billAmount", "billPerior"};
    public static final int[] GRUOP_TO = new int[] {R.id.month, R.id.bill_amount, R.id.bill_perior};
    public static final String[] CHILD_FROM = new String[] {"description", "amount", "date"};
    public static final int[] CHILD_TO = new int[] {R.id.description, R.id.amount, R.id.date};

    private List<Map<String, ?>> mGroupData;

    /**
     * Parallel to mGroupData: mChildData.get(i) holds the item rows of the bill at
     * mGroupData.get(i).
     */
    private List<List<Map<String, ?>>> mChildData;

    public BankBillDetailDataHelper(GetBillListHttpOut response) {
        mGroupData = new ArrayList<Map<String, ?>>();
        mChildData = new ArrayList<List<Map<String, ?>>>();

        // A null response yields two empty lists rather than an error.
        if(response != null) {
            List<EBankBill> billList = response.billList;
            for(int i=0; i<billList.size(); i++) {
                EBankBill eBill = billList.get(i);

                // 组数据
                Map<String, String> groupData = new HashMap<String, String>();
                // Takes the second slash-separated field of statementDate, so "x/07/y" becomes
                // "07月". The date must contain at least one slash.
                groupData.put(GROUP_FROM[0], eBill.statementDate.split("/")[1] + "月");
                groupData.put(GROUP_FROM[1], "账单金额  ￥" + eBill.newBalance);
                groupData.put(GROUP_FROM[2], "账单周期  " + eBill.statementCycle);
                mGroupData.add(groupData);

                // 子数据
                List<EBankBillItem> itemList = eBill.itemList;
                List<Map<String, ?>> childMapList = new ArrayList<Map<String, ?>>();
                for(int j=0; j<itemList.size(); j++) {
                    EBankBillItem eItem = itemList.get(j);

                    Map<String, String> childDate = new HashMap<String, String>();
                    childDate.put(CHILD_FROM[0], eItem.description);
                    childDate.put(CHILD_FROM[1], "￥" + eItem.rmbAmount);
                    childDate.put(CHILD_FROM[2], eItem.transDate);
                    childMapList.add(childDate);
                }

                // An empty item list is still added, so group and child indices stay aligned.
                mChildData.add(childMapList);
            }
        }
    }

    /**
     * Returns the helper's own list, not a copy; BankDetailActivity keeps it and mutates it in
     * place.
     */
    public List<Map<String, ?>> getGroupData() {
        return mGroupData;
    }

    public List<List<Map<String, ?>>> getChildData() {
        return mChildData;
    }
}
