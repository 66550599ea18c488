/*
 * Shows one of two agreement texts with a matching title, chosen by an Intent extra; the return
 * button closes the page.
 */
package com.dg11185.lifeservice.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dg11185.lifeservice.R;

/**
 * 用户协议；extra "flag"为true时显示邮箱服务协议
 */
public class ProtocolActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		// A missing extra counts as false, which selects the user agreement.
		boolean isEmail = getIntent().getBooleanExtra("flag", false);
		((TextView) findViewById(R.id.titlebar_title)).setText(isEmail ? R.string.protocol_email_title : R.string.protocol_user_title);
		((TextView) findViewById(R.id.protocol_text)).setText(isEmail ? R.string.protocol_email : R.string.protocol_user);
		findViewById(R.id.titlebar_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the return button has this listener, so any click received here closes the page.
		finish();
	}
}
