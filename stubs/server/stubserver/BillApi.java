package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server (not the real one, which can't be had): water/electric/gas accounts per user,
 * their bills looked up by company and account number, supported areas and companies, and the
 * social-security cities. State in memory, seeded from seed/bill.json.
 */
public class BillApi implements Api {
	static final String[] KINDS = {"water", "electric", "gas"};
	private final JSONObject seed = Seed.load("bill");
	private final Map<String, List<JSONObject>> accounts = new HashMap<>(); // "kind/userId" -> accounts
	private int nextId = 1;

	public BillApi() throws Exception {
		JSONObject users = seed.getJSONObject("userAccounts"); // accounts the seeded users already have
		for (java.util.Iterator<String> u = users.keys(); u.hasNext();) {
			String userId = u.next();
			for (String kind : KINDS) {
				JSONArray list = users.getJSONObject(userId).optJSONArray(kind);
				for (int i = 0; list != null && i < list.length(); i++) {
					Map<String, String> form = new HashMap<>();
					for (java.util.Iterator<String> k = list.getJSONObject(i).keys(); k.hasNext();) {
						String key = k.next();
						form.put(key, list.getJSONObject(i).getString(key));
					}
					accounts(kind, userId).add(fill(kind, new JSONObject().put("id", nextId++), form));
				}
			}
		}
	}

	@Override
	public JSONObject handle(String host, String path, Map<String, String> form, Map<String, byte[]> files) throws Exception {
		String[] p = path.split("/");
		if (path.equals("commons/area/getSupportArea")) {
			return areas(kind(num(form, "type")));
		} else if (path.equals("commons/company/getSupport")) {
			JSONArray datas = new JSONArray();
			for (JSONObject c : companies(kind(num(form, "type")), num(form, "areaNum"), num(form, "queryType") == 1 ? "real" : "his")) {
				datas.put(new JSONObject(c, new String[] {"companyNum", "companyName"}));
			}
			return ok(datas);
		} else if (path.equals("services/social/getSupportArea")) {
			JSONArray datas = new JSONArray(), areas = seed.getJSONArray("areas");
			for (int i = 0; i < areas.length(); i++) {
				JSONObject a = areas.getJSONObject(i);
				datas.put(new JSONObject(a, new String[] {"areaNum", "areaName"}).put("url", a.getString("social")));
			}
			return ok(datas);
		} else if (p.length == 3 && p[0].equals("services") && Arrays.asList(KINDS).contains(p[1])) {
			return service(p[1], p[2], form);
		}
		return null;
	}

	private JSONObject service(String kind, String method, Map<String, String> form) throws JSONException {
		if (method.equals("getRealTime") || method.equals("getHistory")) {
			boolean real = method.equals("getRealTime");
			JSONArray datas = new JSONArray();
			for (JSONObject b : bills(kind, company(kind, num(form, "companyNum"), num(form, "areaNum"), real ? "real" : "his"), StubServer.need(form, "accountNum"))) {
				if (!real || !b.getBoolean("paid")) datas.put(b);
			}
			return ok(datas);
		}
		List<JSONObject> mine = accounts(kind, StubServer.need(form, "userId"));
		JSONObject acc = null;
		if (!method.equals("getAccountList") && !method.equals("addAccount")) {
			int id = num(form, "id");
			for (JSONObject a : mine) {
				if (a.getInt("id") == id) acc = a;
			}
			if (acc == null) return StubServer.status("ACCOUNT_NOT_FOUND");
		}
		switch (method) {
		case "getAccountList":
			return ok(new JSONArray(mine));
		case "addAccount":
			String accountNum = StubServer.need(form, "accountNum");
			int areaNum = num(form, "areaNum");
			for (JSONObject a : mine) {
				if (a.getString("accountNum").equals(accountNum) && a.getInt("areaNum") == areaNum) {
					return StubServer.status("ERROR").put("desc", "该账号已绑定");
				}
			}
			acc = fill(kind, new JSONObject().put("id", nextId++).put("companyNum", 0).put("hisCompanyNum", 0), form);
			if (acc.getInt("companyNum") == 0) { // 智能搜索: the real-time company of the area that has this account
				for (JSONObject c : companies(kind, areaNum, "real")) {
					if (c.getJSONObject("accounts").has(accountNum)) {
						acc.put("companyNum", c.getInt("companyNum")).put("companyName", c.getString("companyName"));
					}
				}
			}
			mine.add(acc);
			return StubServer.status("SUCCESS").put("obj", acc);
		case "updateAccount":
			return StubServer.status("SUCCESS").put("obj", fill(kind, acc, form));
		case "removeAccount":
			mine.remove(acc);
			return StubServer.status("SUCCESS");
		}
		return null;
	}

	/** Sets the account fields the form carries (an absent one stays) and the company names. */
	private JSONObject fill(String kind, JSONObject acc, Map<String, String> form) throws JSONException {
		acc.put("accountNum", form.containsKey("accountNum") ? StubServer.need(form, "accountNum") : acc.get("accountNum"));
		acc.put("accountName", form.containsKey("accountName") ? form.get("accountName") : acc.opt("accountName"));
		for (String k : new String[] {"areaNum", "companyNum", "hisCompanyNum"}) {
			if (form.containsKey(k)) acc.put(k, num(form, k));
		}
		JSONObject c = company(kind, acc.getInt("companyNum"), 0, null), h = company(kind, acc.getInt("hisCompanyNum"), 0, null);
		return acc.put("companyName", c == null ? "" : c.getString("companyName")).put("hisCompanyName", h == null ? "" : h.getString("companyName"));
	}

	private List<JSONObject> accounts(String kind, String userId) {
		return accounts.computeIfAbsent(kind + "/" + userId, k -> new ArrayList<>());
	}

	/** Areas with a company of this kind, flagged by the query types those companies answer. */
	private JSONObject areas(String kind) throws JSONException {
		JSONArray datas = new JSONArray(), areas = seed.getJSONArray("areas");
		for (int i = 0; i < areas.length(); i++) {
			JSONObject a = areas.getJSONObject(i);
			int real = companies(kind, a.getInt("areaNum"), "real").isEmpty() ? 0 : 1, his = companies(kind, a.getInt("areaNum"), "his").isEmpty() ? 0 : 1;
			if (real + his > 0) {
				datas.put(new JSONObject(a, new String[] {"areaNum", "areaName", "areaCode", "latitude", "longitude", "carLicense"})
						.put("supportRealTime", real).put("supportHis", his));
			}
		}
		return ok(datas);
	}

	/** Companies of a kind in an area that answer the query type ("real" or "his"). */
	private List<JSONObject> companies(String kind, int areaNum, String query) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = seed.getJSONArray("companies");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getString("kind").equals(kind) && c.getInt("areaNum") == areaNum && c.getInt(query) == 1) out.add(c);
		}
		return out;
	}

	/** A company of the kind by number; with a query type, only in that area and answering that query. */
	private JSONObject company(String kind, int num, int areaNum, String query) throws JSONException {
		JSONArray all = seed.getJSONArray("companies");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getString("kind").equals(kind) && c.getInt("companyNum") == num
					&& (query == null || c.getInt("areaNum") == areaNum && c.getInt(query) == 1)) return c;
		}
		return null;
	}

	/** The account's bills at a company, newest first, worked out from its meter reads; none if the company lacks it. */
	private List<JSONObject> bills(String kind, JSONObject company, String accountNum) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONObject acc = company == null ? null : company.getJSONObject("accounts").optJSONObject(accountNum);
		if (acc == null) return out;
		JSONArray reads = acc.getJSONArray("reads");
		int n = reads.length(), unpaid = acc.getInt("unpaid");
		double price = acc.getDouble("price"), arrears = 0;
		for (int i = 1; i < n; i++) {
			JSONArray last = reads.getJSONArray(i - 1), cur = reads.getJSONArray(i);
			int use = cur.getInt(1) - last.getInt(1);
			double amount = Math.round(use * price * 100) / 100.0;
			boolean paid = i < n - unpaid;
			JSONObject b = new JSONObject().put("lastRead", last.getInt(1)).put("thisRead", cur.getInt(1)).put("thisReadDate", cur.getString(0))
					.put("address", acc.getString("address")).put("useAngle", use).put("thisAmount", money(amount)).put("paid", paid);
			if (kind.equals("gas")) { // arrears are the older unpaid bills, with a 3% late fee on them
				double delay = Math.round(arrears * 3) / 100.0;
				b.put("payDate", LocalDate.parse(cur.getString(0)).plusDays(15).toString()).put("unitPrice", money(price))
						.put("hisArrears", money(arrears)).put("delayAmount", money(delay)).put("totalAmount", money(amount + arrears + delay));
			} else {
				b.put("lastReadDate", last.getString(0)).put("useType", acc.getString("useType"));
			}
			if (!paid) arrears += amount;
			out.add(0, b);
		}
		return out;
	}

	/** A notice of the newest bill of each of the user's accounts while it is unpaid at the real-time company. */
	@Override
	public List<JSONObject> notices(String userId) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		String[] name = {"水", "电", "燃气"}, use = {"用水量", "用电量", "用气量"}, place = {"ysdz", "yddz", "yqdz"}, amount = {"sl", "dl", "ql"};
		for (int k = 0; k < KINDS.length; k++) {
			for (JSONObject a : accounts(KINDS[k], userId)) {
				JSONObject c = company(KINDS[k], a.getInt("companyNum"), a.getInt("areaNum"), "real");
				List<JSONObject> bills = bills(KINDS[k], c, a.getString("accountNum"));
				if (bills.isEmpty() || bills.get(0).getBoolean("paid")) continue;
				JSONObject b = bills.get(0);
				String date = b.getString("thisReadDate"), total = b.getString(k == 2 ? "totalAmount" : "thisAmount");
				JSONObject bill = new JSONObject().put("id", KINDS[k] + a.getInt("id")).put("hz", a.optString("accountName")).put("hh", a.getString("accountNum"))
						.put(place[k], b.getString("address")).put("scds", b.get("lastRead")).put("bcds", b.get("thisRead")).put(amount[k], b.get("useAngle")).put("createDate", date);
				if (k == 2) {
					bill.put("cbsj", date).put("sfsj", b.getString("payDate")).put("dj", b.getString("unitPrice")).put("bcje", b.getString("thisAmount"))
							.put("lsqf", b.getString("hisArrears")).put("znj", b.getString("delayAmount")).put("hjje", total);
				} else {
					bill.put("scdssj", b.getString("lastReadDate")).put("bcdssj", date).put("zje", total).put(k == 0 ? "ysxz" : "ydxz", b.getString("useType"))
							.put(k == 0 ? "ssgsj" : "ssgdj", c.getString("companyName"));
				}
				out.add(new JSONObject().put("msgId", "b" + userId + "-" + KINDS[k] + a.getInt("id") + "-" + date).put("userId", userId).put("msgType", 2)
						.put("billNum", 101 + k).put("billName", name[k] + "费通知单").put("companyNum", c.get("companyNum")).put("companyName", c.getString("companyName"))
						.put("title", "您有一条新的" + name[k] + "费账单：" + use[k] + b.get("useAngle") + "，总费用" + total).put("bill", bill)
						.put("at", LocalDate.parse(date).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
			}
		}
		return out;
	}

	@Override
	public Map<String, Double> unpaid(String userId) {
		Map<String, Double> out = new HashMap<>();
		try {
			for (String kind : KINDS) {
				double sum = 0;
				for (JSONObject a : accounts(kind, userId)) {
					// what the real-time query shows: each unpaid month, or for gas the latest bill's total (arrears and fee included)
					for (JSONObject b : bills(kind, company(kind, a.getInt("companyNum"), a.getInt("areaNum"), "real"), a.getString("accountNum"))) {
						if (b.getBoolean("paid")) break;
						sum += b.getDouble(kind.equals("gas") ? "totalAmount" : "thisAmount");
						if (kind.equals("gas")) break;
					}
				}
				out.put(kind + "Amount", Math.round(sum * 100) / 100.0);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	private static String kind(int type) {
		if (type < 101 || type > 103) throw new IllegalArgumentException("type");
		return KINDS[type - 101];
	}

	static int num(Map<String, String> form, String key) {
		return Integer.parseInt(StubServer.need(form, key).trim());
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static JSONObject ok(JSONArray datas) throws JSONException {
		return StubServer.ok().put("datas", datas);
	}
}
