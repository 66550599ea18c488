/*
 * Lists areas in rows of item_car_area, each with the bean's area name and its EName. The list
 * comes from the constructor and can be replaced through setData, which asks attached views to
 * redraw.
 */
package com.dg11185.lifeservice.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.AreaBean;
import com.dg11185.lifeservice.util.ViewHolder;

import java.util.List;

public class CarAreaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AreaBean> data;
	
	private RelativeLayout carareaRL;
	private TextView carareaTV;
	private TextView carlicenseTV;

	public CarAreaAdapter(Context c, List<AreaBean> list) {
		inflater = LayoutInflater.from(c);
		data = list;
		
	}

	public void setData(List<AreaBean> list) {
		data = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter created before any area data arrives
		// shows an empty list.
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
		// A recycled row is reused as is, and its children are looked up again. The view fields
		// therefore only ever point at the row most recently bound.
		if (view == null) {
			view = inflater.inflate(R.layout.item_car_area, null);
		}
		carareaRL = (RelativeLayout) ViewHolder.getAdapterView(view, R.id.car_area_layout);
		carareaTV = (TextView) ViewHolder.getAdapterView(view, R.id.car_area_text);
		carlicenseTV = (TextView) ViewHolder.getAdapterView(view, R.id.car_license_text);
		if(data != null){
		    carareaTV.setText(data.get(i).getAreaName());
		    carlicenseTV.setText(data.get(i).getAreaEName());
		}else{
			carareaTV.setText("东莞");
		    carlicenseTV.setText("粤S");
		}
		return view;
	}

}
