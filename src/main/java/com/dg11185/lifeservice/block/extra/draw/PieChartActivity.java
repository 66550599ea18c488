/*
 * Sets the sub-title first, then uses the shared view_no_data_in_bg layout and fills its text view
 * with the no_data string. It makes no requests.
 */
package com.dg11185.lifeservice.block.extra.draw;

import android.os.Bundle;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;

/**
 * 账单饼图（账户页“账单分析”第二项）。本版本没有可统计的账单数据来源，页面只显示暂无数据。
 */
public class PieChartActivity extends SubPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubTitle("账单饼图");
		setContentView(R.layout.view_no_data_in_bg);
		((TextView) findViewById(R.id.txt_v_no_data)).setText(R.string.no_data);
	}
}
