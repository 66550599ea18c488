/*
 * Shows the settings screen and sends each row tap to another screen, an update check, the
 * feedback screen or a logout. onCreate inflates the layout and sets this activity as the listener
 * for the rows it handles, then fills the version label from the package manager. The profile edit
 * row, the password row and the logout button are hidden when DataModel reports no login. Logout
 * clears the login flag, removes the stored user preference keys and in-memory account data,
 * deletes the bound bill records and empties the home message lists before the screen closes.
 */
package com.dg11185.lifeservice.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.MainActivity;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.data.BindData;
import com.dg11185.lifeservice.data.HomeData;
import com.dg11185.lifeservice.db.dao.BindDao;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Acts as the click listener for every view wired in initView, so a single onClick serves the
 * whole screen.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	private TextView titleTV;
	private ImageView returnIV;
	private Button lougoutBT;
	
	private RelativeLayout editRL;
	private RelativeLayout passwordRL;
	private RelativeLayout cacheRL;
	private RelativeLayout updateRL;
	private TextView updateTV;
	private RelativeLayout protocolRL;
	private RelativeLayout feedbackRL;
	
	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; the edit and password rows both go through
		// gotoActivity, which maps the same ids to their screens.
		switch(v.getId()) {
		case R.id.edit:
			gotoActivity(R.id.edit);
			break;
		case R.id.password:
			gotoActivity(R.id.password);
			break;
		case R.id.update:
			// Starts an update check through the Umeng update agent when the user taps the update
			// row.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.protocol:
			startActivity(new Intent(this, ProtocolActivity.class));
			break;
		case R.id.feedback:
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		case R.id.logout_button:
			// Runs logout first so that stored and cached user state is cleared before the
			// settings screen closes.
			logout();
			finish();
			break;
		case R.id.titlebar_return:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		initView();
		// Must run after initView because updateTV is only assigned there; a null version name
		// leaves the label empty.
		updateTV.setText(getVersion());
	}

	private void initView() {
		setContentView(R.layout.activity_setting);
		titleTV = (TextView) findViewById(R.id.titlebar_title);
		titleTV.setText("设置");
		returnIV = (ImageView) findViewById(R.id.titlebar_return);
		returnIV.setOnClickListener(this);
		
		lougoutBT = (Button) findViewById(R.id.logout_button);
		lougoutBT.setOnClickListener(this);
		editRL = (RelativeLayout) findViewById(R.id.edit);
		editRL.setOnClickListener(this);
		
		passwordRL  = (RelativeLayout) findViewById(R.id.password);
		passwordRL.setOnClickListener(this);
		cacheRL = (RelativeLayout) findViewById(R.id.cache);
		cacheRL.setOnClickListener(this);
		updateRL = (RelativeLayout) findViewById(R.id.update);
		updateRL.setOnClickListener(this);
		updateTV = (TextView) findViewById(R.id.update_text);
		protocolRL = (RelativeLayout) findViewById(R.id.protocol);
		protocolRL.setOnClickListener(this);
		feedbackRL = (RelativeLayout) findViewById(R.id.feedback);
		feedbackRL.setOnClickListener(this);
		
		// A logged-out user only sees rows that need no account, because GONE removes these three
		// views from the layout.
		if(DataModel.getInstance().isLogin() == false){
			editRL.setVisibility(View.GONE);
			passwordRL.setVisibility(View.GONE);
			lougoutBT.setVisibility(View.GONE);
		}
	}
	
	/** 
	    * 获取版本名称 
	    *  
	    * @return 当前应用的版本名称 
	    */  
	public String getVersion() {
	    // Looks up this app's own package with no extra flags; on any exception the stack trace is
	    // printed and null is returned.
	    try {
	        PackageManager manager = this.getPackageManager();
	        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
	        return info.versionName;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	/**
	 * Maps the edit and password row ids to their target screens and starts the chosen one.
	 */
	private void gotoActivity(int id){
		Intent intent = new Intent();
		switch(id){
		case R.id.edit:
			intent.setClass(this, EditUserActivity.class);
			break;
		case R.id.password:
			intent.setClass(this, EditPasswordActivity.class);
			break;
		}
		startActivity(intent);
	}
	/***
	 * 退出登录
	 */
	private void logout(){
		// The session flag is cleared first, then the stored account data and then the bill data.
		DataModel.getInstance().setIsLogin(false);
		clearUserInfo();
		
		clearBillInfo();
		finish();
	}
	/**
	 * Selects tab 3 in DataModel before starting MainActivity.
	 */
	private void gotoUserFragment(){
		DataModel.getInstance().setWhichTab(3);
		startActivity(new Intent(this, MainActivity.class));
	}
	/***
	 * 清除账户信息
	 */
	private void clearUserInfo(){
		// Collects all key removals in one editor; nothing reaches the preferences until commit at
		// the end of the method.
		SharedPreferences.Editor editor = DataModel.getInstance().getPreferences().edit();
		editor.remove("PRE_KEY_USER_ID");
		editor.remove("PRE_KEY_USER_NAME");
		editor.remove("PRE_KEY_USER_HEADIMG");
		editor.remove("PRE_KEY_MOBILEPHONE");
		editor.remove("PRE_KEY_USER_EMAIL");
		editor.remove("PRE_KEY_USER_SEX");
		editor.remove("PRE_KEY_USER_AREA");

		// Also marks the user table as not fetched and the car list as needing reload, so
		// UserFragment's getUserTable may request data again after the next login.
		DataModel.getInstance().setUser(null);
		DataModel.getInstance().setCarBeanList(null);
		DataModel.getInstance().setCarBean(null);
		DataModel.getInstance().setAreaBeanList(null);
		DataModel.getInstance().setTrafficBillBeanList(null);
		DataModel.getInstance().setIsLogin(false);
		DataModel.getInstance().setUserTableBean(null);
		DataModel.getInstance().setHaveGetUserTableFlag(false);
		DataModel.getInstance().setNeedUpdateCarBeanList(true);
		
		// commit writes the removals synchronously and returns whether they were saved; that
		// result is not checked here.
		editor.commit();
	}
	/***
	 * 清除所有账单信息
	 */
	private void clearBillInfo(){
		// Deletes the stored bind records, resyncs BindData with 0L, and drops the home email and
		// message lists.
		BindDao.getInstance().delete();
		BindData.getInstance().syncData(0L);
		HomeData.emailBeanList = null;
		HomeData.msgList = null;
	}
}
