/*
 * Advertisement holder of String fields set one by one. The login requirement is kept as text in
 * needUser, not as a boolean, and no field is validated.
 */
package com.dg11185.lifeservice.net.bean;

/**
 * 广告信息（needUser为"1"时需要登录）
 */
public class AdBean {
	private String id;
	private String title;
	private String url;
	private String imgUrl;
	private String needUser;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getNeedUser() {
		return needUser;
	}

	public void setNeedUser(String needUser) {
		this.needUser = needUser;
	}
}
