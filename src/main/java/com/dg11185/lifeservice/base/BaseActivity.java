/*
 * Base activity that gives subclasses a log helper, a layout inflater, a reference to itself, and
 * lazily created shared preferences, a loading dialog and an alert dialog. Each lazy object is
 * built on its first request and then reused for the activity's lifetime. mActivity and mInflater
 * are set only in onCreate, so the dialog helpers must not run before super.onCreate.
 */
package com.dg11185.lifeservice.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import com.dg11185.lifeservice.utils.LogUtils;
import com.dg11185.lifeservice.view.LoadingDialog;
import com.dg11185.lifeservice.view.MyAlertDialog;

/**
 * android 页面的基类，主要处理一些公用对象，方法及功能
 */
public class BaseActivity extends Activity
{
	protected LogUtils     mLog;
	private   LoadingDialog mLoadingDialog;
	protected LayoutInflater mInflater;
	protected Activity mActivity;
	private   SharedPreferences mPublicPre;
	
	private MyAlertDialog mDialog;
	
	public BaseActivity()
	{
		// Set in the constructor, so logging works even before onCreate runs.
		mLog = LogUtils.getDefault();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Subclasses read these after calling super.onCreate, so the order of that call matters.
		mActivity = this;
		mInflater = getLayoutInflater();
	}
	
	/**
	 * 获取应用公用的默认偏好设置，第一次使用时才创建
	 */
	public SharedPreferences getPublicPreferences()
	{
		// The default preferences are looked up once and cached, so later calls return the same
		// object.
		if ( mPublicPre == null )
		{
			mPublicPre = PreferenceManager.getDefaultSharedPreferences( this );
		}
		return mPublicPre;
	}
	
	/**
	 * 显示加载中的对话框
	 */
	public void showLoading()
	{
		// The dialog is built with mActivity, so calling this before onCreate would pass null.
		if (mLoadingDialog == null)
		{
			mLoadingDialog = new LoadingDialog(mActivity);
		}
		mLoadingDialog.show();
	}
	
	/**
	 * 显示加载中的对话框
	 * @param str
	 */
	public void showLoading(String str)
	{
		if (mLoadingDialog == null)
		{
			mLoadingDialog = new LoadingDialog(mActivity);
		}
		mLoadingDialog.show(str);
	}
	
	/**
	 * 关闭加载中的对话框
	 */
	public void dismissLoading()
	{
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}
	
	/**
	 * 设置加载进度条的提示文字
	 * @param hint
	 */
	public boolean setLoadingHint(String hint)
	{
		// Returns false when no dialog exists or it is hidden, so the caller knows the hint was
		// not shown.
		if(mLoadingDialog != null && mLoadingDialog.isShowing())
		{
			mLoadingDialog.setHint(hint);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	// 弹出按钮自定义的对话框
	protected MyAlertDialog getAlertDialog()
	{
		// The same instance is returned every time, so each caller sets its own title, message and
		// listener before showing it.
		if ( mDialog == null )
			mDialog = new MyAlertDialog( mActivity );
		return mDialog;
	}
}
