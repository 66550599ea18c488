/*
 * Region record; toString returns name, so list adapters that call toString show only the name.
 */
package com.dg11185.lifeservice.db.bean;

/**
 * 地区数据bean
 */
public class Area {
	public int id;	// 行政区划代码
	public String name;
	public String code;
	public double lat;
	public double lng;
	public String license;	// 车牌前缀，未开通为null
	public int type;	// 1 支持实时查询，2 支持历史查询，3 两者都支持

	@Override
	public String toString() {
		return name;
	}
}
