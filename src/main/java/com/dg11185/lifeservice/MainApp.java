/*
 * Application subclass that stores itself in a static field for global context access. At startup
 * it initialises the image loader with default settings, then creates and registers the IWXAPI
 * object once. getContext() returns null until onCreate has run.
 */
package com.dg11185.lifeservice;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MainApp extends Application {
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static MainApp instance;
	private IWXAPI wxapi;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		wxapi.registerApp(WX_APP_ID);
	}

	public static MainApp getContext() {
		return instance;
	}

	public IWXAPI getWxapi() {
		return wxapi;
	}
}
