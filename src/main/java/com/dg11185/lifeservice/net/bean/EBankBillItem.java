/*
 * One line of a card statement; each field starts as "" and toString prints all five in
 * declaration order.
 */
package com.dg11185.lifeservice.net.bean;

public class EBankBillItem {
	public String transDate = "";
	public String postDate = "";
	public String type = "";
	public String rmbAmount = "";
	public String description = "";
	@Override
	public String toString() {
		return "BankBillItem [transDate=" + transDate + ", postDate="
				+ postDate + ", type=" + type + ", rmbAmount=" + rmbAmount
				+ ", description=" + description + "]";
	}
	
	
}
