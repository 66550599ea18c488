/*
 * Area record of five String fields with getters and setters, used for DataModel's area lists and
 * a user's area list in UserBean. areaNum is a String, so comparisons use equals rather than
 * numeric order.
 */
package com.dg11185.lifeservice.net.bean;

/**
 * 地区信息（areaEName：车牌前缀；url：社保查询页面）
 */
public class AreaBean {
	private String userId;
	private String areaNum;
	private String areaName;
	private String areaEName;
	private String url;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAreaNum() {
		return areaNum;
	}

	public void setAreaNum(String areaNum) {
		this.areaNum = areaNum;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaEName() {
		return areaEName;
	}

	public void setAreaEName(String areaEName) {
		this.areaEName = areaEName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
