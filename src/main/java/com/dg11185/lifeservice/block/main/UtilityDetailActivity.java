/*
 * Sets a title and inflates the fixed demo_view_utility_bill1 layout. It reads no intent extras,
 * so every launch shows the same content.
 */
package com.dg11185.lifeservice.block.main;

import android.os.Bundle;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;

/**
 * 公共事业账单详情。首页只有一张演示的公共事业账单会打开这里，所以显示的就是那张演示账单。
 */
public class UtilityDetailActivity extends SubPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubTitle("公共事业账单");
		setContentView(R.layout.demo_view_utility_bill1);
	}
}
