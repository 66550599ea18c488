/*
 * Card details are text fields starting at "", but latestBill stays null until assigned, so
 * readers must check it first.
 */
package com.dg11185.lifeservice.net.bean;

/**
 * 邮箱帐单-信用卡
 */
public class ECreditCard {
	public String creditCardId = "";
	public String last4CardNum = "";
	public String holder = "";
	public String bankName = "";
	public String statementDay = "";
	public String creditLimit = "";
	public String cashAdvanceLimit = "";
	public String email = "";
	public  EBankBill latestBill;
	
}
