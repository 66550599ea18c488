/*
 * Fragment whose view is always the shared no-data layout with a fixed message. It holds no state
 * and loads nothing.
 */
package com.dg11185.lifeservice.block.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsFragment;

/**
 * 账单账户管理的“公共事业账户”页。公共事业账户还不能绑定（首页添加时提示暂不支持），
 * 所以这里总是没有账户。
 */
public class UtilityAcctListFragment extends StatisticsFragment {

	/**
	 * An empty public constructor is needed by the fragment framework to re-create the fragment.
	 */
	public UtilityAcctListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the XML root are not applied and the
		// container decides the size.
		View view = inflater.inflate(R.layout.view_no_data_in_bg, null);
		((TextView) view.findViewById(R.id.txt_v_no_data)).setText("还没有添加公共事业账户");
		return view;
	}
}
