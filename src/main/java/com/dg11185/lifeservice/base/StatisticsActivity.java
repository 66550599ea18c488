/*
 * Adds page tracking to every subclass. Each resume starts a session and a page named by the
 * runtime class name, and each pause ends both, so subclasses overriding these methods must call
 * super.
 */
package com.dg11185.lifeservice.base;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面统计Activity基类：在onResume/onPause中上报页面的开始与结束。
 */
public class StatisticsActivity extends BaseActivity
{
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume( this );
		MobclickAgent.onPageStart( getClass().getName() );
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause( this );
		MobclickAgent.onPageEnd( getClass().getName() );
	}
}
