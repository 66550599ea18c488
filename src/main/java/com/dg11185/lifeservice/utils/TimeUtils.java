/*
 * Formats the current time and turns a past timestamp into a relative phrase such as minutes,
 * hours or days ago.
 */
package com.dg11185.lifeservice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	/**
	 * YEAR and MONTH need 1000L because 365 or 30 days in milliseconds overflows int. A day is
	 * 86,400,000 ms, which still fits in int.
	 */
	public final static long YEAR = 1000L*60*60*24*365;//年的毫秒数
	public final static long MONTH = 1000L*60*60*24*30;//月的毫秒数
	public final static long DAY = 1000*60*60*24;//天的毫秒数
	public final static long HOUR = 1000*60*60;//小时的毫秒数
	public final static long MINUTE = 1000*60;//分钟的毫秒数
	
	public static String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		return formatter.format(curDate);
	}
	
	/**
	 * 时间差计算
	 */
	public static String computeTimeInterval(long beginMillTime) {
		long curTime = System.currentTimeMillis();
		long interval = 0;
		String str = "";
		
		if(beginMillTime <= 0 || beginMillTime >= curTime) {//时间无效或不早于当前时间
			return "";
		}
		
		interval = curTime - beginMillTime;
		
		// Each test is strict, so exactly one hour falls through to the minute branch and gives
		// 60分钟前. Ninety minutes gives 1小时前 because the division truncates.
		if(interval > YEAR) {//年
			long y = (interval/YEAR);
			str = y+"年前";
		} else if(interval > MONTH) {//月
			long m = (interval/MONTH);
			str = m+"个月前";
		} else if(interval > DAY) {//天
			long d = (interval/DAY);
			// d is 1 for intervals longer than 24 hours but shorter than 48 hours, whatever the
			// calendar date.
			if(d == 1) {
				str = "昨天";
			} else if(d== 2) {
				str = "前天";
			} else {
				str = d+"天前";
			}
		} else if(interval > HOUR) {//小时
			long h = (interval/HOUR);
			str = h+"小时前";
		} else if(interval > MINUTE){//分钟
			long minute = (interval/MINUTE);
			str = minute+"分钟前";
		} else {//秒
			long s = interval/1000;
			if(s <= 5) {//5秒以内
				str = "刚刚";
			} else {
				str = s+"秒前";
			}
		}
		return str;
	}
}
