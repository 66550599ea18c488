/*
 * Payment unit with an int id. toString returns name, so spinners and lists show it directly.
 */
package com.dg11185.lifeservice.net.bean;

/**
 * 缴费单位
 */
public class Company {
	public int id;
	public String name;

	public Company(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
