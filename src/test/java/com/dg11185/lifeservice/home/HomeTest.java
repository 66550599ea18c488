package com.dg11185.lifeservice.home;

import static com.dg11185.lifeservice.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.MainActivity;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.TestSupport;
import com.dg11185.lifeservice.data.HomeData;
import com.dg11185.lifeservice.net.bean.UserBean;
import com.dg11185.lifeservice.user.SettingActivity;
import com.dg11185.lifeservice.user.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the Home tab against StubServer, which seeds different messages for each user id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough to show every row
public class HomeTest {
	private ActivityController<MainActivity> main;

	@Before
	public void reset() throws Exception {
		TestSupport.reset(); // also starts the stand-in server
		// noticeBeanList is static too and is not cleared by TestSupport.reset().
		HomeData.msgList = null;
		HomeData.noticeBeanList = null;
	}

	/** MainActivity on its Home tab (the default), signed in as userId unless null. */
	private MainActivity start(String userId) {
		signIn(userId);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Clicking the default tab still makes the Home fragment load its data.
		main.get().findViewById(R.id.main_tab_home).performClick();
		return main.get();
	}

	private static void signIn(String userId) {
		UserBean user = null;
		if (userId != null) {
			user = new UserBean();
			user.setUserId(userId);
		}
		// A null user means a guest.
		DataModel.getInstance().setUser(user);
	}

	/** The texts shown on the screen, each non-empty one followed by "|". */
	private static String screen(View v) {
		// Depth-first order, only TextViews that are shown and non-empty, so contains() checks
		// also check order.
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(screen(((ViewGroup) v).getChildAt(i)));
			}
		} else if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
			sb.append(((TextView) v).getText()).append('|');
		}
		return sb.toString();
	}

	private static String screen(Activity a) {
		return screen(a.getWindow().getDecorView());
	}

	/** Taps list row position (1 = first message) and starts the screen it opens. */
	private static <T extends Activity> T open(Activity a, int position, Class<T> cls) {
		((ListView) a.findViewById(R.id.home_list)).performItemClick(null, position, position);
		// getNextStartedActivity consumes the intent, so each tap can be followed once.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Comes back to the Home tab from another screen: its onResume asks for the unread count. */
	private void comeBack(String count) {
		main.pause().resume();
		// Waits for the count text, which is filled in only when the reply arrives.
		waitFor(() -> screen(main.get()).contains("有" + count + "条未读消息|"));
	}

	@Test
	public void guestSeesSampleAndUserSeesOwnMessages() {
		Activity a = start(null);
		waitFor(() -> screen(a).contains("演示公告|"));
		((ListView) a.findViewById(R.id.home_list)).performItemClick(null, 1, 1);
		// A guest's sample rows show a toast instead of opening a screen.
		assertEquals("样例数据,无法查看详情", ShadowToast.getTextOfLatestToast());

		Activity b = start("10001");
		waitFor(() -> screen(b).contains("电费通知单|10小时前|您有一条新的电费账单：用电量240，总费用146.40|"));
		assertTrue(screen(b).contains("城市通知|5天前|东莞市图书馆周末开放时间调整|"));
		// Another user's messages and the guest sample must not show.
		assertFalse(screen(b).contains("演示公告") || screen(b).contains("水费通知单"));
	}

	@Test
	public void messageDetailShowsBillNoticeOrPageAndMarksRead() {
		Activity a = start("10002");
		waitFor(() -> screen(a).contains("城市消息|"));
		Activity gas = open(a, 1, MessageDetailActivity.class);
		waitFor(() -> screen(gas).contains("户主|李芳|户号|400883126|地址|深圳市福田区莲花路12号1201|上次读数|402|本次读数|414|用量|12|合计金额|48.00|"));
		Activity notice = open(a, 2, MessageDetailActivity.class);
		waitFor(() -> screen(notice).contains("公告详情|7月至9月为用电高峰"));

		comeBack("4"); // 3 seeded and the notice of the unpaid bill of the user's water account 1000123456
		main.get().findViewById(R.id.home_check_more).performClick();
		waitFor(() -> screen(a).contains("深圳地铁7号线试运营|"));
		// unread on top, newest first: 电费 189.10, 水费 51.75, 地铁, the notice of the bill of 2015-04
		Activity own = open(a, 4, MessageDetailActivity.class);
		waitFor(() -> screen(own).contains("户主|李芳|户号|1000123456|"));
		Activity web = open(a, 3, CityWebViewActivity.class);
		assertEquals("http://www.example.com/news/metro", shadowOf((WebView) web.findViewById(R.id.show_wv)).getLastLoadedUrl());
		Activity water = open(a, 2, MessageDetailActivity.class);
		waitFor(() -> screen(water).contains("水费通知单|") && screen(water).contains("|51.75|"));
		comeBack("2");
	}

	@Test
	public void messageOfAnotherTypeWithoutUrlOpensDetail() {
		Activity a = start("10003");
		waitFor(() -> screen(a).contains("城市公告|"));
		Activity notice = open(a, 1, MessageDetailActivity.class);
		waitFor(() -> screen(notice).contains("公告详情|7月1日起全市居民小区实行垃圾分类投放"));
	}

	@Test
	public void unreadMessagesGoOnTopOnTap() {
		Activity a = start("10001");
		waitFor(() -> screen(a).contains("电费通知单|") && screen(a).contains("有3条未读消息|")); // on the first visit
		View check = a.findViewById(R.id.home_check_more);
		check.performClick();
		waitFor(() -> screen(a).contains("燃气费通知单|"));
		String rows = screen(a.findViewById(R.id.home_list));
		assertTrue(rows, rows.indexOf("6月份燃气安全检查通知") < rows.indexOf("电费通知单")
				&& rows.indexOf("水费通知单") < rows.indexOf("电费通知单") && rows.indexOf("燃气费通知单") < rows.indexOf("电费通知单"));
		// the server's order (newest first), each message once however often it is tapped
		assertTrue(rows, rows.indexOf("水费通知单") < rows.indexOf("燃气费通知单") && rows.indexOf("燃气费通知单") < rows.indexOf("6月份燃气安全检查通知"));
		ListView list = a.findViewById(R.id.home_list);
		// Fires when the second request's result is merged into the list.
		boolean[] merged = {false};
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				merged[0] = true;
			}
		});
		check.performClick();
		waitFor(() -> merged[0]);
		// A second "more" request adds no duplicates and keeps the order.
		assertEquals(rows, screen(list));
		// One header row plus five messages.
		assertEquals(1 + 5, list.getCount());
	}

	@Test
	public void noticesInHeaderAndNumberedList() {
		Activity a = start(null);
		TextView head = a.findViewById(R.id.home_headview_content);
		waitFor(() -> head.getText().toString().equals("东莞市区6月20日起部分路段临时停水"));
		a.findViewById(R.id.head_layout).performClick();
		Activity list = Robolectric.buildActivity(SystemMsgListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The time columns may hold any date and time; only the order and numbering are fixed.
		waitFor(() -> screen(list).matches("系统公告\\|1\\|东莞市区6月20日起部分路段临时停水\\|[-: 0-9]+\\|2\\|生活服务上线：水电燃气账单随时查\\|[-: 0-9]+\\|"));
	}

	@Test
	public void adBannerLoadsImageAndOpensAd() {
		Activity a = start(null);
		ImageView ad = a.findViewById(R.id.home_advertisement);
		waitFor(() -> ad.getDrawable() instanceof BitmapDrawable);
		// The banner address is kept in preferences.
		assertEquals("http://api.example/img/ad.png", DataModel.getInstance().getPreferences().getString("PRE_KEY_AD_URL", null));
		ad.performClick();
		// A guest tapping the banner is sent to the welcome screen.
		assertEquals(WelcomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		signIn("10001");
		ad.performClick();
		Activity web = Robolectric.buildActivity(AdWebActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("信用卡账单 邮箱导入", ((TextView) web.findViewById(R.id.titlebar_title)).getText().toString());
		// The signed-in user's id is appended to the ad page address.
		assertEquals("http://www.example.com/ad/card?userId=10001", shadowOf((WebView) web.findViewById(R.id.webview_content)).getLastLoadedUrl());
	}

	@Test
	public void failedDetailRequestShowsNoData() {
		Activity a = start("10001");
		waitFor(() -> screen(a).contains("电费通知单|"));
		((ListView) a.findViewById(R.id.home_list)).performItemClick(null, 1, 1);
		// a message the server does not know: it answers ILLEGAL_PAR
		Intent intent = shadowOf(a).getNextStartedActivity().putExtra("msgId", "404");
		Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		waitFor(() -> screen(detail).contains("公告详情|暂无数据|"));
	}

	@Test
	public void signOutForgetsThePreviousUsersMessages() {
		Activity a = start("10001");
		waitFor(() -> screen(a).contains("用电量240"));
		a.findViewById(R.id.main_tab_user).performClick();
		waitFor(() -> a.findViewById(R.id.titlebar_setting) != null);
		a.findViewById(R.id.titlebar_setting).performClick();
		// Signing out must drop the cached messages before another user signs in.
		Robolectric.buildActivity(SettingActivity.class, shadowOf(a).getNextStartedActivity()).setup().get().findViewById(R.id.logout_button).performClick();
		signIn("10002");
		a.findViewById(R.id.main_tab_home).performClick();
		waitFor(() -> screen(a).contains("夏季用电高峰错峰提醒|"));
		// None of the previous user's messages may remain.
		assertFalse(screen(a).contains("用电量240"));
	}
}
