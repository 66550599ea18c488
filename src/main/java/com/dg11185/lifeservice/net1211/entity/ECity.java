/*
 * Serializable holder of a city's code and name; both fields start empty.
 */
package com.dg11185.lifeservice.net1211.entity;

import java.io.Serializable;

/**
 * 支持某项缴费业务的城市
 */
public class ECity implements Serializable {
	/**
	 * Fixed identifier for the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	public String cityCode = "";
	public String cityName = "";
}
