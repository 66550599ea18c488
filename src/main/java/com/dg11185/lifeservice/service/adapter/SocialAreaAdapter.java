/*
 * Reuses UserAreaAdapter and changes only the cell layout, so counting, cell reuse and name
 * binding all come from the parent.
 */
package com.dg11185.lifeservice.service.adapter;

import android.content.Context;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.AreaBean;
import com.dg11185.lifeservice.user.adapter.UserAreaAdapter;

import java.util.List;

/**
 * 社保城市网格，每格显示城市名；列表为null时没有格子
 */
public class SocialAreaAdapter extends UserAreaAdapter {

	public SocialAreaAdapter(Context c, List<AreaBean> list) {
		super(c, list, R.layout.item_social_area);
	}
}
