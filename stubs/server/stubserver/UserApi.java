package stubserver;

import static stubserver.StubServer.need;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.status;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server (the app's server can't be had): users and passwords, the SMS codes it issues
 * (handed back as msgCode, since no SMS can be sent) and checks, profiles, head photos, followed
 * areas, WeChat sign-in, and the area list.
 */
public class UserApi implements Api {
	private static final long CODE_LIFE = 10 * 60 * 1000;
	private static final String[] FIELDS = {"userId", "userName", "mobilePhone", "email", "sex", "headPhotoUrl", "registerTime"};
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** phone -> {code, issued millis, "checked" once checkRegisterMsgCode passed} */
	private final Map<String, Object[]> codes = new HashMap<String, Object[]>();
	private final SecureRandom random = new SecureRandom();
	private final JSONArray areas;
	private int nextId;
	private int uploads;

	public UserApi() throws Exception {
		JSONObject seed = Seed.load("user");
		areas = seed.getJSONArray("areas");
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject u = list.getJSONObject(i);
			users.put(u.getString("userId"), u);
			nextId = Math.max(nextId, Integer.parseInt(u.getString("userId")) + 1);
		}
	}

	public JSONObject handle(String host, String path, Map<String, String> form, Map<String, byte[]> files) throws Exception {
		switch (path) {
		case "commons/area/getAll":
			return ok().put("datas", areas);
		case "user/login": {
			JSONObject u = byPhone(need(form, "loginName"));
			return u != null && need(form, "password").equals(u.optString("password", null)) ? user(u) : status("USER_LOGIN_FAIL");
		}
		case "user/checkMobilePhone":
		case "user/sendBindPhoneCode": {
			String phone = need(form, "mobilePhone");
			if (!phone.matches("1\\d{10}")) {
				return status("ILLEGAL_PAR");
			} else if (byPhone(phone) != null) {
				return status("USER_EXISTS");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, new Object[] {code, System.currentTimeMillis(), false});
			return ok().put("msgCode", code);
		}
		case "user/checkRegisterMsgCode": {
			String phone = need(form, "mobilePhone");
			String bad = checkCode(phone, need(form, "msgCode"));
			if (bad == null) {
				codes.get(phone)[2] = true;
			}
			return status(bad == null ? "SUCCESS" : bad);
		}
		case "user/regByMobilePhone": {
			String phone = need(form, "mobilePhone");
			Object[] sms = codes.get(phone);
			if (byPhone(phone) != null) {
				return status("USER_EXISTS");
			} else if (sms == null || !(Boolean) sms[2]) {
				return status("ILLEGAL_VC");
			}
			codes.remove(phone);
			JSONObject u = newUser(phone, "", "");
			u.put("mobilePhone", phone).put("password", need(form, "password"));
			return ok();
		}
		case "user/weChatLogin": {
			String openid = need(form, "openid");
			String unionid = form.get("unionid");
			for (JSONObject u : users.values()) {
				if (openid.equals(u.optString("openid")) || unionid != null && unionid.equals(u.optString("unionid", null))) {
					return user(u);
				}
			}
			JSONObject u = newUser(form.get("nickname"), form.get("sex"), form.get("headimgurl"));
			return user(u.put("openid", openid).put("unionid", unionid));
		}
		}
		if (!path.startsWith("user/")) {
			return null;
		}
		JSONObject u = users.get(need(form, "userId"));
		if (u == null) {
			return status("USER_NOT_FOUND");
		}
		JSONArray followed = u.getJSONArray("userAreaList");
		switch (path) {
		case "user/bindMobilePhone": {
			String phone = need(form, "mobilePhone");
			JSONObject other = byPhone(phone);
			String bad = checkCode(phone, need(form, "msgCode"));
			if (other != null && other != u) {
				return status("USER_EXISTS");
			} else if (bad != null) {
				return status(bad);
			} else if (form.get("password") == null && u.getString("mobilePhone").isEmpty()) {
				return status("ILLEGAL_PAR");
			}
			codes.remove(phone);
			u.put("mobilePhone", phone);
			if (form.get("password") != null) {
				u.put("password", form.get("password"));
			}
			return user(u);
		}
		case "user/updateUserInfo":
			for (String key : new String[] {"userName", "sex", "email"}) {
				if (form.get(key) != null) {
					u.put(key, form.get(key));
				}
			}
			return user(u);
		case "user/uploadHeadPhoto": {
			byte[] img = files.get("imgFile");
			if (img == null || img.length == 0) {
				return status("ILLEGAL_PAR");
			}
			String ext = imageType(img);
			if (ext == null) {
				return status("FILE_ILLGAL_TYPE");
			}
			String name = "upload/" + u.getString("userId") + "_" + (++uploads) + "." + ext;
			StubServer.files.put(name, img);
			u.put("headPhotoUrl", "http://api.example/" + name);
			return ok().put("headPhotoUrl", u.getString("headPhotoUrl"));
		}
		case "user/updateUserPwd":
			if (!need(form, "prePassword").equals(u.optString("password", null))) {
				return status("PRE_PWD_ERROR");
			}
			u.put("password", need(form, "newPassword"));
			return ok();
		case "user/addUserArea":
		case "user/delUserArea": {
			String num = need(form, "areaNum");
			for (int i = 0; i < followed.length(); i++) {
				if (num.equals(followed.getJSONObject(i).getString("areaNum"))) {
					followed.remove(i);
					break;
				}
			}
			if (path.equals("user/addUserArea")) {
				followed.put(new JSONObject().put("areaNum", num).put("areaName", need(form, "areaName")));
			}
			return ok();
		}
		}
		return null;
	}

	private JSONObject byPhone(String phone) {
		for (JSONObject u : users.values()) {
			if (phone.equals(u.optString("mobilePhone"))) {
				return u;
			}
		}
		return null;
	}

	/** null when the code sent to the phone matches and is fresh, else the status word */
	private String checkCode(String phone, String code) {
		Object[] sms = codes.get(phone);
		if (sms == null) {
			return "NO_SMS_RECORD";
		} else if (System.currentTimeMillis() - (Long) sms[1] > CODE_LIFE) {
			return "MSGCODE_OVERTIME";
		}
		return sms[0].equals(code) ? null : "MSGCODE_ERROR";
	}

	private JSONObject newUser(String name, String sex, String head) throws Exception {
		String id = String.valueOf(nextId++);
		JSONObject u = new JSONObject().put("userId", id).put("userName", name == null ? "" : name).put("mobilePhone", "").put("email", "")
				.put("sex", sex == null ? "" : sex).put("headPhotoUrl", head == null ? "" : head)
				.put("registerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("userAreaList", new JSONArray());
		users.put(id, u);
		return u;
	}

	/** SUCCESS with the user as LoginHttpOut reads it */
	private JSONObject user(JSONObject u) throws Exception {
		JSONObject out = new JSONObject();
		for (String key : FIELDS) {
			out.put(key, u.getString(key));
		}
		JSONArray list = new JSONArray();
		JSONArray followed = u.getJSONArray("userAreaList");
		for (int i = 0; i < followed.length(); i++) {
			list.put(new JSONObject(followed.getJSONObject(i).toString()).put("userId", u.getString("userId")));
		}
		return ok().put("user", out.put("userAreaList", list));
	}

	private static String imageType(byte[] b) {
		String head = new String(b, 0, Math.min(12, b.length), java.nio.charset.StandardCharsets.ISO_8859_1);
		if (head.startsWith("\u0089PNG")) {
			return "png";
		} else if (head.startsWith("\u00ff\u00d8")) {
			return "jpg";
		} else if (head.startsWith("GIF8")) {
			return "gif";
		} else if (head.startsWith("BM")) {
			return "bmp";
		}
		return head.startsWith("RIFF") && head.endsWith("WEBP") ? "webp" : null;
	}
}
