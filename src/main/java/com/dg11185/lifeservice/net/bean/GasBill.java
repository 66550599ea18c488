/*
 * Plain holder of gas bill text fields, all null until set; isChecked starts false.
 */
package com.dg11185.lifeservice.net.bean;

public class GasBill {
	public String address;
	public String thisRead;
	public String lastRead;
	public String useAngle;
	public String thisReadDate;
	public String unitPrice;
	public String thisAmount;
	public String hisArrears;
	public String delayAmount;
	public String totalAmount;
	public String payDate;
	
	public boolean isChecked;
}
