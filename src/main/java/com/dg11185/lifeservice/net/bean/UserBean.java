/*
 * User profile holder with String fields plus a list of AreaBean. At startup DataModel rebuilds
 * one from preferences with id, name, photo, phone, email, sex and area, so registerTime and
 * userAreaList are not restored there.
 */
package com.dg11185.lifeservice.net.bean;

import java.util.List;

/**
 * 用户信息（sex："1"男，"2"女；area：关注片区名称，空格分隔）
 */
public class UserBean {
	private String userId;
	private String userName;
	private String mobilePhone;
	private String email;
	private String sex;
	private String headPhotoUrl;
	private String registerTime;
	/**
	 * A space-separated string, for example two area names give "NameA NameB". It is stored apart
	 * from userAreaList, and nothing here keeps the two in step.
	 */
	private String area;
	private List<AreaBean> userAreaList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public List<AreaBean> getUserAreaList() {
		return userAreaList;
	}

	public void setUserAreaList(List<AreaBean> userAreaList) {
		this.userAreaList = userAreaList;
	}
}
