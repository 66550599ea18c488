package com.dg11185.lifeservice.net.bean;

import org.json.JSONObject;

public class MessageBean {
	public String msgId;// "msgId": //消息ID,
	public String userId;// "userId": //用户id,
	public String title;// "title": //消息内容主标题,
	public String url;// "url": //URL,
	public String createTime;// "createTime": //消息创建时间,
	public String companyNum;// "companyNum": //机构编号,
	public String companyName;// "companyName":机构名字,
	public int readState;// "readState": //是否已读状态，0：未读，1已读,
	public String readTime;// "readTime": //消息查看时间,

	//通知时包含以下字段
	public int billNum;// "billNum": //该公司下的帐单数目,
	public String billName;// "billName": //帐单名字,
	public String minutes;// "minutes": //新增帐单时间,
	public int msgType;//消息类型 1邮箱 2系统
	
	
	/**
	 * Missing keys give "" for text fields and 0 for ints.
	 */
	public void parseData(JSONObject jsonObject){
		msgId = jsonObject.optString("msgId");
		userId = jsonObject.optString("userId");
		title = jsonObject.optString("title");
		url = jsonObject.optString("url");
		createTime = jsonObject.optString("createTime");
		companyNum = jsonObject.optString("companyNum");
		companyName = jsonObject.optString("companyName");
		// A missing readState therefore reads as unread (0), and a missing msgType as 0, which is
		// neither 1 nor 2.
		readState = jsonObject.optInt("readState");
		readTime = jsonObject.optString("readTime");
		billNum = jsonObject.optInt("billNum");
		billName = jsonObject.optString("billName");
		minutes = jsonObject.optString("minutes");
		msgType = jsonObject.optInt("msgType");
	}
}
