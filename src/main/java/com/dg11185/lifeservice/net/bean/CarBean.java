/*
 * Holds one car record as private strings behind getter and setter pairs; nothing is parsed,
 * checked or derived here.
 */
package com.dg11185.lifeservice.net.bean;

/**
 * With no equals or hashCode, two CarBean objects that hold the same values still compare unequal.
 */
public class CarBean {
	/**
	 * Every field starts null and stays null until its setter runs.
	 */
	private String id;
	private String userId;
	private String carCityName;
	private String carBreakArea;
	/**
	 * This field is set on its own; this class never builds carAllNumber from carCity and
	 * carNumber.
	 */
	private String carAllNumber;
	private String carCity;
	private String carNumber;
	private String carDriver;
	private String carMoto;
	private String carType;
	private String carOther;
	/**
	 * The traffic bill money, score and time are kept as text, so callers must parse them before
	 * doing arithmetic or sorting.
	 */
	private String trafficBillMoney;
	private String trafficBillScore;
	private String trafficBilltime;

	/**
	 * Getters return the stored reference as is, and setters accept null or any string without
	 * checks.
	 */
	public String getTrafficBilltime() {
		return trafficBilltime;
	}

	public void setTrafficBilltime(String trafficBilltime) {
		this.trafficBilltime = trafficBilltime;
	}

	public String getTrafficBillScore() {
		return trafficBillScore;
	}

	public void setTrafficBillScore(String trafficBillScore) {
		this.trafficBillScore = trafficBillScore;
	}

	public String getTrafficBillMoney() {
		return trafficBillMoney;
	}

	public void setTrafficBillMoney(String trafficBillMoney) {
		this.trafficBillMoney = trafficBillMoney;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCarCityName() {
		return carCityName;
	}

	public void setCarCityName(String carCityName) {
		this.carCityName = carCityName;
	}

	public String getCarBreakArea() {
		return carBreakArea;
	}

	public void setCarBreakArea(String carBreakArea) {
		this.carBreakArea = carBreakArea;
	}

	public String getCarAllNumber() {
		return carAllNumber;
	}

	public void setCarAllNumber(String carAllNumber) {
		this.carAllNumber = carAllNumber;
	}

	public String getCarCity() {
		return carCity;
	}

	public void setCarCity(String carCity) {
		this.carCity = carCity;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCarDriver() {
		return carDriver;
	}

	public void setCarDriver(String carDriver) {
		this.carDriver = carDriver;
	}

	public String getCarMoto() {
		return carMoto;
	}

	public void setCarMoto(String carMoto) {
		this.carMoto = carMoto;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}
	
	public String getCarOther() {
		return carOther;
	}

	public void setCarOther(String carOther) {
		this.carOther = carOther;
	}

}
