/*
 * Holds one card statement as public text fields, each starting as "", plus the statement's line
 * items.
 */
package com.dg11185.lifeservice.net.bean;

import java.util.ArrayList;
import java.util.List;

public class EBankBill {
	public String billId = "";
	public String creditCardId = "";
	public String statementDate = "";
	public String statementCycle = "";
	public String paymentDueDate = "";
	public String newBalance = "";
	public String minPayment = "";
	
	/**
	 * The point fields are text too, so values such as newPoint must be parsed before any
	 * arithmetic.
	 */
	public String nowAvaiablePoint = "";
	public String preAvaiablePoint = "";
	public String newPoint = "";
	public String fitPoint = "";
	public String rewardPoint = "";
	public String changePoint = "";
	public String cutPoint = "";
	public String pointUsefulDate = "";
	
	public String repayFlag = "";
	public String repayRemark = "";
	
	public String readFlag = "";
	/**
	 * Starts as an empty mutable list for callers to fill, so it is never null unless reassigned.
	 */
	public List<EBankBillItem> itemList = new ArrayList<EBankBillItem>();
	
	@Override
	public String toString() {
		// Joins every field in declaration order after a BankBill prefix, and itemList.toString
		// calls each EBankBillItem.toString, so every item is printed in full.
		return "BankBill [billId=" + billId + ", creditCardId="
				+ creditCardId + ", statementDate=" + statementDate
				+ ", statementCycle=" + statementCycle + ", paymentDueDate="
				+ paymentDueDate + ", newBalance=" + newBalance
				+ ", minPayment=" + minPayment + ", nowAvaiablePoint="
				+ nowAvaiablePoint + ", preAvaiablePoint=" + preAvaiablePoint
				+ ", newPoint=" + newPoint + ", fitPoint=" + fitPoint
				+ ", rewardPoint=" + rewardPoint + ", changePoint="
				+ changePoint + ", cutPoint=" + cutPoint
				+ ", pointUsefulDate=" + pointUsefulDate + ", repayFlag="
				+ repayFlag + ", repayRemark=" + repayRemark + ", readFlag="
				+ readFlag + ", itemList=" + itemList.toString() + "]";
	}
	
}
