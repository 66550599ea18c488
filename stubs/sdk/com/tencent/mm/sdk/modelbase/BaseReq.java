package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK (not served by any registry): a request to the WeChat app. */
public abstract class BaseReq {
	public String transaction;
	public String openId;
}
