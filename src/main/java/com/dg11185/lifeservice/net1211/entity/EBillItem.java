/*
 * Holder for one billing period; every field starts as an empty string.
 */
package com.dg11185.lifeservice.net1211.entity;

/**
 * 缴费账单的一期
 */
public class EBillItem {
	public String paybDate = "";
	public String payeDate = "";
	public String owe = "";
	public String delayAmount = "";
}
