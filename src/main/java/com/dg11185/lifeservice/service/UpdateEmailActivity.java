/*
 * Shows a bound email address taken from the "email" extra and lets the user send it a new
 * password or remove the binding. Each action is one HTTP post carrying the current user's id and
 * that address. Only a response status of exactly "SUCCESS" counts, which sets result code 3 and
 * closes the screen; any other status or a network failure shows a retry toast and leaves the
 * screen open. The right title-bar button asks for confirmation before removing.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.support.creditcard.RemoveEmailHttpIn;
import com.dg11185.lifeservice.net.support.creditcard.RemoveEmailHttpOut;
import com.dg11185.lifeservice.net.support.creditcard.UpdateEmailPwdHttpIn;
import com.dg11185.lifeservice.net.support.creditcard.UpdateEmailPwdHttpOut;
import com.dg11185.lifeservice.util.Tools;

public class UpdateEmailActivity extends Activity implements View.OnClickListener {

	private EditText emailET, codeET;
	private Button update_btn;
	/**
	 * Read once in initView and reused by both requests; it is null if the caller passed no
	 * "email" extra.
	 */
	private String email = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_email);
		initView();
	}

	public void initView() {
		findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.primary_light));
		ImageButton back = (ImageButton) findViewById(R.id.top_bar_left);
		back.setOnClickListener(this);
		back.setImageResource(R.drawable.back);
		ImageButton delete = (ImageButton) findViewById(R.id.top_bar_right);
		delete.setOnClickListener(this);
		delete.setImageResource(R.drawable.delete);
		((TextView) findViewById(R.id.top_bar_title)).setText("修改密码");
		emailET = (EditText) findViewById(R.id.login_account);
		codeET=(EditText) findViewById(R.id.login_pwd);
		update_btn=(Button) findViewById(R.id.updtae_btn);
		update_btn.setOnClickListener(this);
		email=getIntent().getStringExtra("email");
		Tools.showLog("邮箱"+email);
		emailET.setText(email);
	}

	/**
	 * Sends the password text as typed, untrimmed; onClick has already rejected an empty or
	 * whitespace-only value.
	 */
	public void updatePwd() {
		UpdateEmailPwdHttpIn httpIn = new UpdateEmailPwdHttpIn(DataModel.getInstance().getUser().getUserId(),
				email, codeET.getText().toString());
		httpIn.setActionListener(new HttpIn.ActionListener<UpdateEmailPwdHttpOut>() {

			@Override
			public void onSuccess(UpdateEmailPwdHttpOut httpOut) {
				String status = httpOut.status;
				if (status.equals("SUCCESS")) {
					Tools.showToast("修改密码成功");
					// Both the password change and the removal report the same result code, so the
					// caller cannot tell them apart by code.
					setResult(3);
					finish();
				} else {
					Tools.showToast("修改密码失败,请重试");
				}
			}

			@Override
			public void onFailure(String msg) {
				Tools.showToast("修改密码失败,请重试");
			}
		});
		HttpClient.post(httpIn);

	}

	/**
	 * Reached only through the positive button of the confirm dialog.
	 */
	public void removeEmail() {
		RemoveEmailHttpIn httpIn = new RemoveEmailHttpIn(DataModel.getInstance().getUser().getUserId(), email);
		httpIn.setActionListener(new HttpIn.ActionListener<RemoveEmailHttpOut>() {

			@Override
			public void onSuccess(RemoveEmailHttpOut httpOut) {
				String status = httpOut.status;
				if (status.equals("SUCCESS")) {
					Tools.showToast("解除绑定邮箱成功");
					setResult(3);
					finish();
				} else {
					Tools.showToast("解除绑定邮箱失败,请重试");
				}
			}

			@Override
			public void onFailure(String msg) {
				Tools.showToast("解除绑定邮箱失败,请重试");
			}
		});
		HttpClient.post(httpIn);
	}

	private void confirm() {
		new AlertDialog.Builder(UpdateEmailActivity.this).setTitle("移除绑定邮箱提醒")
				.setMessage("是否移除绑定邮箱？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeEmail();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updtae_btn:
			// Whitespace-only input counts as empty here, but updatePwd still sends the untrimmed
			// text.
			if (codeET.getText() != null && codeET.getText().toString().trim().length() != 0) {
				updatePwd();
			} else {
				Tools.showToast("请输入新密码");
			}
			break;
		case R.id.top_bar_left:
			finish();
			break;
		case R.id.top_bar_right:
			confirm();
			break;
		default:
			break;
		}
	}
}
