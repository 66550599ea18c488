package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for WeChat's web API (host api.weixin.qq.com, can't be had): OAuth2 codes, access tokens
 * and user info for the seeded WeChat users. "sns/stub/authorize" is this stand-in's own call: the
 * WeChat SDK stand-in asks it for a code for the user signed in to WeChat on the "phone".
 */
public class WeChatApi implements Api {
	private final JSONObject apps;
	private final JSONObject users;
	private final String signedIn;
	/** code -> {openid, appid, scope}; a code is good once */
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	/** access_token -> openid */
	private final Map<String, String> tokens = new HashMap<String, String>();

	public WeChatApi() throws Exception {
		JSONObject seed = Seed.load("wechat");
		apps = seed.getJSONObject("apps");
		users = seed.getJSONObject("users");
		signedIn = seed.getString("signedIn");
	}

	public JSONObject handle(String host, String path, Map<String, String> form, Map<String, byte[]> files) throws Exception {
		String appid = String.valueOf(form.get("appid"));
		switch (path) {
		case "sns/stub/authorize": {
			if (!apps.has(appid)) {
				return error(40013, "invalid appid");
			}
			String code = UUID.randomUUID().toString().replace("-", "");
			String scope = form.get("scope");
			codes.put(code, new String[] {signedIn, appid, scope == null ? "snsapi_userinfo" : scope});
			return new JSONObject().put("code", code);
		}
		case "sns/oauth2/access_token": {
			if (!apps.has(appid)) {
				return error(40013, "invalid appid");
			} else if (!apps.getString(appid).equals(form.get("secret"))) {
				return error(40125, "invalid appsecret");
			} else if (!"authorization_code".equals(form.get("grant_type"))) {
				return error(40002, "invalid grant_type");
			}
			String[] c = codes.remove(String.valueOf(form.get("code")));
			if (c == null || !c[1].equals(appid)) {
				return error(40029, "invalid code");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			// The token never expires in this stub, unlike WeChat, where it lapses after
			// expires_in seconds.
			tokens.put(token, c[0]);
			// The refresh_token is not kept, so it cannot be redeemed here, unlike WeChat.
			return new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", UUID.randomUUID().toString().replace("-", ""))
					.put("openid", c[0]).put("scope", c[2]).put("unionid", users.getJSONObject(c[0]).getString("unionid"));
		}
		case "sns/userinfo": {
			String openid = tokens.get(String.valueOf(form.get("access_token")));
			if (openid == null) {
				return error(40001, "invalid credential, access_token is invalid or not latest");
			} else if (!openid.equals(form.get("openid"))) {
				return error(40003, "invalid openid");
			}
			return new JSONObject(users.getJSONObject(openid).toString()).put("openid", openid);
		}
		}
		return null;
	}

	private static JSONObject error(int code, String msg) throws Exception {
		return new JSONObject().put("errcode", code).put("errmsg", msg);
	}
}
