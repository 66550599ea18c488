/*
 * Holds five amounts as private text fields behind getters and setters; each starts null, and
 * nothing here checks or totals them.
 */
package com.dg11185.lifeservice.net.bean;

public class UserTableBean {
	/**
	 * The amounts stay strings, so any sum across the five must first handle null and then parse
	 * each one.
	 */
	private String creditCardAmount; //信用卡逾期额
	private String trafficAmount; //违章罚款金额
	private String waterAmount; //水费余额
	private String electricAmount; //电费余额
	private String gasAmount; //燃气费余额
	
	/**
	 * Getters return exactly what the matching setter stored, null included.
	 */
	public String getCreditCardAmount() {
		return creditCardAmount;
	}
	public void setCreditCardAmount(String creditCardAmount) {
		this.creditCardAmount = creditCardAmount;
	}
	public String getTrafficAmount() {
		return trafficAmount;
	}
	public void setTrafficAmount(String trafficAmount) {
		this.trafficAmount = trafficAmount;
	}
	public String getWaterAmount() {
		return waterAmount;
	}
	public void setWaterAmount(String waterAmount) {
		this.waterAmount = waterAmount;
	}
	public String getElectricAmount() {
		return electricAmount;
	}
	public void setElectricAmount(String electricAmount) {
		this.electricAmount = electricAmount;
	}
	public String getGasAmount() {
		return gasAmount;
	}
	public void setGasAmount(String gasAmount) {
		this.gasAmount = gasAmount;
	}
}
