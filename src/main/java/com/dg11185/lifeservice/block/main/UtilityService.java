/*
 * Names the utility services, each carrying a display name that toString returns, while getCode
 * maps four of them to service codes.
 */
package com.dg11185.lifeservice.block.main;

/**
 * 生活缴费的服务项目
 */
public enum UtilityService {
	// GD06-固话，GD09-水费，1301-电费，GD13-电信宽带
	
	UNKNOWN("未知"),
	JIAOTONG("交通违章"), SHUIFEI("水费"), DIANFEI("电费"), GUHUA("电信固话"),
	KUANDAI("电信宽带"), GONGJIJIN("公积金"), RANQI("燃气"), SHEBAO("社保");

	private String mServiceName;

	UtilityService(String name) {
		mServiceName = name;
	}

	@Override
	public String toString() {
		return mServiceName;
	}

	/**
	 * Only GUHUA, SHUIFEI, DIANFEI and KUANDAI have codes; all others, UNKNOWN included, return
	 * null.
	 */
	public String getCode() {
		String code = null;
		switch(this) {
		case GUHUA:
			code = "GD06";
			break;
		case SHUIFEI:
			code = "GD09";
			break;
		case DIANFEI:
			code = "1301";
			break;
		case KUANDAI:
			code = "GD13";
			break;
		default:
			break;
		}
		return code;
	}
}
