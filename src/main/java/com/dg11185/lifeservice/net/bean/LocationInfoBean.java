/*
 * Location holder with getters only. Nothing in the class assigns the fields, so unless set from
 * outside they keep the defaults 0.0 and null.
 */
package com.dg11185.lifeservice.net.bean;

/**
 * 定位信息
 */
public class LocationInfoBean {
	private double latitude;
	private double lontitude;
	private String province;
	private String city;
	private String district;
	private String addr;

	public double getLatitude() {
		return latitude;
	}

	public double getLontitude() {
		return lontitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddr() {
		return addr;
	}
}
