/*
 * Same area cells as UserAreaAdapter but with the selected-area layout; all behaviour comes from
 * the parent.
 */
package com.dg11185.lifeservice.user.adapter;

import android.content.Context;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.AreaBean;

import java.util.List;

/**
 * 已关注的地区（点击取消关注）
 */
public class UserAreaSelectedAdapter extends UserAreaAdapter {

	public UserAreaSelectedAdapter(Context c, List<AreaBean> list) {
		super(c, list, R.layout.item_user_area_selected);
	}
}
