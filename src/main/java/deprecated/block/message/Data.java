/*
 * Builds fixed demo content for the message screens. Each static method creates a new collection
 * on every call and returns it, so a caller can sort or edit its copy without affecting later
 * calls. The bill-style sources share one row shape: a map with the keys item, billfrom, billbrief
 * and img, where img holds an R.drawable id. Callers must use those exact key strings to read a
 * row. No method depends on another, so no call order is required.
 */
package deprecated.block.message;

import com.dg11185.lifeservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 静态的演示数据
 */
public final class Data {

	/**
	 * ShopID 商户ID
	 */
	public static final String[] ShopId = { "8676054", "2248441",
	"13913187", "2776468", "1997998" };

	/**
	 * 编号到储蓄所名称的映射
	 */
	public static Map<String, Object> pointID_getpointName() {
		// Keys are the strings "1" to "4", not numbers. Looking up an Integer 1 or an absent key
		// such as "5" returns null. Values are typed Object, so callers must cast them to String.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("1", "塘莲储蓄所");
		map.put("2", "花园街储蓄所");
		map.put("3", "清湖头储蓄所");
		map.put("4", "田心储蓄所");
		return map;
	}
	
	/**
	 * 商铺名称列表数据
	 */
	public static List<String> getDataListViewShopName() {
		// Fills the list in display order with 23 names. No id is paired with a name, so a name's
		// position in this list is its only index.
		List<String> dataList = new ArrayList<String>();
		dataList.add("雅园蒸品(城市风景店)");
		dataList.add("必胜客风情街店");
		dataList.add("珍旺猪肚包鸡");
		dataList.add("真功夫");
		dataList.add("肯德基宏图餐厅");
		dataList.add("老地方");
		dataList.add("七匹狼");
		dataList.add("爱乐琴行");
		dataList.add("森马");
		dataList.add("卡琪屋");
		dataList.add("味千拉面");
		dataList.add("东莞国药仁济堂");
		dataList.add("地下铁");
		dataList.add("Kappa");
		dataList.add("想家");
		dataList.add("慕思");
		dataList.add("欧麦咖工房");
		dataList.add("浓湘寨");
		dataList.add("蓝丝羽家纺");
		dataList.add("九味鸭脖");
		dataList.add("洛贝•养生电器");
		dataList.add("蟹都汇");
		dataList.add("麻辣香锅");

		return dataList;
	}

	/**
	 * 群组数据：名称、人数、位置与距离
	 */
	public static List<String[]> getgrouptalkData() {

		// Each row is a three-element array. Index 0 is the group name and index 1 is the member
		// count as text ending in 人. Index 2 holds a place and a distance joined by a run of
		// spaces whose length varies, so splitting it needs a whitespace pattern such as \s+
		// rather than a single space. The list ends with eight rows.
		List<String[]> dataList = new ArrayList<String[]>();
		String[] strings1 = new String[] { "潮汕美食大联盟", "34人", "鸿福路口  500m" };
		dataList.add(strings1);
		String[] strings2 = new String[] { "庐陵美食，野味庐陵！", "47人", "财富路口   13.25km" };
		dataList.add(strings2);
		String[] strings3 = new String[] { "爱运动的吃货", "39人", "华南Mall   2.63km" };
		dataList.add(strings3);
		String[] strings4 = new String[] { "无折扣不下单", "88人", "星河城    4.51km" };
		dataList.add(strings4);
		String[] strings5 = new String[] { "街头巷尾小食组", "61人", "汇一城   3.7km" };
		dataList.add(strings5);
		String[] strings6 = new String[] { "素食主义者", "59人", "鸿福路口  399m" };
		dataList.add(strings6);
		String[] strings7 = new String[] { "无辣不欢", "99人", "西平商圈  2.78km" };
		dataList.add(strings7);
		String[] strings8 = new String[] { "抵制垃圾食品", "34人", "长安万达广场   32km" };
		dataList.add(strings8);
		return dataList;
	}

	/**
	 * 商圈地址数据
	 */
	public static final List<String> getDataMall() {

		// Returns fifteen area names in insertion order.
		List<String> data = new ArrayList<String>();
		data.add("东纵路");
		data.add("花园新村");
		data.add("旗峰广场");
		data.add("中心广场");
		data.add("东宝路");
		data.add("东泰花园");
		data.add("石井");
		data.add("世纪广场");
		data.add("世博广场");
		data.add("星河城");
		data.add("榴花公园");
		data.add("酒吧街");
		data.add("雍华庭");
		data.add("东城中心");
		data.add("火炼树");
		return data;
	}

	 /** 
	 * 消息列表数据源
	 */
	public static ArrayList<HashMap<String, Object>> getDataSource1() {
		ArrayList<HashMap<String, Object>> map_list1 = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		HashMap<String, Object> map4= new HashMap<String, Object>();

		map1.put("item", "水费通知单");
		map1.put("billfrom", "明茵物业");
		// The drawable id is an int autoboxed to Integer to fit the Object-typed value, so a
		// reader must cast it back before using it as a resource id.
		map1.put("img", R.drawable.img_electric);
		map1.put("billbrief",
				"根据《东莞公共供水管理办法》第十一条规定,你单位2014年6月起至2014年8月止的自来水水费应交522元，至缴纳之日止,按日加收滞纳水费2%\u00a0的滞纳金,与水费一并缴纳。逾期不缴将按《××省农村公共供水管理办法》第28条规定停止供水。");

		map2.put("item", "电费通知单");
		map2.put("billfrom", "供电局营业厅");
		map2.put("img", R.drawable.img_water);
		map2.put("billbrief",
				"为方便小区名称生活，应广大业主要求，物业中心经过多方协调，市水务、电力公司、移动公司、联通公司、电信公司在我小区开通了相应的收费业务代办系统，目前正在试运行中。该系统为业主提供水电费、电话费（含手机、固话、小灵通话费）代收便民服务，不收取任何手续费。");

		map3.put("item", "交通违法通知单");
		map3.put("billfrom", "东莞交通局");
		map3.put("img", R.drawable.img_trafficviolation);
		map3.put("billbrief",
				"按照《中华人民共和国道路交通安全法》第42条第1款，第90条，第99条第1款第4项；《中华人民共和国道路交通安全法实施条例》第78条；《甘肃省道路交通安全违法行为罚款执行标准规定》第6条第1项“超过限速标志标明的最高时速或者在没有限速标志的路段没有保持安全车速的”处以罚款100元，记3分；");

		map4.put("item", "社保通知单");
		map4.put("billfrom", "东莞社保局");
		map4.put("img", R.drawable.img_socialsecurity);
		map4.put("billbrief",
				"某某同志您好，请您在接到通知后一周内缴纳社会保险及医疗保险,逾期未交付所造成的后果本公司不.1.达到法定退休年龄，并已办理退休手续。 2.所在单位和个人依法参加养老保险并履行了缴费义务。");

		// 列表中只放入下面循环里的电费通知单
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		// Every pass writes the same four keys into the single map5 object and appends that same
		// reference. The result therefore has four entries that are one map, and editing any of
		// them changes all four.
		for (int i = 0; i < 4; i++) {
			map5.put("item", "电费通知单");
			map5.put("billfrom", "供电局营业厅");
			map5.put("img", R.drawable.img_electric);
			map5.put("billbrief",
					"为方便小区名称生活，应广大业主要求，物业中心经过多方协调，市水务、电力公司、移动公司、联通公司、电信公司在我小区开通了相应的收费业务代办系统，目前正在试运行中。该系统为业主提供水电费、电话费（含手机、固话、小灵通话费）代收便民服务，不收取任何手续费。");
			map_list1.add(map5);
		}
		// Size here is 4, all from the loop.
		return map_list1;
	}
	
	 /** 
	 * 消息列表数据源
	 */
	public static ArrayList<HashMap<String, Object>> getDataSource2() {
		ArrayList<HashMap<String, Object>> map_list1 = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		HashMap<String, Object> map4= new HashMap<String, Object>();
		map1.put("item", "水费通知单");
		map1.put("billfrom", "水费通知单");
		map1.put("img", R.drawable.img_electric);
		map1.put("billbrief",
				"根据《东莞公共供水管理办法》第十一条规定,你单位2014年6月起至2014年8月止的自来水水费应交522元，至缴纳之日止,按日加收滞纳水费2%\u00a0的滞纳金,与水费一并缴纳。逾期不缴将按《××省农村公共供水管理办法》第28条规定停止供水。");

		map2.put("item", "水费通知单");
		map2.put("billfrom", "水费通知单");
		map2.put("img", R.drawable.img_water);
		map2.put("billbrief",
				"为方便小区名称生活，应广大业主要求，物业中心经过多方协调，市水务、电力公司、移动公司、联通公司、电信公司在我小区开通了相应的收费业务代办系统，目前正在试运行中。该系统为业主提供水电费、电话费（含手机、固话、小灵通话费）代收便民服务，不收取任何手续费。");

		map3.put("item", "水费通知单");
		map3.put("billfrom", "水费通知单");
		map3.put("img", R.drawable.img_trafficviolation);
		map3.put("billbrief",
				"按照《中华人民共和国道路交通安全法》第42条第1款，第90条，第99条第1款第4项；《中华人民共和国道路交通安全法实施条例》第78条；《甘肃省道路交通安全违法行为罚款执行标准规定》第6条第1项“超过限速标志标明的最高时速或者在没有限速标志的路段没有保持安全车速的”处以罚款100元，记3分；");

		map4.put("item", "水费通知单");
		map4.put("billfrom", "水费通知单");
		map4.put("img", R.drawable.img_socialsecurity);
		map4.put("billbrief",
				"某某同志您好，请您在接到通知后一周内缴纳社会保险及医疗保险,逾期未交付所造成的后果本公司不.1.达到法定退休年龄，并已办理退休手续。 2.所在单位和个人依法参加养老保险并履行了缴费义务。");
       
      
		// These four rows go in first, in the order water, electricity, traffic and social
		// security. The returned list holds them at indexes 0 to 3, then the loop's entries, eight
		// in total.
		map_list1.add(map1);
		map_list1.add(map2);
		map_list1.add(map3);
		map_list1.add(map4);
		
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		// As in getDataSource1, the list gains the single map5 reference four times, so indexes 4
		// to 7 share one map object.
		for (int i = 0; i < 4; i++) {
			map5.put("item", "电费通知单");
			map5.put("billfrom", "供电局营业厅");
			map5.put("img", R.drawable.img_electric);
			map5.put("billbrief",
					"为方便小区名称生活，应广大业主要求，物业中心经过多方协调，市水务、电力公司、移动公司、联通公司、电信公司在我小区开通了相应的收费业务代办系统，目前正在试运行中。该系统为业主提供水电费、电话费（含手机、固话、小灵通话费）代收便民服务，不收取任何手续费。");
			map_list1.add(map5);
		}
		return map_list1;
	}
	
	
	
	/**
	 * 系统消息列表数据源
	 */
	public static ArrayList<HashMap<String, Object>> getDataSourceSysmessage() {
		// Builds its result the same way as getDataSource2: four distinct rows, then four
		// references to one shared map, eight entries in total. Every caller gets a fresh list and
		// fresh maps, so a change made by one caller is not seen by the next.
		ArrayList<HashMap<String, Object>> map_list1 = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		HashMap<String, Object> map4= new HashMap<String, Object>();

		map1.put("item", "水费通知单");
		map1.put("billfrom", "明茵物业");
		map1.put("img", R.drawable.img_electric);
		map1.put("billbrief",
				"根据《东莞公共供水管理办法》第十一条规定,你单位2014年6月起至2014年8月止的自来水水费应交522元，至缴纳之日止,按日加收滞纳水费2%\u00a0的滞纳金,与水费一并缴纳。逾期不缴将按《××省农村公共供水管理办法》第28条规定停止供水。");

		map2.put("item", "电费通知单");
		map2.put("billfrom", "供电局营业厅");
		map2.put("img", R.drawable.img_water);
		map2.put("billbrief",
				"为方便小区名称生活，应广大业主要求，物业中心经过多方协调，市水务、电力公司、移动公司、联通公司、电信公司在我小区开通了相应的收费业务代办系统，目前正在试运行中。该系统为业主提供水电费、电话费（含手机、固话、小灵通话费）代收便民服务，不收取任何手续费。");

		map3.put("item", "交通违法通知单");
		map3.put("billfrom", "东莞交通局");
		map3.put("img", R.drawable.img_trafficviolation);
		map3.put("billbrief",
				"按照《中华人民共和国道路交通安全法》第42条第1款，第90条，第99条第1款第4项；《中华人民共和国道路交通安全法实施条例》第78条；《甘肃省道路交通安全违法行为罚款执行标准规定》第6条第1项“超过限速标志标明的最高时速或者在没有限速标志的路段没有保持安全车速的”处以罚款100元，记3分；");

		map4.put("item", "社保通知单");
		map4.put("billfrom", "东莞社保局");
		map4.put("img", R.drawable.img_socialsecurity);
		map4.put("billbrief",
				"某某同志您好，请您在接到通知后一周内缴纳社会保险及医疗保险,逾期未交付所造成的后果本公司不.1.达到法定退休年龄，并已办理退休手续。 2.所在单位和个人依法参加养老保险并履行了缴费义务。");
       
      
		// Insertion order sets what a list view shows first. Putting these before the loop keeps
		// the four different notices at the top.
		map_list1.add(map1);
		map_list1.add(map2);
		map_list1.add(map3);
		map_list1.add(map4);
		
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		for (int i = 0; i < 4; i++) {
			map5.put("item", "电费通知单");
			map5.put("billfrom", "供电局营业厅");
			map5.put("img", R.drawable.img_electric);
			map5.put("billbrief",
					"为方便小区名称生活，应广大业主要求，物业中心经过多方协调，市水务、电力公司、移动公司、联通公司、电信公司在我小区开通了相应的收费业务代办系统，目前正在试运行中。该系统为业主提供水电费、电话费（含手机、固话、小灵通话费）代收便民服务，不收取任何手续费。");
			// Re-putting identical values on each pass leaves map5 unchanged after the first pass.
			// Only the repeated add grows the list.
			map_list1.add(map5);
		}
		return map_list1;

	}

	
	
	/**
	 * Intent extra 键名
	 */
	public static class Extra {
		/**
		 * These are plain string keys. The sender and the receiver of an Intent must use the same
		 * constant for an extra to be found, and a lookup with any other key returns nothing.
		 */
		public static final String IMAGES = "com.example.test.IMAGES";
		public static final String IMAGE_POSITION = "com.example.test.IMAGE_POSITION";
	}
}
