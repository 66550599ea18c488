/*
 * Shows the page at the intent's "url" extra in a WebView with JavaScript and zoom enabled, titled
 * from the "areaName" extra. Links open inside the same view, and the back key walks the page
 * history before closing the screen.
 */
package com.dg11185.lifeservice.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dg11185.lifeservice.R;

@SuppressLint({ "SetJavaScriptEnabled" })
public class SocialWebActivity extends Activity implements View.OnClickListener {

	private WebView wv_web;
	private ProgressBar pb_loading;
	private ImageView iv_back;

	private TextView tv_title;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_web);
		// Must run before combine, which reads title and url; initUI must also run first so the
		// views exist.
		initData();
		initUI();
		combine();
	}

	private void initData() {
		title = getIntent().getStringExtra("areaName");
		url = getIntent().getStringExtra("url");
	}

	private void initUI() {
		wv_web = (WebView) findViewById(R.id.webview_content);
		pb_loading = (ProgressBar) findViewById(R.id.webview_progress);
		tv_title = (TextView) findViewById(R.id.titlebar_title);
		iv_back = (ImageView) findViewById(R.id.titlebar_return);

		iv_back.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void combine() {
		// A missing or empty area name keeps the layout's default title.
		if (null != title && title.length() > 0)
			tv_title.setText(title);

		WebSettings webSettings = wv_web.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		wv_web.getSettings().setJavaScriptEnabled(true);
		// 缩放。
		wv_web.getSettings().setBuiltInZoomControls(true);
		wv_web.loadUrl(url);
		wv_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// The bar shows for progress 11 to 89 and hides above 90; at exactly 90 or at 10
				// and below it stays as it was. For example, 50 shows it and 100 hides it.
				if (10 < progress && progress < 90) {
					if (pb_loading.getVisibility() != View.VISIBLE) {
						pb_loading.setVisibility(View.VISIBLE);
					}
				} else if (progress > 90) {
					if (pb_loading.getVisibility() != View.GONE) {
						pb_loading.setVisibility(View.GONE);
					}
				}
			}
		});

		wv_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
				view.loadUrl(url);
				// Returning true marks the load as handled here, so the link does not open an
				// outside browser.
				return true;
			}

			// 加载出错时不做处理
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first moves to the previous page while history exists; only then does the default
		// handling close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_web.canGoBack()) {
			wv_web.goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
