package stubserver;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in server (not the real one, which can't be had): one area of the app server's calls.
 * StubServer asks each area in turn; the first that knows the path answers.
 */
public interface Api {
	/**
	 * @param host  the Host header without port ("api.example", "api.weixin.qq.com")
	 * @param path  the path without the leading slash, e.g. "user/login" or "sns/userinfo"
	 * @param form  the text parameters (form or multipart fields), billSign already checked
	 * @param files the file parts of a multipart request, by field name
	 * @return the JSON reply, or null when this area has no such path
	 */
	JSONObject handle(String host, String path, Map<String, String> form, Map<String, byte[]> files) throws Exception;

	/** This area's unpaid amounts for a user, by the keys of statistics/getUnpaid ("waterAmount", ...). */
	default Map<String, Double> unpaid(String userId) {
		return java.util.Collections.emptyMap();
	}

	/** This area's bill notices for a user, as message/getMsgList items with their "bill" and "at" (epoch millis). */
	default java.util.List<JSONObject> notices(String userId) throws Exception {
		return java.util.Collections.emptyList();
	}
}
