/*
 * Tests the user tab and the screens reached from it: sign-in, registration, WeChat sign-in,
 * profile, areas and settings. setUp resets the singletons and opens a fresh MainActivity on the
 * user tab, and tests that need a restart call it again. The helpers step through the screens the
 * way a user would. toLogin and wxSignIn keep the welcome and login controllers in fields, and
 * done hands each child's result to its parent, because activities built separately by Robolectric
 * do not get results on their own. Results are passed child to parent in order, ending at the
 * welcome page, which then must be finishing.
 */
package com.dg11185.lifeservice.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.MainActivity;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.TestSupport;
import com.dg11185.lifeservice.db.bean.Bind;
import com.dg11185.lifeservice.db.dao.BindDao;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.AreaBean;
import com.dg11185.lifeservice.net.bean.MessageBean;
import com.dg11185.lifeservice.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的标签页及从它进入的登录、注册、微信登录、资料、地区、设置，对着替身服务器跑 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
	/**
	 * One password for every registration and phone binding; later sign-ins and the old-password
	 * check reuse it.
	 */
	private static final String PWD = "pass01";
	private ActivityController<MainActivity> main;
	/**
	 * Set by toLogin and wxSignIn; signedIn passes the final result to this page.
	 */
	private ActivityController<WelcomeActivity> welcome;
	private ActivityController<LoginActivity> loginForm;
	/**
	 * Null until toLogin runs; finishReg hands the registration result to it.
	 */
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.main_tab_user);
	}

	@Test
	public void userTabShowsGuestPromptThenInfoAndUnpaid() {
		assertEquals("  点击登录  ", text(main.get(), R.id.login_name));
		RegActivity reg = toReg();
		smsCode(reg, "13700000001");
		finishReg(reg);
		String id = DataModel.getInstance().getUser().getUserId();
		// 车辆标签页、服务标签页加的车（有150元罚款）和水费账户（欠一期35.64元）
		post("services/traffic/addCar", "userId", id, "carNum", "粤S88888", "vin", "654321");
		post("services/water/addAccount", "userId", id, "accountNum", "1000123456", "areaNum", "440100");
		main.pause().resume();
		TestSupport.waitFor(() -> text(main.get(), R.id.car_number).startsWith("￥"));
		// Total arrears: 150 for the car plus 35.64 for water gives 185.64.
		assertEquals("￥150.00 ￥35.64 ￥0.00 ￥0.00 ￥0.00 ￥185.64 ￥0.00", texts(main.get(), R.id.car_number, R.id.water_number,
				R.id.electric_number, R.id.gas_number, R.id.card_number, R.id.total1_number, R.id.total2_nubmber));
		// Both bars are each item's share of 185.64 truncated to a whole percent: 150 gives 80.8 →
		// 80 and 35.64 gives 19.2 → 19.
		assertEquals(80, ((ProgressBar) main.get().findViewById(R.id.car_seek)).getProgress());
		assertEquals(19, ((ProgressBar) main.get().findViewById(R.id.water_seek)).getProgress());
		click(main.get(), R.id.user_right);
		// A new user's email, sex and area all show as unknown.
		assertEquals("13700000001 未知 未知 未知", texts(main.get(), R.id.telephone_text, R.id.email_text, R.id.sex_text, R.id.add_text));
		click(main.get(), R.id.titlebar_setting);
		open(SettingActivity.class);
		// 首页：新用户的消息全未读（水费账户的账单通知），首次进入就有未读按钮，点开只有自己的消息
		click(main.get(), R.id.main_tab_home);
		TestSupport.waitFor(() -> text(main.get(), R.id.home_check_more).equals("有1条未读消息"));
		click(main.get(), R.id.home_check_more);
		ListView list = main.get().findViewById(R.id.home_list);
		// A count of 2 is one row plus one message; the message id check ensures it is not a
		// message that belongs to someone else.
		TestSupport.waitFor(() -> list.getCount() == 1 + 1 && !((MessageBean) list.getItemAtPosition(1)).msgId.equals("2"));
		assertEquals("水费通知单", ((MessageBean) list.getItemAtPosition(1)).billName);
	}

	@Test
	public void signInKeepsUserAfterRestart() throws Exception {
		toLogin();
		type(login, R.id.login_account, "1380013800");
		type(login, R.id.login_pwd, "123456");
		click(login, R.id.login_btn);
		// A ten-digit number is rejected before any request, with the must-be-11-digits toast.
		assertEquals("手机号为11位", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_account, "13800138000");
		type(login, R.id.login_pwd, "654321");
		click(login, R.id.login_btn);
		toast("登录名或密码错误");
		type(login, R.id.login_pwd, "123456");
		click(login, R.id.login_btn);
		signedIn(login);
		assertEquals("10001", DataModel.getInstance().getPreferences().getString("PRE_KEY_USER_ID", null));
		// Resetting and rebuilding the main activity stands for a restart; the name and profile
		// must come back from stored preferences.
		TestSupport.reset();
		setUp();
		assertEquals("  张明  ", text(main.get(), R.id.login_name));
		click(main.get(), R.id.user_right);
		assertEquals("13800138000 zhangming@example.com 男  东莞市 广州市",
				texts(main.get(), R.id.telephone_text, R.id.email_text, R.id.sex_text, R.id.add_text));
	}

	@Test
	public void registerChecksSmsCodeThenSignsIn() throws Exception {
		toLogin();
		click(login, R.id.login_register);
		ActivityController<RegActivity> first = openCtl(RegActivity.class);
		RegActivity reg = first.get();
		click(reg, R.id.reg_potocol);
		assertEquals(reg.getString(R.string.protocol_user), text(open(ProtocolActivity.class), R.id.protocol_text));
		type(reg, R.id.login_account, "13800138000");
		click(reg, R.id.code_button);
		toast("手机号已注册或已绑定 ");
		// 离开注册界面，验证码倒计时的线程随之结束
		Field f = RegActivity.class.getDeclaredField("timerThread");
		f.setAccessible(true);
		Thread timer = (Thread) f.get(reg);
		click(reg, R.id.titlebar_return);
		first.pause().stop().destroy();
		timer.join(5000);
		assertFalse(timer.isAlive());
		click(login, R.id.login_register);
		reg = open(RegActivity.class);
		String code = smsCode(reg, "13700000002");
		// Types a code guaranteed to differ from the real one, so the server must answer
		// code-wrong.
		type(reg, R.id.login_pwd, code.equals("000000") ? "111111" : "000000");
		click(reg, R.id.register_btn);
		toast("验证码错误");
		type(reg, R.id.login_pwd, code);
		// 设置密码一步不输入就返回，再点下一步
		click(reg, R.id.register_btn);
		click(open(RegPasswordActivity.class), R.id.titlebar_return);
		finishReg(reg);
		main.pause().resume();
		// Registration stores the new phone number in preferences.
		assertEquals("13700000002", DataModel.getInstance().getPreferences().getString("PRE_KEY_MOBILEPHONE", null));
		click(main.get(), R.id.user_right);
		assertEquals("13700000002", text(main.get(), R.id.telephone_text));
	}

	@Test
	public void weChatSignIn() {
		// 登录 → 普通登录 → 微信图标；第一次在微信里取消，回到登录表单
		toLogin();
		click(login, R.id.weixin);
		// The first WXEntryActivity only starts the SDK flow and finishes at once; its answer
		// comes as another queued start.
		assertTrue(open(WXEntryActivity.class).isFinishing());
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Puts the user-cancel error code into the queued answer intent, as a cancelled
		// authorisation would.
		Intent cancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("_wx_errCode", BaseResp.ErrCode.ERR_USER_CANCEL);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, cancel).setup().get().isFinishing());
		loginForm.pause().resume();
		// After a cancel the login form stays open.
		assertFalse(login.isFinishing());
		click(login, R.id.weixin);
		assertTrue(open(WXEntryActivity.class).isFinishing());
		// This time the answer intent carries no error, so the entry page signs in and finishes.
		WXEntryActivity answer = open(WXEntryActivity.class);
		TestSupport.waitFor(answer::isFinishing);
		loginForm.pause().resume();
		signedIn(login);
		main.pause().resume();
		assertEquals("  王小微  ", text(main.get(), R.id.login_name));
		// The WeChat profile's sex is stored as "1".
		assertEquals("1", DataModel.getInstance().getPreferences().getString("PRE_KEY_USER_SEX", null));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profileNameSexPhotoAndPhone() throws Exception {
		register("13700000003");
		click(main.get(), R.id.user_layout);
		EditUserActivity edit = open(EditUserActivity.class);
		click(edit, R.id.username);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("小陈");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("修改成功");
		click(edit, R.id.sex);
		// Item 1 of the sex dialog is female.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestSupport.waitFor(() -> text(edit, R.id.sex_text).equals("女"));
		assertEquals("  小陈  ", text(edit, R.id.username_text));
		// 从相册选一张图片
		click(edit, R.id.head);
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Writes a 40×30 PNG to the cache directory and returns its file URI as the picker's
		// result; NATIVE graphics mode makes the encoding and decoding real.
		File img = new File(edit.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(img)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		toast("头像修改成功");
		// The head photo URL now points into the server's upload path, which means the image was
		// uploaded.
		assertTrue(DataModel.getInstance().getUser().getHeadPhotoUrl().startsWith("http://api.example/upload/"));
		ImageView head = edit.findViewById(R.id.headphoto);
		TestSupport.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
		// A width of 40 shows that the picked image itself is displayed.
		assertEquals(40, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
		// 更换手机号
		click(edit, R.id.mobilephone);
		RegActivity reg = open(RegActivity.class);
		assertEquals("更换手机", text(reg, R.id.titlebar_title));
		// Changing the number of a user who already has one needs only the SMS code, with no
		// password step.
		smsCode(reg, "13700000013");
		click(reg, R.id.register_btn);
		toast("修改成功");
		assertTrue(reg.isFinishing());
		assertEquals("13700000013", DataModel.getInstance().getUser().getMobilePhone());
		restart();
		assertEquals("13700000013", text(main.get(), R.id.telephone_text));
	}

	@Test
	public void weChatUserBindsPhone() throws Exception {
		wxSignIn();
		click(main.get(), R.id.user_layout);
		EditUserActivity edit = open(EditUserActivity.class);
		click(edit, R.id.mobilephone);
		RegActivity reg = open(RegActivity.class);
		// A WeChat user without a phone gets the bind-phone title and must then set a password.
		assertEquals("绑定手机", text(reg, R.id.titlebar_title));
		smsCode(reg, "13700000004");
		click(reg, R.id.register_btn);
		RegPasswordActivity pwd = open(RegPasswordActivity.class);
		type(pwd, R.id.login_account, PWD);
		type(pwd, R.id.login_pwd, PWD);
		click(pwd, R.id.register_btn);
		toast("绑定成功");
		done(pwd, reg);
		assertTrue(reg.isFinishing());
		assertEquals("13700000004", DataModel.getInstance().getUser().getMobilePhone());
		restart();
		assertEquals("13700000004", text(main.get(), R.id.telephone_text));
		signOut();
		// After signing out and back in with WeChat, the bound number is kept and the phone entry
		// now offers to change it.
		wxSignIn();
		click(main.get(), R.id.user_right);
		assertEquals("13700000004", text(main.get(), R.id.telephone_text));
		click(main.get(), R.id.user_layout);
		click(open(EditUserActivity.class), R.id.mobilephone);
		assertEquals("更换手机", text(open(RegActivity.class), R.id.titlebar_title));
	}

	@Test
	public void followAndDropArea() {
		register("13700000005");
		click(main.get(), R.id.user_layout);
		ActivityController<EditUserActivity> edit = openCtl(EditUserActivity.class);
		click(edit.get(), R.id.area);
		AreaActivity area = open(AreaActivity.class);
		GridView all = area.findViewById(R.id.area_gridview), mine = area.findViewById(R.id.city_selected_gridview);
		assertEquals(0, mine.getCount());
		String city = ((com.dg11185.lifeservice.net.bean.AreaBean) all.getItemAtPosition(0)).getAreaName();
		// Tapping an entry in the all-areas grid follows it; the stored area is the area name plus
		// a trailing space.
		all.performItemClick(null, 0, 0);
		toast("添加成功");
		assertEquals(1, mine.getCount());
		assertEquals(city + " ", DataModel.getInstance().getPreferences().getString("PRE_KEY_USER_AREA", null));
		edit.pause().resume();
		assertEquals(city + " ", text(edit.get(), R.id.area_text));
		mine.performItemClick(null, 0, 0);
		toast("删除成功");
		assertEquals(0, mine.getCount());
		// Unfollowing the only area leaves the user's area as an empty string.
		assertEquals("", DataModel.getInstance().getUser().getArea());
		// 关注一个地区后重新登录，它只在已关注的一栏
		all.performItemClick(null, 0, 0);
		toast("添加成功");
		String followed = ((AreaBean) mine.getItemAtPosition(0)).getAreaNum();
		// count - 1 below is just all's current size: after signing in again the all column must
		// have the same number of entries, with none of them the followed area.
		int count = all.getCount() + 1;
		signOut();
		toLogin();
		type(login, R.id.login_account, "13700000005");
		type(login, R.id.login_pwd, PWD);
		click(login, R.id.login_btn);
		signedIn(login);
		main.pause().resume();
		click(main.get(), R.id.user_layout);
		click(open(EditUserActivity.class), R.id.area);
		AreaActivity again = open(AreaActivity.class);
		GridView all2 = again.findViewById(R.id.area_gridview), mine2 = again.findViewById(R.id.city_selected_gridview);
		assertEquals(1, mine2.getCount());
		assertEquals(followed, ((AreaBean) mine2.getItemAtPosition(0)).getAreaNum());
		assertEquals(count - 1, all2.getCount());
		for (int i = 0; i < all2.getCount(); i++) {
			assertFalse(followed.equals(((AreaBean) all2.getItemAtPosition(i)).getAreaNum()));
		}
	}

	@Test
	public void settingsPasswordAndSignOut() {
		register("13700000006");
		click(main.get(), R.id.titlebar_setting);
		SettingActivity set = open(SettingActivity.class);
		// The version label shows the app version, and the update check reports that it is up to
		// date.
		assertEquals("1.0.0", text(set, R.id.update_text));
		click(set, R.id.update);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		click(set, R.id.feedback);
		assertEquals("暂不支持意见反馈", ShadowToast.getTextOfLatestToast());
		click(set, R.id.protocol);
		open(ProtocolActivity.class);
		click(set, R.id.edit);
		open(EditUserActivity.class);
		click(set, R.id.password);
		EditPasswordActivity pwd = open(EditPasswordActivity.class);
		type(pwd, R.id.password_old, "wrong1");
		type(pwd, R.id.login_account, "newpass");
		type(pwd, R.id.login_pwd, "newpass");
		click(pwd, R.id.register_btn);
		toast("旧密码错误");
		type(pwd, R.id.password_old, PWD);
		click(pwd, R.id.register_btn);
		toast("修改成功");
		assertTrue(pwd.isFinishing());
		// Inserts a throwaway local bind so that sign-out can be seen clearing the bind table.
		Bind bind = new Bind();
		bind.userName = bind.userCode = bind.realCompanyName = bind.historyCompanyName = "x";
		BindDao.getInstance().insertData(bind);
		// The id is kept so data can be added for this user on the server after signing out.
		String id = DataModel.getInstance().getUser().getUserId();
		click(set, R.id.logout_button);
		assertTrue(set.isFinishing());
		assertNull(DataModel.getInstance().getUser());
		assertFalse(DataModel.getInstance().getPreferences().contains("PRE_KEY_USER_ID"));
		assertTrue(BindDao.getInstance().getAllBind().isEmpty());
		main.pause().resume();
		assertEquals("  点击登录  ", text(main.get(), R.id.login_name));
		// 违章300元、水费35.64元、电费129.32元：合计与各项一样两位小数
		post("services/traffic/addCar", "userId", id, "carNum", "粤A12345", "vin", "123456");
		post("services/water/addAccount", "userId", id, "accountNum", "1000123456", "areaNum", "440100");
		post("services/electric/addAccount", "userId", id, "accountNum", "0300112233", "areaNum", "440100");
		toLogin();
		type(login, R.id.login_account, "13700000006");
		type(login, R.id.login_pwd, "newpass");
		click(login, R.id.login_btn);
		signedIn(login);
		main.pause().resume();
		TestSupport.waitFor(() -> text(main.get(), R.id.car_number).startsWith("￥"));
		// 300 + 35.64 + 129.32 = 464.96, shown with two decimals like the items.
		assertEquals("￥300.00 ￥35.64 ￥129.32 ￥464.96", texts(main.get(), R.id.car_number, R.id.water_number, R.id.electric_number, R.id.total1_number));
	}

	// ---- 用户的操作 ----

	private void toLogin() {
		click(main.get(), R.id.user_layout);
		// Keeps the welcome and login controllers so results can be handed back and the login form
		// resumed later.
		welcome = openCtl(WelcomeActivity.class);
		click(welcome.get(), R.id.normal_login_button);
		loginForm = openCtl(LoginActivity.class);
		login = loginForm.get();
	}

	/** 设置 → 退出登录，回到我的标签页 */
	private void signOut() {
		click(main.get(), R.id.titlebar_setting);
		click(open(SettingActivity.class), R.id.logout_button);
		// Resuming the main activity refreshes the tab to show the guest state.
		main.pause().resume();
	}

	/** 重启应用，停在我的标签页的资料一栏 */
	private void restart() throws Exception {
		TestSupport.reset();
		setUp();
		click(main.get(), R.id.user_right);
	}

	private RegActivity toReg() {
		toLogin();
		click(login, R.id.login_register);
		return open(RegActivity.class);
	}

	/** 注册并登录，回到我的标签页 */
	private void register(String phone) {
		RegActivity reg = toReg();
		smsCode(reg, phone);
		finishReg(reg);
		main.pause().resume();
	}

	private String smsCode(RegActivity reg, String phone) {
		type(reg, R.id.login_account, phone);
		click(reg, R.id.code_button);
		// The requested code ends up in the login_pwd field; this waits for its six characters and
		// returns them.
		TestSupport.waitFor(() -> text(reg, R.id.login_pwd).length() == 6);
		return text(reg, R.id.login_pwd);
	}

	private void finishReg(RegActivity reg) {
		click(reg, R.id.register_btn);
		RegPasswordActivity pwd = open(RegPasswordActivity.class);
		type(pwd, R.id.login_account, PWD);
		type(pwd, R.id.login_pwd, PWD);
		click(pwd, R.id.register_btn);
		// Results go from the password page to registration, then to login, and signedIn finally
		// passes login's result to the welcome page.
		done(pwd, reg);
		done(reg, login);
		signedIn(login);
	}

	/** 登录界面带着RESULT_OK关闭，欢迎页随之关闭 */
	private void signedIn(Activity child) {
		done(child, welcome.get());
		// The welcome page must close once it gets the OK result.
		assertTrue(welcome.get().isFinishing());
	}

	private void wxSignIn() {
		click(main.get(), R.id.user_layout);
		welcome = openCtl(WelcomeActivity.class);
		click(welcome.get(), R.id.welcome_login_layout);
		// As with the login form, the first entry page only starts the SDK flow and finishes
		// immediately.
		assertTrue(open(WXEntryActivity.class).isFinishing());
		// 微信（SDK替身）授权后带着code启动WXEntryActivity
		WXEntryActivity answer = open(WXEntryActivity.class);
		TestSupport.waitFor(answer::isFinishing);
		// Resuming the welcome page lets it see the signed-in user and finish.
		welcome.pause().resume();
		assertTrue(welcome.get().isFinishing());
		main.pause().resume();
	}

	/** 别的标签页在服务器上加数据（车辆、缴费账户）的请求 */
	private void post(String method, String... kv) {
		boolean[] ok = {false};
		HttpIn<Object> in = new HttpIn<Object>() {
			@Override
			protected Object parseData(JSONObject response) {
				return response;
			}
		};
		in.setMethodName(method);
		for (int i = 0; i < kv.length; i += 2) {
			in.addData(kv[i], kv[i + 1], true);
		}
		in.setActionListener(new HttpIn.ActionListener<Object>() {
			public void onSuccess(Object e) {
				ok[0] = true;
			}

			public void onFailure(String err) {
				// A server error fails the test at once instead of leaving the wait to run out.
				fail(err);
			}
		});
		HttpClient.post(in);
		TestSupport.waitFor(() -> ok[0]);
	}

	// ---- 界面辅助 ----

	private <T extends Activity> ActivityController<T> openCtl(Class<T> cls) {
		// Launches can happen asynchronously, so this peeks until an intent is queued and then
		// consumes it.
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private <T extends Activity> T open(Class<T> cls) {
		return openCtl(cls).get();
	}

	/** 等子界面关闭，把结果交回以startActivityForResult启动它的界面 */
	private static void done(Activity child, Activity parent) {
		TestSupport.waitFor(child::isFinishing);
		// Passes back the child's result code and data under the intent the parent used to start
		// it.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// Fails when the view is hidden or disabled, so a test cannot click something a user could
		// not.
		assertTrue(v.isShown() && v.isEnabled());
		v.performClick();
		TestSupport.waitFor(() -> true);
	}

	private static void type(Activity a, int id, String s) {
		EditText e = a.findViewById(id);
		e.requestFocus();
		// Focuses the field both on the view and in the shadow, so the activity's current focus is
		// this field when the text changes.
		shadowOf(a).setCurrentFocus(e);
		e.setText(s);
	}

	private static void toast(String text) {
		// Waits until the latest toast has exactly this text; an earlier toast with the same text
		// would satisfy it at once.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String texts(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(sb.length() > 0 ? " " : "").append(text(a, id));
		}
		return sb.toString();
	}
}
