/*
 * Adapts a list of AreaBean to cells that each show one area name. Subclasses choose the cell
 * layout through the protected constructor; setData swaps the list and refreshes the view.
 */
package com.dg11185.lifeservice.user.adapter;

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
 * 可关注的地区（格子显示地区名）
 */
public class UserAreaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AreaBean> data;
	/**
	 * The root view of this layout must be a TextView, because getView casts the whole cell to
	 * one.
	 */
	private int layoutId;

	public UserAreaAdapter(Context c, List<AreaBean> list) {
		this(c, list, R.layout.item_user_area);
	}

	protected UserAreaAdapter(Context c, List<AreaBean> list, int layoutId) {
		inflater = LayoutInflater.from(c);
		data = list;
		this.layoutId = layoutId;
	}

	public void setData(List<AreaBean> list) {
		data = list;
		// Without this notification the list view would keep showing the old rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view requests no positions and getItem and
		// getView never touch it.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id refers to a different area after setData.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A recycled cell is reused when one is given; a new one is inflated only otherwise.
		if (view == null) {
			view = inflater.inflate(layoutId, viewGroup, false);
		}
		((TextView) view).setText(data.get(i).getAreaName());
		return view;
	}
}
