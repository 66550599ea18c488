/*
 * Holds one message parsed from a list response; every field starts as "" except isStore, which
 * starts as "0".
 */
package com.dg11185.lifeservice.net1106.entity;

public class EMessage {
	public String msgId;
	public String type;
	public String title;
	public String content;
	public String source;
	public String msgDate;
	public String imgUrl;
	public String isStore;
	
	public EMessage ()
	{
		msgId = "";
		type = "";
		title = "";
		content = "";
		source = "";
		msgDate = "";
		imgUrl = "";
		isStore = "0";
	}
}
