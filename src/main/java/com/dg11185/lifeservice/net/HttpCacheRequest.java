/*
 * Request base that carries the cache settings NetCacheClient reads. It holds the freshness span
 * for Wi-Fi (2 hours by default), the span for other networks (48 hours), and whether the cache
 * file goes into a subfolder named by the request method.
 */
package com.dg11185.lifeservice.net;

public abstract class HttpCacheRequest<T> extends MyHttpRequest<T> {
	private long wifiTimeSpan = 1000 * 60 * 60 * 2;
	private long _3GTimeSpan = 1000 * 60 * 60 * 48;
	private boolean isCreateFloder = false;

	public HttpCacheRequest(String url, String method) {
		super(url, method);
	}

	public long getWifiTimeSpan() {
		return wifiTimeSpan;
	}

	public void setWifiTimeSpan(long wifiTimeSpan) {
		this.wifiTimeSpan = wifiTimeSpan;
	}

	public long get_3GTimeSpan() {
		return _3GTimeSpan;
	}

	public void set_3GTimeSpan(long _3gTimeSpan) {
		_3GTimeSpan = _3gTimeSpan;
	}

	public boolean getIsCreateFloder() {
		return isCreateFloder;
	}

	public void setIsCreateFloder(boolean isCreateFloder) {
		this.isCreateFloder = isCreateFloder;
	}

}
