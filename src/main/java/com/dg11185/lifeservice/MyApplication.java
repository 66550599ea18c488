/*
 * Abstract subclass of MainApp that adds only a static memberId, which callers set and read
 * directly.
 */
package com.dg11185.lifeservice;

/**
 * 旧版本的Application名：即MainApp（getContext()是MainApp的），另存旧版本登录会员的memberId
 */
public abstract class MyApplication extends MainApp {
	public static String memberId;
}
