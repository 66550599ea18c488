/*
 * Controls Android log output by category through one integer bit mask held in a lazily created
 * shared instance. Each category has a one-bit flag. The switch methods set or clear that bit in
 * mSwitch, and each log method asks isLog whether its bit is on before calling android.util.Log.
 * The check works on text: getSwtichs renders mSwitch as an eight-character binary string, and a
 * flag's index in that string is FLAG_COUNTS minus the length of the flag's own binary form. All
 * categories start enabled.
 */
package com.dg11185.lifeservice.utils;

import android.util.Log;

/**java日志管理类*/
public class LogUtils {
	private static LogUtils mDefault;
	
	/**
	 * Each flag is a distinct power of two. ERROR_FLAG, at 16, is the highest, so only the low
	 * five of the eight positions are ever checked.
	 */
	private static final int NET_RET_FLAG = 4;
	private static final int NET_ERR_FLAG = 2;
	private static final int TEST_FLAG = 8;
	private static final int CUS_FLAG = 1;
	private static final int ERROR_FLAG = 16;
	
	public static final String ERROR_TAG = "Error";
	public static final String TEST_TAG = "Test";
	public static final String NET_WORK_RETURN_TAG = "NetworkReturn";
	public static final String NET_WORK_ERROR_TAG = "NetworkError";
	
	/**日志的控制总开关的标识位的个数*/
	private static final int FLAG_COUNTS = 8;
	
	/**所有LOG开启时的开关值*/
	private static final int ALL_LOG = (int)(Math.pow(2, FLAG_COUNTS) - 1);
	
	/**
	 * 日志总开关，8位二进制数表示可控的LOG，高位为高级别可控日志。低位为级别低可控日志。
	 */
	private int mSwitch = ALL_LOG;
	
	/**单例模式*/
	public static LogUtils getDefault() {
		// The outer test skips the lock once the instance exists. The inner test stops two threads
		// that both saw null from each creating an instance.
		if(mDefault == null) {
			synchronized (LogUtils.class) {
				if(mDefault == null) {
					mDefault = new LogUtils();
				}
			}
		}
		
		return mDefault;
	}
	
	public void logError(String error) {
		// Worked example: 16 is 10000 in binary, five characters long, so the index is 8 - 5 = 3.
		// In the padded string 11111111, index 3 is the bit worth 16.
		if(isLog(FLAG_COUNTS - Integer.toBinaryString(ERROR_FLAG).length())) {
			Log.e(ERROR_TAG, error);
		}
	}
	
	public void logTest(String info) {
		if(isLog(FLAG_COUNTS - Integer.toBinaryString(TEST_FLAG).length())) {
			Log.i(TEST_TAG, info);
		}
	}
	
	public void logNetRet(String info) {
		if(isLog(FLAG_COUNTS - Integer.toBinaryString(NET_RET_FLAG).length())) {
			Log.i(NET_WORK_RETURN_TAG, info);
		}
	}
	
	public void logNetErr(String info) {
		if(isLog(FLAG_COUNTS - Integer.toBinaryString(NET_ERR_FLAG).length())) {
			Log.e(NET_WORK_ERROR_TAG, info);
		}
	}
	
	public void logCustome(String tag, String info) {
		if(isLog(FLAG_COUNTS - Integer.toBinaryString(CUS_FLAG).length())) {
			Log.i(tag, info);
		}
	}
	
	/**
	 * 本方法会根据mSwitch中的值和传进来的参数，自动判断是否打印LOG
	 * @param pos 要检测的LOG标志位的位置，0为二进制形式的最高位
	 * */
	private boolean isLog(int pos) {
		String switches = getSwtichs();
		return switches.charAt(pos) == '1';
	}
	
	/**将日志总开关由int类型转成对应的FLAG_COUNTS位二进制的String类型*/
	private String getSwtichs() {
		// Pads with leading zeros to eight characters so that index 0 is the bit worth 128. After
		// switchAll(false), 0 renders as the one-character string 0 and is padded to 00000000.
		String str = Integer.toBinaryString(mSwitch);
		int len = str.length();
		
		if(len > FLAG_COUNTS) {
			return str.substring(0, FLAG_COUNTS);
		} else if(len < FLAG_COUNTS) {
			int count = FLAG_COUNTS - len;
			StringBuilder build = new StringBuilder(str);
			for(int i = 0; i < count; ++i) {
				build.insert(0, "0");
			}
			
			return build.toString();
		}
		
		return str;
	}
	
	/**
	 * 开关TESTLOG的输出
	 * @param onOrOff true表示打印TESTLOG，false表示不打印。
	 * **/
	public void switchTestLog(boolean onOrOff) {
		switchs(onOrOff, TEST_FLAG);
	}
	
	/**
	 * 开关NETRETLOG的输出
	 * @param onOrOff true表示打印NETRETLOG，false表示不打印。
	 * */
	public void switchNetRetLog(boolean onOrOff) {
		switchs(onOrOff, NET_RET_FLAG);
	}
	
	/**
	 * 开关NETERRLOG的输出
	 * @param onOrOff true表示打印NETERRLOG，false表示不打印。
	 * */
	public void switchNetErrLog(boolean onOrOff) {
		switchs(onOrOff, NET_ERR_FLAG);
	}
	
	/**
	 * 开关CUSLOG的输出
	 * @param onOrOff true表示打印CUSLOG，false表示不打印。
	 * */
	public void switchCusLog(boolean onOrOff) {
		switchs(onOrOff, CUS_FLAG);
	}
	
	/**
	 * 开关ERRORLOG的输出
	 * @param onOrOff true表示打印ERRORLOG，false表示不打印。
	 * */
	public void switchErrLog(boolean onOrOff) {
		switchs(onOrOff, ERROR_FLAG);
	}
	
	/**
	 * 对LOG开关的开关写到统一模块进行管理
	 * @param onOrOff true表示打印这种LOG，false表示不打印这种LOG
	 * @param logFlag 本参数对应相应的可控log操作代码
	 */
	private void switchs(boolean onOrOff, int logFlag) {
		// Setting the bit and then XOR-ing it makes switching off a clear rather than a toggle.
		// With mSwitch at 255, switching TEST_FLAG off gives 255 | 8 = 255, then 255 ^ 8 = 247.
		// Repeating the call gives 247 again.
		mSwitch |= logFlag;
		mSwitch = onOrOff ? mSwitch : (mSwitch^logFlag);
	}
	
	/**一键开关所有日志*/
	public void switchAll(boolean onOrOff) {
		mSwitch = onOrOff ? ALL_LOG : 0;
	}
}
