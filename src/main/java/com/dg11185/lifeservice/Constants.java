package com.dg11185.lifeservice;

/**
 * 常量
 */
public class Constants {
	// 添加账户菜单，顺序对应 ServiceAccountActivity.add()：电费、水费、燃气、信用卡邮箱
	public static final String[] USER_ACCOUNT = {"电费账户", "水费账户", "燃气账户", "信用卡邮箱"};

	// 车辆操作菜单：0 删除，1 编辑
	public static final String[] CAR_EDIT = {"删除", "编辑"};

	// 号牌种类：两位代码 + "-" + 名称
	public static final String[] CAR_TYPE = {"01-大型汽车", "02-小型汽车", "07-普通摩托车", "08-轻便摩托车",
			"15-挂车", "16-教练汽车", "51-大型新能源汽车", "52-小型新能源汽车"};
}
