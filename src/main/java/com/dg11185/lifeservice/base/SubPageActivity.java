/*
 * Sub-page activity that fills the screen with a blue top bar and a back button that finishes the
 * page. All setContentView overloads are redirected so that a subclass's layout is added into a
 * container below the bar, instead of replacing the whole window. The title and the left and right
 * bar buttons are reached through small accessors.
 */
package com.dg11185.lifeservice.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.R;

public class SubPageActivity extends StatisticsActivity
{
	private ImageButton mBackButton;
	private LinearLayout mContainer;
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// super is needed because this class's own overloads add into mContainer, which is still
		// null at this point and would throw.
		super.setContentView( R.layout.activity_sub_page );
		findViewById( R.id.top_bar ).setBackgroundColor( getResources().getColor( R.color.main_blue ) );
		((TextView) findViewById(R.id.top_bar_title)).setTextColor(getResources().getColor(R.color.font_white));
		mContainer = (LinearLayout) findViewById( R.id.container );
		mBackButton = ((ImageButton) findViewById(R.id.top_bar_left));
		
		mBackButton.setVisibility( View.VISIBLE );
		mBackButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				finish();
			}
		} );
		
		// 设置返回按钮的背景
		mBackButton.setBackgroundResource(R.drawable.sel_transparent_transblack );
		mBackButton.setImageResource( R.drawable.ic_back );
	}
	

	public void setContentView(int layoutResID)
	{
		// Inflated without a parent, so the root's XML layout params are dropped and the params
		// from setContentView(View) apply instead.
		View view = mInflater.inflate(layoutResID, null);
		// Each call adds another child to the container; content added earlier is not removed.
		setContentView(view);
	}
	
	public void setContentView(View view)
	{
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the content take the space left in the container.
		lParams.weight = 1;
		mContainer.addView(view, lParams);
	}
	
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
	{
		// Copies width and height from the given params, then forces weight 1.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(params);
		lParams.weight = 1;
		mContainer.addView(view, lParams);
	}

	/**
	 * 获取右边按钮对象
	 * @return
	 */
	protected ImageButton getRightButton()
	{
		return ((ImageButton) findViewById(R.id.top_bar_right));
	}

	/**
	 * 获取左边按钮对象
	 * @return
	 */
	protected ImageButton getLeftButton()
	{
		return ((ImageButton) findViewById(R.id.top_bar_left));
	}

	/**
	 * Writes into the same title view whose colour onCreate set.
	 */
	protected void setSubTitle( String title )
	{
		((TextView)findViewById(R.id.top_bar_title)).setText( title );
	}
}
