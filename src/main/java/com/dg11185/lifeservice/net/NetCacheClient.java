/*
 * Serves a cache-enabled request from its cache file or from the network, choosing by cache
 * presence, network type and the request's freshness spans. httpCacheGet builds a FileCacheHelper
 * from billSign and either hands the cached text to request.onSuccess or calls getNetData. The
 * asynchronous callback in getNetData stores a successful body in that same cache file, then hands
 * the body to the request.
 */
package com.dg11185.lifeservice.net;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.AsyncHttpResponseHandler;
import com.dg11185.libs.network.http.RequestParams;
import com.dg11185.libs.utils.netstate.NetWorkUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NetCacheClient extends NetClient {
	/**
	 * 首先判断网络情况：1、没网 -》有缓存数据 -》查询缓存数据 得到数据/失败 2、wifi -》 判断缓存时间
	 * -》没有超过 查询缓存数据 -》超过 查询网络数据 3、非wifi 和2差不多
	 * 
	 * @param request
	 */
	public static void httpCacheGet(final HttpCacheRequest<?> request) {
		String className = request.getParams().get("billSign");
		// With the folder flag set, the name becomes method/billSign, for example
		// "message/getMyList/<sign>". FileCacheHelper then files it in a subfolder per method.
		if (request.getIsCreateFloder()) {
			className = new StringBuilder().append(request.getMethod())
					.append("/").append(className).toString();
		}
		FileCacheHelper cacheHelper = new FileCacheHelper(className);
		if (cacheHelper.isFileExist()) {
			switch (NetWorkUtils.getNetType()) {
			case WIFI:
				if (cacheHelper.isFileValid(request.getWifiTimeSpan())) {
					request.onSuccess(cacheHelper.getFileString());
					System.out.println(request.getMethod() + ": wifi valid");
				} else {
					getNetData(request, cacheHelper);
				}
				break;
			// When offline, any existing cached response is served, however old it is.
			case NONE:
				request.onSuccess(cacheHelper.getFileString());
				System.out.println(request.getMethod() + ": no net valid");
				break;
			default:
				if (cacheHelper.isFileValid(request.get_3GTimeSpan())) {
					request.onSuccess(cacheHelper.getFileString());
					System.out.println(request.getMethod() + ": 3g valid");
				} else {
					getNetData(request, cacheHelper);
				}
				break;
			}
		} else {
			if (!NetWorkUtils.isNetConnected()) {
				System.out.println(request.getMethod()
						+ ": no net && no cache");
				// With no cache and no connection, -404 is reported through the request's normal
				// failure path.
				request.onFailure(-404);
			} else {
				getNetData(request, cacheHelper);
			}
		}
	}

	private static void getNetData(final HttpCacheRequest<?> request,
			final FileCacheHelper cacheHelper) {
		client.get(request.getUrl(), new RequestParams(request.getParams()),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						System.out.println("From net: ");
						String responseString = new String(responseBody);
						try {
							JSONObject json = new JSONObject(responseString);
							String status = json.optString("status");
							NetStatus netStatus = NetStatus.getStatus(status);
							// Only bodies whose status maps to SUCCESS are cached. The body still
							// reaches the request below, whatever the status or JSON outcome.
							if (NetStatus.SUCCESS == netStatus) { // 是否成功
								cacheHelper.writeToFile(responseString);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						request.onSuccess(responseString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						request.onFailure(statusCode);
					}
				});
	}
}
