/*
 * Shows social-insurance areas in a grid and opens the tapped area's page in SocialWebActivity.
 * The area list is cached in DataModel and fetched only while that cache is null. The adapter is
 * built from the cache as it stands, possibly null, and setData refills it when the response
 * arrives.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.AreaBean;
import com.dg11185.lifeservice.net.support.SocialGetAreaHttpIn;
import com.dg11185.lifeservice.net.support.SocialGetAreaHttpOut;
import com.dg11185.lifeservice.service.adapter.SocialAreaAdapter;
import com.dg11185.lifeservice.util.Tools;

public class SocialActivity extends Activity implements View.OnClickListener {
	/**
	 * 返回、标题标志
	 */
	private ImageView back;
	private TextView title;
	/**
	 * 地区列表、适配器
	 */
	private GridView areaGV;
	private SocialAreaAdapter adapter;

	/**
	 * 打开所选地区的社保网页
	 */
	private void gotoSocialCityActivity(int position) {
		// Indexes the cached list directly; this matches the grid because the adapter is filled
		// from the same cache.
		AreaBean areaBean = DataModel.getInstance().getSocialAreaBeanList().get(position);
		Intent intent = new Intent(SocialActivity.this, SocialWebActivity.class);
		intent.putExtra("areaName", areaBean.getAreaName());
		intent.putExtra("url", areaBean.getUrl());
		startActivity(intent);
	}

	private void setData() {
		adapter.setData(DataModel.getInstance().getSocialAreaBeanList());
	}
	
	private void connect() {
		SocialGetAreaHttpIn request = new SocialGetAreaHttpIn();
		request.setActionListener(new HttpIn.ActionListener<SocialGetAreaHttpOut>() {

			@Override
			public void onSuccess(SocialGetAreaHttpOut result) {
				// A zero count only shows a toast, and the cache stays null, so the next visit
				// fetches again.
				if (0 != result.getDatasNumber()) {
					DataModel.getInstance().setSocialAreaBeanList(result.getAreaBeanList());
					setData();	// 设置数据
				} else {
					Tools.showToast("数据为空");
				}
			}
			
			@Override
			public void onFailure(String errInfo) {
				Tools.showToast(errInfo);
			}
		});
		HttpClient.post(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 页面初始化
		init();
	}

	/**
	 * 页面初始化
	 */
	private void init() {
		// 加载布局
		initView();
		
		// 尚无地区数据时连接获取
		if (null == DataModel.getInstance().getSocialAreaBeanList()) {
			// The request is asynchronous, so the adapter below is built first with whatever the
			// cache holds now.
			connect();
		}
		adapter = new SocialAreaAdapter(this, DataModel.getInstance().getSocialAreaBeanList());
		areaGV.setAdapter(adapter);
		areaGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gotoSocialCityActivity(position);
			}
		});
	}

	/**
	 * 加载布局
	 */
	private void initView() {
		setContentView(R.layout.activity_social_area);
		back = (ImageView) findViewById(R.id.titlebar_return);
		title = (TextView) findViewById(R.id.titlebar_title);
		back.setOnClickListener(this);
		// The title uses the car_area_title string resource.
		title.setText(R.string.car_area_title);
		areaGV = (GridView) findViewById(R.id.city_selected_gridview);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_return:
			finish();
			break;
		}
	}
}
