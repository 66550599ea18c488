/*
 * Shows an ad's web page in a WebView, taking its title, address and optional user id from the
 * launching Intent. onCreate reads the extras, binds the views, then configures and loads the
 * page, in that order because loading needs both the final url and the bound WebView. Link taps
 * stay inside the same WebView, and the back key walks its history before leaving the screen.
 */
package com.dg11185.lifeservice.home;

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

public class AdWebActivity extends Activity implements View.OnClickListener{
	private WebView wv_web;
	private ProgressBar pb_loading;
	private TextView tv_title;
	private ImageView iv_back;
	
	private String title;
	private String url;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_web);
		
		initData();
		initUI();
		combine();
	}
	
	/**
	 * When a userId extra is present it is added as a query string, so url page with userId 42
	 * becomes page?userId=42; without it the url is used as given.
	 */
	private void initData(){
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		userId = getIntent().getStringExtra("userId");
		if(null != userId){
			url += "?userId=" + userId;
		}
	}
	
	private void initUI(){
		wv_web = (WebView) findViewById(R.id.webview_content);
		pb_loading = (ProgressBar) findViewById(R.id.webview_progress);
		tv_title = (TextView) findViewById(R.id.titlebar_title);
		iv_back = (ImageView) findViewById(R.id.titlebar_return);
		iv_back.setOnClickListener(this);
	}
	
	private void combine(){
		// The layout's own title text is kept when the extra is missing or empty.
		if(null != title && title.length() > 0){
			tv_title.setText(title);
		}
		WebSettings webSettings = wv_web.getSettings();  
        webSettings.setUseWideViewPort(true);  
        webSettings.setLoadWithOverviewMode(true);
		wv_web.getSettings().setJavaScriptEnabled(true);
		wv_web.getSettings().setBuiltInZoomControls(true);
		wv_web.loadUrl(url);
		
		wv_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// The bar is shown while progress is between 11 and 89 and hidden once it passes
				// 90; other values leave it as it is.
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
				view.loadUrl(url);
				return true;
			}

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
		boolean ret;
        // Back first steps through the page history, and only when there is none does the default
        // handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_web.canGoBack()) {
        	wv_web.goBack();
            ret = true;
        }
        else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }
}
