package com.dg11185.lifeservice.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.AreaBean;

import java.util.List;

/**
 * 社保城市网格，每格显示城市名；列表为null时没有格子
 */
public class SocialAreaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AreaBean> data;

	public SocialAreaAdapter(Context c, List<AreaBean> list) {
		inflater = LayoutInflater.from(c);
		data = list;
	}

	public void setData(List<AreaBean> list) {
		data = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_social_area, viewGroup, false);
		}
		((TextView) view).setText(data.get(i).getAreaName());
		return view;
	}
}
