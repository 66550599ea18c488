/*
 * Offers a choice between WeChat login and normal login, with three rotating images behind the
 * WeChat button. Each login path starts its screen for a result, and any RESULT_OK that comes back
 * ends this activity with RESULT_OK too. A click flag held in DataModel lets only the first login
 * tap start a screen. If DataModel already reports a login in onCreate or onResume, the activity
 * finishes at once with RESULT_OK.
 */
package com.dg11185.lifeservice.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.wxapi.WXEntryActivity;

public class WelcomeActivity extends Activity implements View.OnClickListener{
	private TextView title;
	private ImageView back;
	
	private RelativeLayout weixinRL;
	private ImageView weixinIV1;
	private ImageView weixinIV2;
	private ImageView weixinIV3;
	private ImageView weixinIV4;
	
	private Button normalLoginBT;

	private boolean haveClickFlag;//是否已经点击,防止重复点击
	
	private Animation animation1;
	private Animation animation2;
	private Animation animation3;
	/**
	 * Animation durations in milliseconds: 10000 for the idle rotation set in onResume, and 1000
	 * for the faster spin after the WeChat button is tapped.
	 */
	private Long animationTimeFirst = (long) 10000;
	private Long animationTimePress = (long) 1000;
	
	private void loginSuccess(){
		// RESULT_OK tells the caller that a login happened; the null intent carries no data.
		setResult(RESULT_OK,null);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any child screen that returns RESULT_OK, whatever its request code, closes this screen
		// as logged in.
		if(resultCode == RESULT_OK){
			loginSuccess();
		}
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Already logged in: finishes at once without building the view.
        if(DataModel.getInstance().isLogined() == true){
        	loginSuccess();
        }else{
	        this.initView();
	        this.init();
        }
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts the three background spins at the slow duration, replacing the fast
		// one set after a tap.
		animation1.setDuration(animationTimeFirst);
		animation2.setDuration(animationTimeFirst);
		animation3.setDuration(animationTimeFirst);
		weixinIV2.startAnimation(animation1);
		weixinIV3.startAnimation(animation2);
		weixinIV4.startAnimation(animation3);
		//防止重复登录
		if(DataModel.getInstance().isLogined() == true){
			loginSuccess();
		}
	}
    
	private void init(){
		this.haveClickFlag = false;
		//背景动画 
		animation1 = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_login1);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_login2);
		animation3 = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_login3);
	}
	/***
	 * 设置动画效果
	 */
	private void setAnimation(){
		// Speeds up the background spin while the login screen opens.
		animation1.setDuration(animationTimePress);
		animation2.setDuration(animationTimePress);
		animation3.setDuration(animationTimePress);
		weixinIV2.startAnimation(animation1);
		weixinIV3.startAnimation(animation2);
		weixinIV4.startAnimation(animation3);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.welcome_login_layout:
			setAnimation();
			this.loginByWX();
			break;
		case R.id.normal_login_button:
			this.loginByNormal();
			break;
		case R.id.titlebar_return:
			finish();
			break;
		}
	}
	/***
	 * 微信登录
	 */
	private void loginByWX(){
		// The flag lives in DataModel rather than in this activity, so one tap blocks both the
		// WeChat and the normal login paths.
		if(DataModel.getInstance().isHaveClickFlag() == false){

			DataModel.getInstance().setHaveClickFlag(true);
			
			Intent intent = new Intent(this, WXEntryActivity.class);
			// The child receives 4097 in the extra named requestCode; the request code used for
			// the result is 101.
			intent.putExtra("requestCode", 4097);
			startActivityForResult(intent, 101);
		}
	}
	/***
	 * 普通登录
	 */
	private void loginByNormal(){
		if(DataModel.getInstance().isHaveClickFlag() == false){
			DataModel.getInstance().setHaveClickFlag(true);
			
			Intent intent = new Intent(this,LoginActivity.class);
			// The child receives 4098 in the extra named requestCode; the request code used for
			// the result is 102.
			intent.putExtra("requestCode", 4098);
			startActivityForResult(intent, 102);
		}
	}
	/***
	 * 初始化屏幕
	 */
	private void initView(){
		setContentView(R.layout.activity_welcome);
		back = (ImageView)findViewById(R.id.titlebar_return);
		title = (TextView)findViewById(R.id.titlebar_title);
		normalLoginBT = (Button) findViewById(R.id.normal_login_button);
		
		back.setOnClickListener(this);
		normalLoginBT.setOnClickListener(this);
		title.setText(R.string.login);
		
		//微信登录部分
		weixinRL = (RelativeLayout) findViewById(R.id.welcome_login_layout);
		// weixinIV1 is bound here, but only images 2 to 4 are animated.
		weixinIV1 = (ImageView) findViewById(R.id.welcome_login_1);
		weixinIV2 = (ImageView) findViewById(R.id.welcome_login_2);
		weixinIV3 = (ImageView) findViewById(R.id.welcome_login_3);
		weixinIV4 = (ImageView) findViewById(R.id.welcome_login_4);
		// Only the surrounding layout gets a listener, so a tap anywhere on it starts the WeChat
		// login.
		weixinRL.setOnClickListener(this);
	}
}
