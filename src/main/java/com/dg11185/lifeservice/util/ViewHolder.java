/*
 * Caches a row's child views in a SparseArray kept as the row view's tag, so each id is looked up
 * with findViewById once per row view and then read from the array. The row's tag must be unset or
 * an array that this method created; any other tag makes the cast throw.
 */
package com.dg11185.lifeservice.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存，存放在convertView的tag中
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getAdapterView(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View view = holder.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			// A null result from findViewById is also stored, and because get then returns null,
			// the next call searches again.
			holder.put(id, view);
		}
		return (T) view;
	}
}
