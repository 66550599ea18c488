/*
 * Shows a housing-fund (公积金) query page: a WebView loads a fixed HTTPS address, and a top bar
 * carries a white title and a back button that finishes the host activity.
 */
package com.dg11185.lifeservice.block.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsFragment;

/**
 * @ClassName: AddUtilityAcctFragment
 * @Description: 公积金查询
 * 
 */
public class AddUtilityAcctFragment extends StatisticsFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because the inflate call gets a null parent, the layout_ parameters on the layout's root
		// are not applied.
		View view = inflater.inflate(R.layout.activity_test, null);
		String url = "https://gzgjj.gov.cn/wsywgr/";
		((WebView) view.findViewById(R.id.web_v)).loadUrl(url);
		//------------------- 标题栏-------------------
		view.findViewById(R.id.top_bar).setBackgroundResource(R.drawable.bg_top_banner);
		// The title is white text drawn over the bg_top_banner background set just above.
		TextView titleView = (TextView)view.findViewById(R.id.top_bar_title);
		titleView.setTextColor(getResources().getColor(R.color.font_white));
		titleView.setText("公积金查询");
		// top_bar_left is hidden by default in this layout and is shown here as the back control.
		ImageButton mBackButton = (ImageButton) view.findViewById(R.id.top_bar_left);
		mBackButton.setVisibility(View.VISIBLE);
		// 返回键关闭页面
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the whole activity closes the page, rather than popping this fragment.
				getActivity().finish();
			}
		});
		mBackButton.setBackgroundResource(R.drawable.sel_transparent_transblack);
		mBackButton.setImageResource(R.drawable.ic_back);
		//------------------- 标题栏-------------------
		return view;
	}

}
