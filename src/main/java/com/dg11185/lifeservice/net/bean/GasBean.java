package com.dg11185.lifeservice.net.bean;

import org.json.JSONObject;

/**
 * Keys mirror the gas reply. Every value, amounts included, stays text.
 */
public class GasBean {
	public String id;
	// "hh": "户号",
	public String hh;
	// "hz": "户主",
	public String hz;
	// "yqdz": "燃气地址",
	public String yqdz;
	// "scds": "上次抄表读数",
	public String scds;
	// "cbsj": "上次抄表读数时间",
	public String cbsj;
	// "bcds": "本次抄表读数",
	public String bcds;
	// "sfsj": "本次抄表读数时间",
	public String sfsj;
	// "ql": "用气量（用水量）",
	public String ql;
	// "dj": "单价（元/频度）",
	public String dj;
	// "bcje": "本次金额",
	public String bcje;
	// "lsqf": "历史欠费",
	public String lsqf;
	// "znj": "滞纳金",
	public String znj;
	// "hjje": "合计金额",
	public String hjje;
	// "createDate": "创建日期",
	public String createDate;
	
	public void parseData(JSONObject jsonObject){
		id = jsonObject.optString("id");
		hz = jsonObject.optString("hz");
		hh = jsonObject.optString("hh");
		yqdz = jsonObject.optString("yqdz");
		scds = jsonObject.optString("scds");
		// The read times come from keys cbsj and sfsj, not the scdssj and bcdssj used by the water
		// and electricity beans. Missing keys give "".
		cbsj = jsonObject.optString("cbsj");
		bcds = jsonObject.optString("bcds");
		sfsj = jsonObject.optString("sfsj");
		ql = jsonObject.optString("ql");
		dj = jsonObject.optString("dj");
		bcje = jsonObject.optString("bcje");
		lsqf = jsonObject.optString("lsqf");
		znj = jsonObject.optString("znj");
		hjje = jsonObject.optString("hjje");
		createDate = jsonObject.optString("createDate");
		
	}
}
