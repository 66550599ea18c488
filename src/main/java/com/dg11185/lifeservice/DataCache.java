/*
 * Holds static fields that several screens read and write directly; nothing here assigns them, so
 * each stays null until some code sets it.
 */
package com.dg11185.lifeservice;

import com.dg11185.lifeservice.net.bean.ECreditCard;
import com.dg11185.lifeservice.net.response.GetMyMailListResponse;
import com.dg11185.lifeservice.net.response.LoginResponse;

import java.util.Map;

/**
 * 旧版本各界面共用的缓存
 */
public class DataCache {
	public static LoginResponse loginRes;
	public static GetMyMailListResponse mailListRes;
	public static ECreditCard creditCard;
	@SuppressWarnings("rawtypes")
	public static Map bankBillData;
}
