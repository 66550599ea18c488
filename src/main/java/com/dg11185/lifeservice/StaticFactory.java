/*
 * Builds fixed item lists for adapter binding. Each item is a HashMap keyed by KEY_ICON, KEY_NAME
 * or KEY_EXTRA, and the GRID_ and LIST_ FROM/TO arrays pair those keys with view ids position by
 * position. Each call returns a fresh list of fresh maps, so a caller may modify its copy without
 * affecting later calls.
 */
package com.dg11185.lifeservice;

import com.dg11185.lifeservice.block.main.UtilityService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他版本各宫格、列表的固定条目，以及绑定它们用的键和视图id
 */
public class StaticFactory {
	/**
	 * The keys are private; other classes reach them only through GRID_FROM and LIST_FROM. For
	 * example, MoreUtilityServicesActivity uses LIST_FROM[0] as the name key.
	 */
	private static final String KEY_ICON = "keyIcon";
	private static final String KEY_NAME = "keyName";
	private static final String KEY_EXTRA = "keyExtra";

	/** 宫格项（view_grid_item）：图标与名称 */
	public static final String[] GRID_FROM = { KEY_ICON, KEY_NAME };
	/**
	 * Position i of GRID_TO receives the value stored under GRID_FROM[i]: the icon resource id
	 * goes to item_icon and the name to item_name.
	 */
	public static final int[] GRID_TO = { R.id.item_icon, R.id.item_name };
	/** 列表项（view_list_item）：名称与右侧的附加文字 */
	public static final String[] LIST_FROM = { KEY_NAME, KEY_EXTRA };
	public static final int[] LIST_TO = { R.id.item_name, R.id.item_extra };

	/**
	 * 首页的欠费查询宫格：前三项与 MainFragment.SERVICES 同序，其后是“更多欠费查询”
	 */
	public static List<Map<String, Object>> mainQueryItems() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		items.add(gridItem(R.drawable.img_trafficviolation, UtilityService.JIAOTONG.toString()));
		items.add(gridItem(R.drawable.img_water, UtilityService.SHUIFEI.toString()));
		items.add(gridItem(R.drawable.img_electric, UtilityService.DIANFEI.toString()));
		items.add(gridItem(R.drawable.ic_service_other, "更多欠费查询"));
		return items;
	}

	/**
	 * 账户页的“账单分析”：0 柱状图，1 饼图
	 */
	public static List<Map<String, Object>> extraAnalyzeItems() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		items.add(gridItem(R.drawable.ic_stacked_bar, "账单柱状图"));
		items.add(gridItem(R.drawable.ic_pie_chart, "账单饼图"));
		return items;
	}

	/**
	 * 账户页的“实用工具”：0 快递查询，其余开发中
	 */
	public static List<Map<String, Object>> extraToolItems() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		items.add(gridItem(R.drawable.ic_kuaidi, "快递查询"));
		items.add(gridItem(R.drawable.ic_service_other, "更多"));
		return items;
	}

	/**
	 * 设置页的各行，依次为手势密码、清除缓存、检查更新、用户协议、意见反馈；
	 * 每行是可写的Map，设置页会写入“keyExtra”
	 */
	public static List<Map<String, Object>> appSetup() {
		// Each row gets its own HashMap, so a keyExtra written into one row never appears in
		// another.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (String name : new String[] { "手势密码", "清除缓存", "检查更新", "用户协议", "意见反馈" }) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(KEY_NAME, name);
			items.add(map);
		}
		return items;
	}

	/**
	 * The icon is stored as an Integer resource id next to the display name.
	 */
	private static Map<String, Object> gridItem(int icon, String name) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(KEY_ICON, icon);
		map.put(KEY_NAME, name);
		return map;
	}
}
