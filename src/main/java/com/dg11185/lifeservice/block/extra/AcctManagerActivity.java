/*
 * Account management screen that shows two tabs in a FragmentTabHost, one for bank card bill
 * mailboxes and one for utility accounts. It styles the top bar, builds each tab from parallel
 * arrays of fragment classes and labels, and offers its own loading-dialog helpers for the
 * fragments to use. On finish it asks the bank tab's fragment whether anything changed and, if so,
 * returns RESULT_OK to the caller.
 */
package com.dg11185.lifeservice.block.extra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.view.LoadingDialog;

public class AcctManagerActivity extends FragmentActivity
{	
	private FragmentTabHost mTabHost;
	private LayoutInflater mInflater;
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Parallel arrays: index i pairs a fragment class with its tab label, and the label also
	 * serves as the tab tag.
	 */
	private Class fragmentArray[] = {BankAcctListFragment.class, UtilityAcctListFragment.class};
	private String[] mTextviewArray = {"信用卡账单邮箱", "公共事业账户"};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acct_manager);
		
		// Must be set before initView, because getTabItemView inflates with it.
		mInflater = LayoutInflater.from(this);
		
		initTitle();
		initView();
	}
	
	/**
	 * 设置标题栏
	 */
	private void initTitle()
	{
		findViewById( R.id.top_bar ).setBackgroundColor( getResources().getColor( R.color.main_blue ) );
		TextView tView = (TextView)findViewById( R.id.top_bar_title );
		tView.setTextColor( getResources().getColor(  R.color.font_white ) );
		tView.setText( "账单账户管理" );
		
		ImageButton backbtn = (ImageButton) findViewById(R.id.top_bar_left);
		backbtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		backbtn.setBackgroundResource( R.drawable.sel_transparent_transblack );
		backbtn.setImageResource( R.drawable.ic_back );
	}
	
	/**
	 * 设置选项卡
	 */
	private void initView()
	{
		mTabHost = (FragmentTabHost)findViewById(R.id.tabhost);
        // setup must come before any addTab; the selected tab's fragment is placed in
        // realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int count = fragmentArray.length;
        
        mTabHost.getTabWidget().setBackgroundResource( R.drawable.shape_gray_border );
        for(int i = 0; i < count; i++)
        {
        	// The label is used as the tag, which FragmentTabHost also gives to the fragment,
        	// letting finish find it by mTextviewArray[0].
        	TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
        	mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
    }
	
	/**
	 * 获取选项卡标签视图
	 * 
	 * @param index
	 * @return
	 */
	private View getTabItemView(int index)
	{
		// Inflated with no parent; the label comes from the same index as the fragment class.
		View view = mInflater.inflate(R.layout.view_tab_item, null);
		
		TextView textView = (TextView) view.findViewById(R.id.item_name);
		textView.setText(mTextviewArray[index]);
		
		return view;
	}
	
	

	/**
	 * 显示加载中的对话框
	 */
	public void showLoading()
	{
		if (mLoadingDialog == null)
		{
			// Built with this activity, so it may be called at any point after onCreate.
			mLoadingDialog = new LoadingDialog(this);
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
			mLoadingDialog = new LoadingDialog(this);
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
		// Returns false when no dialog exists or it is hidden.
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
	
	@Override
	public void finish()
	{
		// Null if the bank tab's fragment was never created; the instanceof check then fails and
		// no result is set.
		Fragment fr = getSupportFragmentManager().findFragmentByTag( mTextviewArray[0] );

		if ( fr instanceof BankAcctListFragment )
		{
			boolean isChanged = ((BankAcctListFragment)fr).isChanged();
			if ( isChanged )
			{
				// Without this call the result stays at its default, so the caller only sees
				// RESULT_OK when the bank list reports a change.
				setResult( RESULT_OK );
			}
		}
		super.finish();
	}
}
