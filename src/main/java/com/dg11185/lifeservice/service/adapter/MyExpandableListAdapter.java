/*
 * Thin subclass that passes every argument unchanged to SimpleExpandableListAdapter. That class
 * binds the value under each from key to the view with the matching to id.
 */
package com.dg11185.lifeservice.service.adapter;

import android.content.Context;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * 信用卡月账单的两级列表：组为月账单，子项为交易明细
 */
public class MyExpandableListAdapter extends SimpleExpandableListAdapter {

	public MyExpandableListAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		// groupFrom and groupTo, and likewise childFrom and childTo, are paired by index; for
		// example the value under groupFrom[0] goes into the view with id groupTo[0].
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
	}
}
