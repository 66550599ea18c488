package stubserver;

import static stubserver.StubServer.need;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.status;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server (the app's server can't be had): home-page ads, city notices, and each user's
 * messages (bill notices and city messages) with their read state. Seeded times are "ago" minutes
 * before the server started.
 */
public class HomeApi implements Api {
	private static final String[] MSG_FIELDS = {"msgId", "userId", "title", "companyNum", "companyName", "billName"};
	private final JSONArray ads;
	private final JSONArray notices;
	private final List<JSONObject> msgs = new ArrayList<JSONObject>();
	/** Read times of the bill notices that other areas make, by msgId. */
	private final Map<String, String> noticeRead = new HashMap<String, String>();
	private final long started = System.currentTimeMillis();

	public HomeApi() throws Exception {
		JSONObject seed = Seed.load("home");
		ads = seed.getJSONArray("ads");
		notices = seed.getJSONArray("notices");
		for (int i = 0; i < notices.length(); i++) {
			notices.getJSONObject(i).put("createTime", time(ago(notices.getJSONObject(i))));
		}
		JSONArray list = seed.getJSONArray("messages");
		for (int i = 0; i < list.length(); i++) {
			JSONObject m = list.getJSONObject(i);
			msgs.add(m.getInt("readState") == 1 ? m.put("readTime", time(ago(m))) : m);
		}
		msgs.sort((a, b) -> Long.compare(b.optLong("ago"), a.optLong("ago")));
	}

	public JSONObject handle(String host, String path, Map<String, String> form, Map<String, byte[]> files) throws Exception {
		JSONArray out = new JSONArray();
		switch (path) {
		case "commons/ad/getAdList": {
			String place = need(form, "adPlaceCode");
			for (int i = 0; i < ads.length(); i++) {
				JSONObject a = ads.getJSONObject(i);
				if (place.equals(a.getString("place"))) {
					out.put(new JSONObject().put("id", a.getString("id")).put("title", a.getString("title")).put("url", a.getString("url"))
							.put("imgUrl", "http://api.example/img/" + a.getString("img")).put("needUser", a.getString("needUser")));
				}
			}
			return ok().put("datas", out);
		}
		case "message/getNoticeList":
			for (int i = 0; i < notices.length(); i++) {
				JSONObject n = notices.getJSONObject(i);
				out.put(new JSONObject().put("noticeId", n.getString("noticeId")).put("title", n.getString("title")).put("createTime", n.getString("createTime")));
			}
			return ok().put("totalCount", out.length()).put("dataList", out);
		case "message/getNoticeDetail":
			for (int i = 0; i < notices.length(); i++) {
				if (notices.getJSONObject(i).getString("noticeId").equals(need(form, "noticeId"))) {
					return ok().put("notice", notices.getJSONObject(i));
				}
			}
			return status("ILLEGAL_PAR");
		case "message/getMsgList": {
			String userId = need(form, "userId");
			String state = form.get("readState");
			// newest first
			List<JSONObject> mine = mine(userId);
			for (int i = mine.size() - 1; i >= 0; i--) {
				JSONObject m = mine.get(i);
				if ((state == null || state.equals(String.valueOf(m.getInt("readState"))))) {
					JSONObject o = new JSONObject();
					for (String key : MSG_FIELDS) {
						o.put(key, m.optString(key));
					}
					long at = ago(m);
					o.put("url", m.opt("url") == null ? JSONObject.NULL : m.get("url")).put("createTime", time(at)).put("readState", m.getInt("readState"))
							.put("readTime", m.opt("readTime") == null ? JSONObject.NULL : m.get("readTime")).put("billNum", m.optInt("billNum"))
							.put("minutes", String.valueOf((System.currentTimeMillis() - at) / 60000)).put("msgType", m.getInt("msgType"));
					out.put(o);
				}
			}
			return ok().put("totalCount", out.length()).put("dataList", out);
		}
		case "message/getMsgCount": {
			String userId = need(form, "userId");
			int unread = 0;
			int bills = 0;
			for (JSONObject m : mine(userId)) {
				if (m.getInt("readState") == 0) {
					unread++;
					bills += m.getInt("msgType") == 2 ? 1 : 0;
				}
			}
			return ok().put("msgCount", new JSONObject().put("totalCount", unread).put("msgCount", unread - bills).put("billMsgCount", bills));
		}
		case "message/getMsgDetail": {
			String id = need(form, "msgId");
			// a bill notice's id is "b<userId>-..."
			for (JSONObject m : id.startsWith("b") ? mine(id.substring(1, Math.max(1, id.indexOf('-')))) : msgs) {
				if (id.equals(m.getString("msgId"))) {
					if (m.getInt("readState") == 0) {
						m.put("readState", 1).put("readTime", time(System.currentTimeMillis()));
						noticeRead.put(id, m.getString("readTime"));
					}
					int billNum = m.optInt("billNum");
					JSONObject r = ok().put("billNum", billNum);
					if (m.getInt("msgType") == 2) {
						return r.put(billNum == 101 ? "waterBill" : billNum == 102 ? "electricBill" : "gasBill", m.getJSONObject("bill"));
					}
					return r.put("message", new JSONObject().put("title", m.getString("title")).put("content", m.getString("content")));
				}
			}
			return status("ILLEGAL_PAR");
		}
		}
		return null;
	}

	/** The user's seeded messages and the bill notices of the user's accounts, oldest first. */
	private List<JSONObject> mine(String userId) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : msgs) {
			if (userId.equals(m.getString("userId"))) {
				out.add(m);
			}
		}
		for (JSONObject m : StubServer.notices(userId)) {
			String read = noticeRead.get(m.getString("msgId"));
			out.add(m.put("ago", (started - m.getLong("at")) / 60000).put("readState", read == null ? 0 : 1).put("readTime", read));
		}
		out.sort((a, b) -> Long.compare(b.optLong("ago"), a.optLong("ago")));
		return out;
	}

	private long ago(JSONObject o) throws Exception {
		return started - o.getLong("ago") * 60000;
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
}
