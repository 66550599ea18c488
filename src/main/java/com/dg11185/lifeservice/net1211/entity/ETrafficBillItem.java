/*
 * Holder for one traffic-violation record; the reply parser fills it field by field, and every
 * field starts empty.
 */
package com.dg11185.lifeservice.net1211.entity;

/**
 * 一条交通违章
 */
public class ETrafficBillItem {
	public String carDsr = "";
	public String computeDate = "";
	public String dealTime = "";
	public String carWfdz = "";
	public String carWfxwsm = "";
	public String money1 = "";
}
