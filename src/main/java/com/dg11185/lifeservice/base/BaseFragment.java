/*
 * Base fragment that keeps the host activity, its inflater and a log helper, and manages one
 * lazily created loading dialog. mActivity is taken in onCreate, when the fragment is already
 * attached, so the dialog methods depend on onCreate having run. Unlike the activity base class,
 * showing text while the dialog is already visible only updates its hint.
 */
package com.dg11185.lifeservice.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.dg11185.lifeservice.utils.LogUtils;
import com.dg11185.lifeservice.view.LoadingDialog;

public class BaseFragment extends Fragment
{
	protected LogUtils     mLog;
	private   LoadingDialog mLoadingDialog;
	protected LayoutInflater mInflater;
	protected Activity mActivity;
	
	public BaseFragment()
	{
		mLog = LogUtils.getDefault();
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// Taken in onCreate, where the fragment is attached, so getActivity() is not null here.
		mActivity = getActivity();
		mInflater = mActivity.getLayoutInflater();
	}
	
	/**
	 * 显示加载中的对话框
	 */
	public void showLoading()
	{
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
		
		// A second call while the dialog is visible updates the text in place instead of calling
		// show again.
		if ( !mLoadingDialog.isShowing() )
			mLoadingDialog.show(str);
		else
			setLoadingHint(str);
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
		// Returns false if no dialog exists yet or it is not visible.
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
}
