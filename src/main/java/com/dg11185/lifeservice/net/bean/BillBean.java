package com.dg11185.lifeservice.net.bean;

import org.json.JSONObject;

/**
 * Fields mirror the reply keys one to one. Every value, amounts included, is kept as text.
 */
public class BillBean {
	public String id;// "id": "主键",
	public String hz;// "hz": "户主",
	public String hh;// "hh": "户号",
	public String yddz;// "yddz":"用电地址"
	public String scds;// "scds": "上次抄表读数",
	public String scdssj;// "scdssj": "上次抄表读数时间",
	public String bcds;// "bcds": "本次抄表读数",
	public String bcdssj;// "bcdssj": "本次抄表读数时间",
	public String dl;// "dl"：用电量，
	public String zje;// "zje" : "总金额"
	public String ydxz;// "ydxz" : "用电性质"
	public String createDate;// "createDate" : "创建日期"
	public String ssgdj;// "ssgdj" : "所属供电局"
	
	/**
	 * optString returns "" for a missing key, so after this call no field is null.
	 */
	public void parseData(JSONObject jsonObject){
		id = jsonObject.optString("id");
		hz = jsonObject.optString("hz");
		hh = jsonObject.optString("hh");
		yddz = jsonObject.optString("yddz");
		scds = jsonObject.optString("scds");
		scdssj = jsonObject.optString("scdssj");
		bcds = jsonObject.optString("bcds");
		bcdssj = jsonObject.optString("bcdssj");
		dl = jsonObject.optString("dl");
		zje = jsonObject.optString("zje");
		ydxz = jsonObject.optString("ydxz");
		createDate = jsonObject.optString("createDate");
		ssgdj = jsonObject.optString("ssgdj");
	}
}
