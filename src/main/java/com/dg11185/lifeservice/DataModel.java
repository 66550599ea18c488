/*
 * Keeps one process-wide DataModel that screens share through getInstance(): the logged-in user,
 * cached lists of ads, areas, cars and traffic bills, and a few UI flags such as the selected main
 * tab. The first getInstance() call builds it, and the constructor restores the user from the
 * private preferences file when a saved user id exists. Apart from getPreferences and isLogined,
 * the members are plain getters and setters over in-memory state. Anything besides the restored
 * user is lost when the process ends.
 */
package com.dg11185.lifeservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.dg11185.lifeservice.net.bean.AdBean;
import com.dg11185.lifeservice.net.bean.AreaBean;
import com.dg11185.lifeservice.net.bean.CarBean;
import com.dg11185.lifeservice.net.bean.TrafficBillBean;
import com.dg11185.lifeservice.net.bean.UserBean;
import com.dg11185.lifeservice.net.bean.UserTableBean;

import java.util.List;

/**
 * 全局数据：登录用户及各界面共用的缓存
 */
public class DataModel {
	/**
	 * The constructor reads the PRE_KEY_* keys from this file, so code that stores the user must
	 * use the same file name and the same keys.
	 */
	private static final String PREFERENCES_NAME = "preferences_user";

	/**
	 * Created lazily by getInstance() and kept for the rest of the process.
	 */
	private static DataModel instance;

	private UserBean user;
	private boolean isLogin;
	private List<AdBean> adBeanList;
	private String adUrl;
	private List<AreaBean> areaBeanList;
	private List<AreaBean> socialAreaBeanList;
	private List<CarBean> carBeanList;
	private CarBean carBean;
	/**
	 * Starts true, unlike haveGetUserTableFlag and haveClickFlag, which default to false.
	 */
	private boolean needUpdateCarBeanList = true;
	private List<TrafficBillBean> trafficBillBeanList;
	private UserTableBean userTableBean;
	private boolean haveGetUserTableFlag;
	private boolean haveClickFlag;
	/**
	 * Also starts true.
	 */
	private boolean needSign = true;
	/**
	 * Index into MainActivity's tab arrays: 0 home, 1 service, 2 car, 3 user. MainActivity writes
	 * it on tab clicks and shows it in onResume.
	 */
	private int whichTab;

	private DataModel() {
		// 恢复上次登录的用户
		SharedPreferences preferences = getPreferences();
		// A user is rebuilt only if the id key exists; otherwise user stays null and isLogined()
		// reports false. Each other field falls back to null when its key is absent.
		if (preferences.contains("PRE_KEY_USER_ID")) {
			user = new UserBean();
			user.setUserId(preferences.getString("PRE_KEY_USER_ID", null));
			user.setUserName(preferences.getString("PRE_KEY_USER_NAME", null));
			user.setHeadPhotoUrl(preferences.getString("PRE_KEY_USER_HEADIMG", null));
			user.setMobilePhone(preferences.getString("PRE_KEY_MOBILEPHONE", null));
			user.setEmail(preferences.getString("PRE_KEY_USER_EMAIL", null));
			user.setSex(preferences.getString("PRE_KEY_USER_SEX", null));
			user.setArea(preferences.getString("PRE_KEY_USER_AREA", null));
		}
	}

	/**
	 * synchronized so two threads calling at once cannot build two instances. MainApp.onCreate
	 * must already have run, because the constructor opens preferences through
	 * MainApp.getContext().
	 */
	public static synchronized DataModel getInstance() {
		if (instance == null) {
			instance = new DataModel();
		}
		return instance;
	}

	/**
	 * Depends on MainApp's static instance for the context, so it needs MainApp.onCreate to have
	 * run first.
	 */
	public SharedPreferences getPreferences() {
		return MainApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	/**
	 * Derived from the user object, not from the isLogin flag. A user restored from preferences
	 * counts as logged in even while isLogin is still false.
	 */
	public boolean isLogined() {
		return user != null;
	}

	public boolean isLogin() {
		return isLogin;
	}

	/**
	 * Only changes the flag; user is untouched, so isLogined() is unaffected.
	 */
	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public List<AdBean> getAdBeanList() {
		return adBeanList;
	}

	public void setAdBeanList(List<AdBean> adBeanList) {
		this.adBeanList = adBeanList;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public List<AreaBean> getAreaBeanList() {
		return areaBeanList;
	}

	public void setAreaBeanList(List<AreaBean> areaBeanList) {
		this.areaBeanList = areaBeanList;
	}

	public List<AreaBean> getSocialAreaBeanList() {
		return socialAreaBeanList;
	}

	public void setSocialAreaBeanList(List<AreaBean> socialAreaBeanList) {
		this.socialAreaBeanList = socialAreaBeanList;
	}

	public List<CarBean> getCarBeanList() {
		return carBeanList;
	}

	public void setCarBeanList(List<CarBean> carBeanList) {
		this.carBeanList = carBeanList;
	}

	public CarBean getCarBean() {
		return carBean;
	}

	public void setCarBean(CarBean carBean) {
		this.carBean = carBean;
	}

	public boolean isNeedUpdateCarBeanList() {
		return needUpdateCarBeanList;
	}

	public void setNeedUpdateCarBeanList(boolean needUpdateCarBeanList) {
		this.needUpdateCarBeanList = needUpdateCarBeanList;
	}

	public List<TrafficBillBean> getTrafficBillBeanList() {
		return trafficBillBeanList;
	}

	public void setTrafficBillBeanList(List<TrafficBillBean> trafficBillBeanList) {
		this.trafficBillBeanList = trafficBillBeanList;
	}

	public UserTableBean getUserTableBean() {
		return userTableBean;
	}

	public void setUserTableBean(UserTableBean userTableBean) {
		this.userTableBean = userTableBean;
	}

	public boolean isHaveGetUserTableFlag() {
		return haveGetUserTableFlag;
	}

	public void setHaveGetUserTableFlag(boolean haveGetUserTableFlag) {
		this.haveGetUserTableFlag = haveGetUserTableFlag;
	}

	public boolean isHaveClickFlag() {
		return haveClickFlag;
	}

	public void setHaveClickFlag(boolean haveClickFlag) {
		this.haveClickFlag = haveClickFlag;
	}

	public boolean isNeedSign() {
		return needSign;
	}

	public void setNeedSign(boolean needSign) {
		this.needSign = needSign;
	}

	public int getWhichTab() {
		return whichTab;
	}

	public void setWhichTab(int whichTab) {
		this.whichTab = whichTab;
	}
}
