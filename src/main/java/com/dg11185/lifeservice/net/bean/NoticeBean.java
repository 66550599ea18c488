/*
 * Fills a notice from JSON with optString, so any missing key leaves its field as "" rather than
 * null.
 */
package com.dg11185.lifeservice.net.bean;

import org.json.JSONObject;

public class NoticeBean {
	public String noticeId;// "noticeId": //消息ID,
	public String title;// "title": //消息内容,

	public String createTime;// "createTime": //消息创建时间,
	
	public void parseData(JSONObject jsonObject){
		noticeId = jsonObject.optString("noticeId");
		title = jsonObject.optString("title");
		createTime = jsonObject.optString("createTime");
	}
}
