package com.dg11185.libs.network.http;

/**
 * Stand-in for the maker's in-house network library (not served by any registry): its response
 * handler is android-async-http's, which does the work.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
