/*
 * Holds the status fields shared by the older server replies, plus shared failure handling.
 * Subclasses call parseJson through super first and then read their own keys from the same text.
 * The static helpers log a request's raw reply or error code, and onFailure also shows a short
 * message.
 */
package com.dg11185.lifeservice.net.response;

import android.content.Context;
import android.widget.Toast;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版本服务器响应：status、statusInfo及原始响应
 */
public class ResponseBase {
	public String status = "";
	public String statusInfo = "";
	/**
	 * Raw reply text, kept so logReturn can write it out.
	 */
	public String responseStr = "";

	public ResponseBase() {
	}

	public void parseJson(String response) throws JSONException {
		responseStr = response;
		// Throws JSONException when the text is not a JSON object; a missing status or statusInfo
		// key becomes an empty string.
		JSONObject jObject = new JSONObject(response);
		status = jObject.optString("status");
		statusInfo = jObject.optString("statusInfo");
	}

	/**
	 * JSON null、缺少或空字符串时返回defaultValue
	 */
	protected String getString(JSONObject jObject, String name, String defaultValue) {
		// isNull covers both a missing key and a JSON null, so neither can reach the final
		// optString. For example {"n":null} and {"n":""} both give defaultValue, while {"n":"7"}
		// gives "7".
		if (jObject.isNull(name) || jObject.optString(name).length() == 0) {
			return defaultValue;
		}
		return jObject.optString(name);
	}

	public static void logReturn(HttpRequest<?> request, ResponseBase response) {
		// A null response logs the word null after the method name.
		LogUtils.getDefault().logNetRet(request.getMethod() + "\n" + (response == null ? null : response.responseStr));
	}

	public static void logNetErr(HttpRequest<?> request, int resultCode) {
		logNetErr(request, String.valueOf(resultCode));
	}

	public static void logNetErr(HttpRequest<?> request, String error) {
		LogUtils.getDefault().logNetErr(request.getMethod() + "\n" + error);
	}

	/**
	 * 请求失败：记录并提示（-404无网络，0超时，其它未知错误）
	 */
	public static void onFailure(Context context, HttpRequest<?> request, int resultCode) {
		logNetErr(request, resultCode);
		String text;
		// Only -404 and 0 have their own text; any other code, for example 500, falls through to
		// the unknown-error message.
		if (resultCode == -404) {
			text = "网络不可用，请检查网络设置";
		} else if (resultCode == 0) {
			text = "网络连接超时";
		} else {
			text = "未知错误";
		}
		// context must be able to show a Toast, for example an Activity or the application.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
