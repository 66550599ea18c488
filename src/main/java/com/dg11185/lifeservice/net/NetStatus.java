/*
 * Server result codes; getStatus maps a status string to one of them.
 */
package com.dg11185.lifeservice.net;

public enum NetStatus {
	
	SUCCESS,
	
	FAIL,
	
	NOT_FOUND,
	
	// 参数不合法
	ILLEGAL_PAR,
	
	EXCEPTION,
	
	// 非法签名
	ILLEGAL_SIGN,
	
	NULL_STATUS,
	
	UNKNOW_ERROR;
	
	public static NetStatus getStatus(String status) {
		// Null or empty gives NULL_STATUS. The first four match their name or a numeric code, so
		// "40002" gives ILLEGAL_PAR. EXCEPTION and ILLEGAL_SIGN match by name only. Any other
		// text, such as "40003", gives UNKNOW_ERROR.
		if (!"".equals(status) && status != null) {
			if ( (status.equals("SUCCESS") || status.equals("00000")) ) {
				return SUCCESS;
			}
			if ((status.equals("FAIL") || status.equals("00001"))) {
				return FAIL;
			} 
			if ((status.equals("NOT_FOUND") || status.equals("40001"))) {
				return NOT_FOUND;
			}
			if ((status.equals("ILLEGAL_PAR") || status.equals("40002"))) {
				return ILLEGAL_PAR;
			}
			if ((status.equals("EXCEPTION"))) {
				return EXCEPTION;
			}
			if ((status.equals("ILLEGAL_SIGN"))) {
				return ILLEGAL_SIGN;
			}
		} else {
			return NULL_STATUS;
		}
		return UNKNOW_ERROR;
	}
}
