package com.dg11185.libs.network;

import com.dg11185.libs.network.http.AsyncHttpResponseHandler;
import com.dg11185.libs.network.http.RequestParams;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.netstate.NetWorkUtils;
import com.dg11185.lifeservice.net.HttpClient;
import com.loopj.android.http.AsyncHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Stand-in for the maker's in-house network library (not served by any registry): sends an
 * HttpRequest with android-async-http and hands the reply text to request.onSuccess, or a result
 * code to request.onFailure: -404 no network, 0 timeout, 1 any other error.
 */
public class NetClient {
	// each request gets its own HttpContext over loopj's shared one, as in the app's net.HttpClient
	public static AsyncHttpClient client = new HttpClient.OwnContextClient();

	public static void httpPost(HttpRequest<?> request) {
		if (NetWorkUtils.isNetConnected()) {
			client.post(request.getUrl(), new RequestParams(request.getParams()), getHandler(request));
		} else {
			request.onFailure(-404);
		}
	}

	public static void httpGet(HttpRequest<?> request) {
		if (NetWorkUtils.isNetConnected()) {
			client.get(request.getUrl(), new RequestParams(request.getParams()), getHandler(request));
		} else {
			request.onFailure(-404);
		}
	}

	private static AsyncHttpResponseHandler getHandler(final HttpRequest<?> request) {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					request.onSuccess(new String(responseBody, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					request.onFailure(1);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (error instanceof SocketTimeoutException || error instanceof ConnectTimeoutException) {
					request.onFailure(0);
				} else if (error instanceof IOException && !(error instanceof HttpResponseException)) {
					request.onFailure(-404);
				} else {
					request.onFailure(1);
				}
			}
		};
	}
}
