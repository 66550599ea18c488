package com.dg11185.lifeservice.net.bean;

import org.json.JSONObject;

/**
 * Keys mirror the water reply. Every value, amounts included, stays text.
 */
public class WaterBean {
	public String id;
	// "hh": "户号",
	public String hh;
	// "hz": "户主",
	public String hz;
	// "ysdz": "用水地址",
	public String ysdz;
	// "scds": "上次抄表读数",
	public String scds;
	// "scdssj": "上次抄表读数时间",
	public String scdssj;
	// "bcds": "本次抄表读数",
	public String bcds;
	// "bcdssj": "本次抄表读数时间",
	public String bcdssj;
	// "sl": "用水量",
	public String sl;
	// "zje": "总金额",
	public String zje;
	// "ysxz": "用水性质",
	public String ysxz;
	// "createDate": "创建日期",
	public String createDate;
	// "ssgsj": "所属供水局",
	public String ssgsj;

	/**
	 * optString returns "" for a missing key, so after this call no field is null.
	 */
	public void parseData(JSONObject jsonObject) {
		id = jsonObject.optString("id");
		hz = jsonObject.optString("hz");
		hh = jsonObject.optString("hh");
		ysdz = jsonObject.optString("ysdz");
		scds = jsonObject.optString("scds");
		scdssj = jsonObject.optString("scdssj");
		bcds = jsonObject.optString("bcds");
		bcdssj = jsonObject.optString("bcdssj");
		sl = jsonObject.optString("sl");
		zje = jsonObject.optString("zje");
		ysxz = jsonObject.optString("ysxz");
		createDate = jsonObject.optString("createDate");
		ssgsj = jsonObject.optString("ssgsj");
	}
}
