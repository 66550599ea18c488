/*
 * Parses a response string into T and passes the result to up to two listeners; the second
 * listener also receives the request. A parse exception becomes onFailure(1) and returns early, so
 * for one onSuccess call the listeners get either success or failure, never both. The first
 * listener is always called before the second.
 */
package com.dg11185.lifeservice.net;

import com.dg11185.libs.network.http.client.HttpRequest;

public abstract class MyHttpRequest<T> extends HttpRequest<T> {

	public MyHttpRequest(String url, String method) {
		super(url, method);
	}

	private ActionListener<T> listener;
	private ActionListener2<T> listener2;
	private T result;

	@Override
	public void setActionListener(ActionListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * 第二个监听器，回调时额外传入请求对象本身
	 * 
	 * @param listener2
	 */
	public void setActionListener2(ActionListener2<T> listener2) {
		this.listener2 = listener2;
	}

	@Override
	public void onSuccess(String responseString) {
		try {
			// A null body, or the literal anyType{} in any letter case, counts as no data:
			// listeners get a null result and no parse is attempted.
			if (responseString != null
					&& !responseString.equalsIgnoreCase("anyType{}")) {
				result = parseJson(responseString);
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(1);
			return;
		}
		if (listener != null) {
			listener.onSuccess(result);
		}
		if (listener2 != null) {
			listener2.onSuccess(this, result);
		}
	}

	@Override
	public void onFailure(int statusCode) {
		if (listener != null) {
			listener.onFailure(statusCode);
		}
		if (listener2 != null) {
			listener2.onFailure(this, statusCode);
		}
	}

	public static interface ActionListener2<T> {
		public void onSuccess(HttpRequest<T> request, T result);

		public void onFailure(HttpRequest<T> request, int statusCode);
	}
}
