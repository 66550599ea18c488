/*
 * Plain holder of water bill text fields, null until set, with isChecked starting false.
 */
package com.dg11185.lifeservice.net.bean;

public class WaterBill {
	public String address;
	public String thisRead;
	public String lastRead;
	public String lastReadDate;
	public String useAngle;
	public String useType;
	public String thisReadDate;
	public String thisAmount;
	
	public boolean isChecked;
}
