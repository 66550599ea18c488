package com.dg11185.libs.network.http.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's in-house network library (not served by any registry): one server call,
 * its url (base + method), its parameters and its listener. NetClient sends it; the reply is parsed
 * by the subclass, and a reply that does not parse is reported as result code 1.
 */
public abstract class HttpRequest<T> {
	private String baseUrl;
	private String method;
	private Map<String, String> params = new HashMap<String, String>();
	private ActionListener<T> listener;

	public HttpRequest(String baseUrl, String method) {
		this.baseUrl = baseUrl;
		this.method = method;
	}

	protected void addParam(String key, String value) {
		params.put(key, value);
	}

	public Map<String, String> getParams() {
		return params;
	}

	public String getUrl() {
		return baseUrl + method;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setActionListener(ActionListener<T> listener) {
		this.listener = listener;
	}

	public void onSuccess(String response) {
		T result;
		try {
			result = parseJson(response);
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(1);
			return;
		}
		if (listener != null) {
			listener.onSuccess(result);
		}
	}

	public void onFailure(int resultCode) {
		if (listener != null) {
			listener.onFailure(resultCode);
		}
	}

	protected abstract T parseJson(String response) throws Exception;

	public static interface ActionListener<T> {
		public void onSuccess(T result);

		/** resultCode: -404 no network, 0 timeout, 1 parse or other error */
		public void onFailure(int resultCode);
	}
}
