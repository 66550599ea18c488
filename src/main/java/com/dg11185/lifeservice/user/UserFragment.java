/*
 * Shows the user tab: a header with the account's name, photo and contact details, and a bill
 * summary panel that swaps places with an info panel. onCreateView binds the views and calls init,
 * which fills both panels with placeholder text and an empty UserTableBean. Each onResume calls
 * autoLogin. When DataModel reports a stored login, autoLogin shows the user's details and
 * requests the bill summary over HTTP at most once; otherwise it resets the tab to placeholders.
 * The fetched table is cached in DataModel and rendered by setUseTable, which turns the amount
 * strings into labels prefixed with ￥ and into progress values.
 */
package com.dg11185.lifeservice.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.MainApp;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.UserBean;
import com.dg11185.lifeservice.net.bean.UserTableBean;
import com.dg11185.lifeservice.net.support.user.UserTableHttpIn;
import com.dg11185.lifeservice.net.support.user.UserTableHttpOut;
import com.dg11185.lifeservice.ui.CircleImageView;
import com.dg11185.lifeservice.util.ImageLoaderConfig;
import com.dg11185.lifeservice.util.ImageShowListener;
import com.dg11185.lifeservice.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Handles its own clicks for the header, the two tab buttons and the settings icon.
 */
public class UserFragment extends Fragment implements View.OnClickListener{
	private Button table_button;
	private Button info_button;
	private RelativeLayout table_view;
	private RelativeLayout info_view;
	
	private TextView tv_title;//标题
	
	private boolean haveLoginFlag;//记录是否正在登陆或已经登陆了.已登录:true;未登录:false
	private ImageView title_setting_iv;
	
	private RelativeLayout userRL;
	private TextView login_name;
	private CircleImageView headPhotoUrlIV;
	private TextView mobilePhoneTV;
	private TextView emailTV;
	private TextView sexTV;
	private TextView userAreaListTV;
	private TextView total1_number;
	private TextView total2_nubmber;
	private TextView car_number;
	private TextView water_number;
	private TextView electric_number;
	private TextView gas_number;
	private TextView card_number;
	private ProgressBar car_seek;
	private ProgressBar water_seek;
	private ProgressBar electric_seek;
	private ProgressBar gas_seek;
	private ProgressBar card_seek;
	
	/***
	 *根据用户信息数值填写用户的 生活缴费每项金额、信用卡总金额、百分比 
	 * @param usertableBean	
	 */
	private void setUseTable(UserTableBean usertableBean){//返回的为字符串,java里换成float
		// Every amount starts at 0, so any field left unknown adds nothing to the sums below.
		Float carFloat=0.0f,waterFloat=0.0f,electricFloat=0.0f,gasFloat=0.0f,cardFloat=0.0f,carRate=0.0f,waterRate=0.0f;
		String carAmount=usertableBean.getTrafficAmount();
		String waterAmount = usertableBean.getWaterAmount();
		String elAmount = usertableBean.getElectricAmount();
		String gasAmount = usertableBean.getGasAmount();
		String cardAmount = usertableBean.getCreditCardAmount();
		String carRateS = getString(R.string.unknow),
			   waterRateS = getString(R.string.unknow);
		// An unknown amount (null, empty, or the "null" string the server sends for missing
		// values) counts as 0 in the sums.
		if(carAmount!=null&&!carAmount.equals("")&&!carAmount.equals("null")){
			// Float.parseFloat throws NumberFormatException on text that is not numeric, because
			// only null, empty and "null" are filtered out above.
			carFloat = Float.parseFloat(carAmount);
			carAmount = "￥" +carAmount;
		}else{
			carAmount = getString(R.string.unknow);
		}
		if(waterAmount!=null&&!waterAmount.equals("")&&!waterAmount.equals("null")){
			waterFloat = Float.parseFloat(waterAmount);
			waterAmount = "￥" +waterAmount;
		}else{
			waterAmount = getString(R.string.unknow);
		}
		if(elAmount!=null&&!elAmount.equals("")&&!elAmount.equals("null")){
			electricFloat = Float.parseFloat(elAmount);
			elAmount = "￥" +elAmount;
		}else{
			elAmount = getString(R.string.unknow);
		}
		if(gasAmount!=null&&!gasAmount.equals("")&&!gasAmount.equals("null")){
			gasFloat = Float.parseFloat(gasAmount);
			gasAmount = "￥" +gasAmount;
		}else{
			gasAmount = getString(R.string.unknow);
		}
		if(cardAmount!=null&&!cardAmount.equals("")&&!cardAmount.equals("null")){
			cardFloat = Float.parseFloat(cardAmount);
			cardAmount = "￥" +cardAmount;
		}else{
			cardAmount = getString(R.string.unknow);
		}
		// The life total covers car, water, electricity and gas only; the card amount is shown on
		// its own.
		Float lifeFloat = carFloat +waterFloat +electricFloat +gasFloat,//生活缴费总和
			  totalLifeFloat = lifeFloat;
		String totalLife ,							//生活缴费总和
				totalCard = cardAmount;						//信用卡总金额和
		// The total reads unknown only when all four life amounts are unknown. For example, water
		// "30.5" with the other three unknown gives a total of ￥30.50.
		if(		carAmount.equals(getString(R.string.unknow)) && 
				(waterAmount.equals(getString(R.string.unknow))) &&
				elAmount.equals(getString(R.string.unknow)) &&
				gasAmount.equals(getString(R.string.unknow))){
			totalLife = getString(R.string.unknow);
		}else{
			totalLife = "￥" +String.format("%.2f", lifeFloat);
		}
		car_number.setText(carAmount);
		water_number.setText(waterAmount);
		electric_number.setText(elAmount);
		gas_number.setText(gasAmount);
		card_number.setText(cardAmount);
		total1_number.setText(totalLife);
		total2_nubmber.setText(totalCard);
		// Guards against dividing by a zero life total by clearing all four bars instead.
		if(totalLifeFloat==0){
			car_seek.setProgress(0);
			water_seek.setProgress(0);
			electric_seek.setProgress(0);
			gas_seek.setProgress(0);
		}else{
			// Each bar is the item's share of the life total as a percentage, truncated by the int
			// cast. For example, car 30 out of a total of 120 gives 25.
			car_seek.setProgress((int) (100*carFloat/totalLifeFloat));
			water_seek.setProgress((int) (100*waterFloat/totalLifeFloat));
			electric_seek.setProgress((int) (100*electricFloat/totalLifeFloat));
			gas_seek.setProgress((int) (100*gasFloat/totalLifeFloat));
		}
		// The card bar has no total to compare against, so it is full for any nonzero card amount
		// and empty otherwise.
		if(cardFloat==0){
			card_seek.setProgress(0);
		}else{
			card_seek.setProgress(100);
		}
	}
	/***
	 * 没有获取已经获取过用户账户信息.用此函数获取
	 */
	private boolean haveGetUserTableFlag;//防止重复获取
	/**
	 * Two flags stop repeat requests. The field guards this fragment instance until init clears
	 * it. DataModel's flag is set by either callback and blocks later fetches until logout in
	 * SettingActivity resets it.
	 */
	private void getUserTable(){
		//如果已经在获取中.(不要再请求一次)
		if(DataModel.getInstance().isHaveGetUserTableFlag() == true || 
				this.haveGetUserTableFlag == true){
			return;
		}
		this.haveGetUserTableFlag = true;
		
		// Requires a logged-in user in DataModel, because getUser() is dereferenced directly.
		UserTableHttpIn in = new UserTableHttpIn(DataModel.getInstance().getUser().getUserId());
		in.setActionListener(new HttpIn.ActionListener<UserTableHttpOut>(){
			@Override
			public void onSuccess(UserTableHttpOut result) {
				// The table is marked as fetched even when the status is not SUCCESS, so a failed
				// status is not retried on the next resume.
				DataModel.getInstance().setHaveGetUserTableFlag(true);
				String status = result.getStatus();
				// Only a SUCCESS status replaces the cached table and redraws the panel; any other
				// status text is shown as a toast.
				if(status.equals("SUCCESS")){
					DataModel.getInstance().setUserTableBean(result.getUserTableBean());
					UserFragment.this.setUseTable(DataModel.getInstance().getUserTableBean());
				}else{
					Tools.showToast(status);
				}
			}
			@Override
			public void onFailure(String errInfo) {
				DataModel.getInstance().setHaveGetUserTableFlag(true);
				Tools.showToast(errInfo);
			}
		});
		// The callbacks run after the request completes, so the panel keeps its placeholder values
		// until then.
		HttpClient.post(in);
	}
	
	/***
	 * 初始化
	 */
	private void init(){   

		//设置默认
		this.haveLoginFlag = false;
		// Clears both local flags so that login() opens the login screen and a later getUserTable
		// call is not blocked by this instance.
		this.haveGetUserTableFlag = false;
		
		// Fills the header with the login prompt as the name and empty strings for the other
		// fields, which setUserShow turns into the unknown label.
		this.setUserShow(getString(R.string.login_name),"","","","","");
		// Creates an empty bean when none is cached, so setUseTable always receives a non-null
		// argument.
		if(DataModel.getInstance().getUserTableBean() == null){
			DataModel.getInstance().setUserTableBean(new UserTableBean());
		}
		this.setUseTable(DataModel.getInstance().getUserTableBean());

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View mView = inflater.inflate(R.layout.fragment_user, container, false);//渲染XML
		tv_title = (TextView)mView.findViewById(R.id.title_bar_title);
		tv_title.setText(R.string.bottom_bar_user);
		table_button = (Button)mView.findViewById(R.id.user_left);
		table_button.setOnClickListener(this);
		info_button = (Button)mView.findViewById(R.id.user_right);
		info_button.setOnClickListener(this);
		table_view =(RelativeLayout)mView.findViewById(R.id.table);
		info_view=(RelativeLayout)mView.findViewById(R.id.info);
		title_setting_iv = (ImageView)mView.findViewById(R.id.titlebar_setting);
		title_setting_iv.setVisibility(View.VISIBLE);
		title_setting_iv.setOnClickListener(this);
		login_name = (TextView)mView.findViewById(R.id.login_name);
		login_name.setOnClickListener(this);
		headPhotoUrlIV  = (CircleImageView) mView.findViewById(R.id.user_img);
		userRL = (RelativeLayout) mView.findViewById(R.id.user_layout);
		userRL.setOnClickListener(this);
		mobilePhoneTV =(TextView) mView.findViewById(R.id.telephone_text);
		emailTV = (TextView) mView.findViewById(R.id.email_text);
		sexTV = (TextView) mView.findViewById(R.id.sex_text);
		userAreaListTV = (TextView) mView.findViewById(R.id.add_text);
		// The bill summary views are looked up inside table_view rather than in the whole layout.
		total1_number = (TextView) table_view.findViewById(R.id.total1_number);
		total2_nubmber = (TextView) table_view.findViewById(R.id.total2_nubmber);
		car_number = (TextView) table_view.findViewById(R.id.car_number);
		water_number = (TextView) table_view.findViewById(R.id.water_number);
		electric_number = (TextView) table_view.findViewById(R.id.electric_number);
		gas_number = (TextView) table_view.findViewById(R.id.gas_number);
		card_number = (TextView) table_view.findViewById(R.id.card_number);
		car_seek = (ProgressBar) table_view.findViewById(R.id.car_seek);
		water_seek = (ProgressBar) table_view.findViewById(R.id.water_seek);
		electric_seek = (ProgressBar) table_view.findViewById(R.id.electric_seek);
		gas_seek = (ProgressBar) table_view.findViewById(R.id.gas_seek);
		card_seek = (ProgressBar) table_view.findViewById(R.id.card_seek);
		// init must run after every view above is bound, because it writes to them.
		init();
		
		return mView;
	}
	
	/***
	 * 展示用户资料
	 * @param userName
	 * @param headPhotoUrl
	 * @param mobilePhone
	 * @param email
	 * @param sex
	 * @param area
	 */
	private void setUserShow(String userName,String headPhotoUrl,String mobilePhone,String email,String sex,String area){
		// Pads the name with two spaces on each side.
		login_name.setText("  "+userName+"  ");
		// Loads the head photo through the shared ImageLoader, using the options from
		// ImageLoaderConfig and an ImageShowListener callback.
		ImageLoader.getInstance().displayImage(
				headPhotoUrl,
				headPhotoUrlIV,
				ImageLoaderConfig.init(1).getDisplayImageOptions(),
				new ImageShowListener());
		//mobilePhone,email,sex,area 四个可能为null
		
		//手机号
		if(mobilePhone == null || mobilePhone.equals("") || mobilePhone.equals("null")){
			mobilePhone = getString(R.string.unknow);
		}
		mobilePhoneTV.setText(mobilePhone);
		//邮箱
		if(email == null || email.equals("") || email.equals("null")){
			email = getString(R.string.unknow);
		}
		emailTV.setText(email);
		//性别
		if(sex == null || sex.equals("") || sex.equals("null")){
			sex =getString(R.string.unknow);
		}else if(sex.equals("1")){
			sex = getString(R.string.boy);
		}else if(sex.equals("2")){
			sex = getString(R.string.girl);
		}
		sexTV.setText(sex);
		//区域列表
		if(area == null || area.equals("") || area.equals("null")){
			area = getString(R.string.unknow);
		}
		userAreaListTV.setText(area);
	}
	
	@Override
	public void onClick(View v) {
		// Both the header layout and the name label lead to login(), which picks the target screen
		// from haveLoginFlag.
		switch(v.getId()){
		case R.id.user_layout:
			login();
			break;
		case R.id.login_name:
			login();
			break;
		case R.id.user_left:
			showTable();
			break;
		case R.id.user_right:
			showInfo();
			break;
		case R.id.titlebar_setting:
			setting();
		}
	}
	/***
	 * 自动登录
	 */
	private void autoLogin(){
		// Resets the view to the bill panel on each resume, before the login state is checked.
		showTable();
		// When isLogined holds, setIsLogin(true) is set, the header is filled and the summary
		// fetch runs. Otherwise init restores the placeholders, which also clears haveLoginFlag.
		if(DataModel.getInstance().isLogined() == true){
			DataModel.getInstance().setIsLogin(true);
			showUserData();
			
			this.getUserTable();
		}else{
			this.init();
		}
	}
	
	/***
	 * 展示用户信息/已经登陆情况下
	 */
	private void showUserData(){
		UserBean user = DataModel.getInstance().getUser();
		this.setUserShow(user.getUserName(), 
				user.getHeadPhotoUrl(), 
				user.getMobilePhone(), 
				user.getEmail(), 
				user.getSex(), 
				user.getArea());
		
		// Set only after the header shows a real user, so later header taps open the profile
		// editor instead of the login screen.
		this.haveLoginFlag = true;
	}
	/***
	 * 根据当前状态(已登录/未登录)跳转相应Activity
	 */
	private void login(){
		//根据当前状态(已登录/未登录)跳转相应Activity
		if (!this.haveLoginFlag) {
			// Not logged in opens WelcomeActivity; logged in opens EditUserActivity. Both are
			// started from the application context.
			startActivity(new Intent(MainApp.getContext(), WelcomeActivity.class));
		} else {
			startActivity(new Intent(MainApp.getContext(), EditUserActivity.class));
		}
	}
	/**
	 * The two tab buttons swap their pressed backgrounds, and only one of the two panels is
	 * visible at a time.
	 */
	private void showTable(){
		table_button.setBackgroundResource(R.drawable.user_left_pressed);
		info_button.setBackgroundResource(R.drawable.user_right);
		table_view.setVisibility(View.VISIBLE);
		info_view.setVisibility(View.GONE);
		
	}
	private void showInfo(){
		table_button.setBackgroundResource(R.drawable.user_left);
		info_button.setBackgroundResource(R.drawable.user_right_pressed);
		table_view.setVisibility(View.GONE);
		info_view.setVisibility(View.VISIBLE);
	}
	private void setting(){
		startActivity(new Intent(MainApp.getContext(), SettingActivity.class));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Because autoLogin runs on every resume, returning from the login, settings or logout
		// screens refreshes the header and the summary.
		this.autoLogin();
	}
}
