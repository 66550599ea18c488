package com.dg11185.libs.network.http;

import java.util.Map;

/**
 * Stand-in for the maker's in-house network library (not served by any registry): its request
 * parameters are android-async-http's, which does the work.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public RequestParams(Map<String, String> source) {
		super(source);
	}
}
