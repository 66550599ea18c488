/*
 * Shows a city notice page in a WebView, loading the url passed in the launching Intent; onCreate
 * must read that extra before init, since init ends by loading it.
 */
package com.dg11185.lifeservice.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dg11185.lifeservice.R;

/**
 * 城市通知界面
 */
public class CityWebViewActivity extends Activity implements View.OnClickListener {

	private WebView showWv;			// 显示界面的控件
	private String url;				// 网络地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_webview);
		url = getIntent().getStringExtra("url");
		init();
	}


	public void init() {
		((TextView)findViewById(R.id.titlebar_title)).setText("城市通知");
		findViewById(R.id.titlebar_return).setOnClickListener(this);
		showWv = (WebView) findViewById(R.id.show_wv);
		showWv.setLayerType(View.LAYER_TYPE_SOFTWARE,null);			//关闭硬件加速
		showWv.getSettings().setJavaScriptEnabled(true);
		showWv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		showWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		showWv.getSettings().setDomStorageEnabled(true);			//允许dom存储
		showWv.getSettings().setDatabaseEnabled(true);				//允许数据存储
		// The database and the app cache share one webcache folder under the app's internal files
		// directory.
		String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
		showWv.getSettings().setDatabasePath(cacheDirPath);
		showWv.getSettings().setAppCachePath(cacheDirPath);
		showWv.getSettings().setAppCacheEnabled(true);
		showWv.setWebChromeClient(new WebChromeClient());
		showWv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);//使用当前webview处理跳转
				return true;//true表示此事件在此处被处理，不需要再广播
			}
		});
		// The page is loaded after both clients are set, so the first navigation already goes
		// through them.
		showWv.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_return:
				// 返回键
				showWv.loadUrl("");
				// The title bar return icon just closes the screen; the hardware back key is left
				// to default Activity handling, so it does not walk the page history.
				finish();
				break;
			default:
				break;
		}
	}
}
