/*
 * Runs the service tab end to end under Robolectric against the HTTP server that HttpClient
 * reaches. Each test first calls the inherited start or synced helper, which clears singletons,
 * optionally signs in a seeded user and opens the tab. It then taps grid tiles, takes each
 * launched page from the started-activity queue with open, and checks intent extras, view text,
 * the local BindDao table and server state read back through post. Tests that create server
 * accounts delete them again before ending, so the seeded account lists other tests assert stay as
 * they were.
 */
package com.dg11185.lifeservice.service;

import static com.dg11185.lifeservice.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.TestSupport;
import com.dg11185.lifeservice.car.CarAddActivity;
import com.dg11185.lifeservice.car.CarTrafficBillActivity;
import com.dg11185.lifeservice.data.BindData;
import com.dg11185.lifeservice.db.dao.BindDao;
import com.dg11185.lifeservice.net.bean.WaterBill;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 服务标签页：九宫格、水电燃气账户与账单、社保、公积金，对着替身服务器跑 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends Svc {

	/** 以种子用户登录进服务标签页，等账户同步下来（10002：两个水费账户，一个未定实时公司的电费账户） */
	private static void synced(String userId) throws Exception {
		// start writes the user id into preferences before MainActivity is built, so the tab
		// starts out signed in.
		start(userId);
		// Polls until BindData records a sync time above zero; the later BindDao and tile
		// assertions need the server's accounts to have arrived first.
		waitFor(() -> BindData.getInstance().updateTime > 0);
	}

	private static Spinner spinner(Activity a, int id) {
		return (Spinner) a.findViewById(id);
	}

	/** 选城市并照常告诉页面，不等它的公司请求回来 */
	private static void pick(Activity a, int city) {
		Spinner s = spinner(a, R.id.edit_city);
		s.setSelection(city);
		// The listener is invoked by hand right after setSelection, using the city index as both
		// position and id, so the page reacts at once; nothing here waits for the company request
		// that this triggers.
		s.getOnItemSelectedListener().onItemSelected(s, null, city, city);
	}

	/** 等公司列表第一项是 name；选城市在Robolectric里会触发两次公司请求，等晚到的那次也回来 */
	private static void companies(Activity a, String name) throws Exception {
		// Two rounds: the first wait can be met by the earlier of the two requests, the sleep
		// gives the later one time to land and replace the list, and the second wait checks the
		// first entry is still name.
		for (int i = 0; i < 2; i++) {
			waitFor(() -> String.valueOf(spinner(a, R.id.edit_company).getItemAtPosition(0)).equals(name));
			Thread.sleep(300);
		}
	}

	private static int bindId(Activity a) {
		// bind returns "type id code", so field 1 is the id; for "0 1 1000123456" this gives 1.
		return Integer.parseInt(bind(a).split(" ")[1]);
	}

	@Test
	public void gridOpensAccountScreensAndSyncsAccounts() throws Exception {
		start(null);
		GridView grid = (GridView) main.get().findViewById(R.id.service_grid);
		// Tile positions used below: 0 water, 1 electricity, 2 gas, 4 traffic check, 5 fund, 6
		// social security; 7 and 8 launch nothing.
		assertEquals(9, grid.getCount());
		// 水费格是水的图标（曾与电费互换）
		TextView water = (TextView) grid.getAdapter().getView(0, null, grid);
		// Reads the tile's top compound drawable as a GradientDrawable and compares its solid
		// colour with the value the gas badge test also expects.
		assertEquals(0xFF1E88E5, ((GradientDrawable) water.getCompoundDrawables()[1]).getColor().getDefaultColor());
		tile(4); // 违章: a check before the Car tab was ever shown
		Activity check = open(CarAddActivity.class);
		assertEquals("违章查询", text(check, R.id.titlebar_title));
		type(check, R.id.car_number_edittext, "12345");
		type(check, R.id.car_driver_edittext, "123456");
		click(check, R.id.add_button);
		// The add button starts the bill page asynchronously, so this peeks without consuming
		// until an intent is queued.
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The title is the plate: a province prefix put in front of the typed "12345".
		assertEquals("粤A12345", text(open(CarTrafficBillActivity.class), R.id.titlebar_title));
		tile(7);
		tile(8);
		// next consumes the queue, and the bill page was already taken by open, so null proves
		// tiles 7 and 8 launched nothing.
		assertNull(next());
		click(main.get(), R.id.titlebar_setting);
		// A guest tapping the title-bar setting button is sent to the welcome (sign-in) page.
		assertEquals(".user.WelcomeActivity", nextName());

		synced("10002");
		// The order of the binds from the sync is part of the expectation: two water accounts,
		// then the electricity account.
		assertEquals("[1000654321        李芳父母, 1000123456        李芳, 0769445566        李芳]",
				BindDao.getInstance().getAllBind().toString());
		click(main.get(), R.id.titlebar_setting);
		// Once signed in, the same setting button opens the account screen instead.
		open(ServiceAccountActivity.class);
	}

	@Test
	public void utilityTilesOpenFirstSavedAccountOrBlankForm() throws Exception {
		start(null);
		tile(0);
		// "0 0 null" means water type, id 0 and no number: a guest gets an empty form.
		assertEquals("0 0 null", bind(open(RealEditActivity.class)));
		synced("10002");
		tile(0);
		// With a saved water account, the tile skips the form and queries the first account (id 1)
		// directly.
		assertEquals("0 1 1000123456", bind(open(RealResultActivity.class)));
		tile(1);
		// The synced electricity account has no real-time company, so it opens the form pre-filled
		// with its number instead of a result page.
		assertEquals("0769445566", text(open(RealEditActivity.class), R.id.edit_code));
		tile(2);
		// No gas account is saved, so the gas tile falls back to an empty gas form.
		assertEquals("2 0 null", bind(open(RealEditActivity.class)));
	}

	@Test
	public void realEditRefusesEmptyNumberQueriesAndSignsIn() throws Exception {
		start(null);
		tile(0);
		RealEditActivity edit = open(RealEditActivity.class);
		companies(edit, "广州市自来水公司");
		click(edit, R.id.edit_submit);
		assertEquals("水费户号不能为空", toast());
		// 东莞：两家水务公司都没有的户号，实时与历史都查不到账单；东莞的公司回来之前不拿广州的公司去查
		type(edit, R.id.edit_code, "3000999999");
		// Picks the third city and submits before its companies arrive; the page must refuse with
		// "company empty" rather than reuse the previous city's company.
		pick(edit, 2);
		edit.findViewById(R.id.edit_submit).performClick();
		assertEquals("供水公司不能为空", toast());
		companies(edit, "东莞市东江水务公司");
		click(edit, R.id.edit_submit);
		RealResultActivity result = open(RealResultActivity.class);
		// Neither the real-time nor the history lookup finds a bill, so the result page shows the
		// unsupported-region message.
		waitFor(() -> text(result, R.id.real_result_error).equals("暂不支持当前地区"));

		// 从登录链接登录回来，账户已同步，转到第一个水费账户的账单
		tile(0);
		RealEditActivity login = open(RealEditActivity.class);
		click(login, R.id.user_login);
		// Handing back a cancelled result with the welcome intent simulates backing out of
		// sign-in; no sign-in failure toast may follow.
		shadowOf(login).receiveResult(next(), Activity.RESULT_CANCELED, null); // 从欢迎页退回：没有登录过，不报登录失败
		assertFalse(ShadowToast.showedToast("登录失败"));
		click(login, R.id.user_login);
		// signIn stores the user before the OK result arrives, which is what the page sees after
		// returning.
		signIn("10002");
		shadowOf(login).receiveResult(next(), Activity.RESULT_OK, null);
		// After a successful sign-in the form finishes itself and forwards to the first water
		// account's result.
		waitFor(login::isFinishing);
		assertEquals("0 1 1000123456", bind(open(RealResultActivity.class)));
	}

	@Test
	public void realEditSavesNewAccountThenUpdatesIt() throws Exception {
		start("10001");
		// 不勾保存账户的一次性查询：结果页不把这个没存过的账户（id 0）送去服务器
		tile(0);
		RealEditActivity once = open(RealEditActivity.class);
		companies(once, "广州市自来水公司");
		type(once, R.id.edit_code, "1000123456");
		click(once, R.id.edit_submit);
		ListView bills = list(open(RealResultActivity.class), R.id.real_result_list);
		waitFor(() -> bills.getCount() == 5);
		// The one-off query lists its five rows, yet the server account list for this user stays
		// empty.
		assertEquals(0, post("services/water/getAccountList", "userId", "10001").getJSONArray("datas").length());
		// No "account not found" toast shows that the result page did not send the unsaved id 0 to
		// the server.
		assertFalse(ShadowToast.showedToast("未找到该帐号"));

		tile(0);
		RealEditActivity edit = open(RealEditActivity.class);
		companies(edit, "广州市自来水公司");
		// Plain setSelection suffices here because companies then waits for the new city's company
		// list.
		spinner(edit, R.id.edit_city).setSelection(2);
		companies(edit, "东莞市东江水务公司");
		spinner(edit, R.id.edit_company).setSelection(1);
		type(edit, R.id.edit_code, "4000100001");
		click(edit, R.id.edit_save);
		// Ticking save changes the submit button's label to query-and-save.
		assertEquals("查询并保存", text(edit, R.id.edit_submit));
		click(edit, R.id.edit_submit);
		waitFor(edit::isFinishing);
		// 智能搜索没有匹配到实时公司；结果页试出历史公司后记入账户
		int id = bindId(open(RealResultActivity.class));
		// The smart search finds no real-time company, so this waits for the result page to write
		// the history company it found into the local bind.
		waitFor(() -> BindDao.getInstance().getBindById(id).historyCompanyId == 1104);

		tile(0);
		RealEditActivity update = open(RealEditActivity.class);
		companies(update, "东莞市东江水务公司");
		click(update, R.id.edit_save);
		click(update, R.id.edit_submit);
		// Re-submitting the saved account updates the same bind in place: the real-time company is
		// filled in and the id passed to the result page is unchanged.
		waitFor(() -> BindDao.getInstance().getBindById(id).realCompanyId == 1103);
		assertEquals(id, bindId(open(RealResultActivity.class)));
		// Removes the saved account from the server so the user's seeded list is back as it was.
		post("services/water/removeAccount", "userId", "10001", "id", String.valueOf(id));
	}

	@Test
	public void realResultShowsBillAndHistoryKeepsCompanySwitchesAccount() throws Exception {
		synced("10002");
		tile(0);
		RealResultActivity result = open(RealResultActivity.class);
		ListView list = list(result, R.id.real_result_list);
		waitFor(() -> list.getCount() == 5);
		// Worked row: this reading 1251 minus last reading 1233 is 18 tons, and 18 × 1.98 = 35.64.
		assertEquals("用水：18吨 1251吨 1233吨 1.98元/吨 合计：35.64元", texts(list.getAdapter().getView(1, null, list),
				R.id.bill_month_amount, R.id.bill_this_count, R.id.bill_last_count, R.id.bill_average_price, R.id.bill_total_money));
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("4月 合计：35.64元", texts(row, R.id.bill_month, R.id.bill_month_money));
		row.findViewById(R.id.bill_month_resume).performClick();
		// The row is rebuilt from the adapter after the click, so this checks that the expanded
		// state lives in the adapter, not in the discarded view.
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.bill_month_detail).getVisibility());
		// 没有用量的月份不算单价
		WaterBill idle = (WaterBill) list.getAdapter().getItem(4);
		idle.useAngle = "0";
		idle.thisAmount = "0.00";
		// With zero usage and a zero amount, the average-price field shows the invalid-data text
		// instead of a price.
		assertEquals("数据无效", text(list.getAdapter().getView(4, null, list), R.id.bill_average_price));
		// 未知的历史公司逐个试出后记入账户
		assertEquals("广州市自来水公司", text(result, R.id.edit_company));
		// The history company is unknown at first; the page tries the companies one by one and
		// records the one that works in the bind.
		waitFor(() -> BindDao.getInstance().getBindById(bindId(result)).historyCompanyId == 1101);

		// Choosing the second account in the account spinner starts a new result page for it.
		spinner(result, R.id.edit_code).setSelection(1);
		waitFor(() -> true);
		RealResultActivity other = open(RealResultActivity.class);
		waitFor(() -> text(other, R.id.real_result_error).equals("本月无欠费"));
		click(other, R.id.titlebar_other);
		// The title-bar button opens an empty form of the same type.
		assertEquals("0 0 null", bind(open(RealEditActivity.class)));
	}

	@Test
	public void gasBillRowsKeepTheirOwnMonthBadges() throws Exception {
		start(null);
		tile(2);
		RealEditActivity edit = open(RealEditActivity.class);
		companies(edit, "广州燃气集团");
		type(edit, R.id.edit_code, "8000000001");
		click(edit, R.id.edit_submit);
		ListView list = list(open(RealResultActivity.class), R.id.real_result_list);
		// Bill rows start after the header views, so h is the index of the first bill.
		int h = list.getHeaderViewsCount();
		waitFor(() -> list.getCount() > h + 1);
		list.getAdapter().getView(h, null, list).findViewById(R.id.bill_month_resume).performClick();
		View open = list.getAdapter().getView(h, null, list);
		// Building the collapsed next row must leave the expanded row's month badge unchanged; its
		// colour is checked next.
		list.getAdapter().getView(h + 1, null, list); // 未展开的下一行不改展开行的实心圆标
		assertEquals(0xFF1E88E5, ((GradientDrawable) open.findViewById(R.id.bill_month).getBackground()).getColor().getDefaultColor());
	}

	@Test
	public void accountScreenListsEditsAndDeletesAccounts() throws Exception {
		// Seeds a gas account on the server before syncing; a history company of "0" means none.
		post("services/gas/addAccount", "userId", "10001", "accountNum", "9000000001", "accountName", "张明",
				"areaNum", "440300", "companyNum", "1302", "hisCompanyNum", "0");
		synced("10001");
		click(main.get(), R.id.titlebar_setting);
		// The controller is kept so the screen can be paused and resumed later to reload its list.
		ActivityController<ServiceAccountActivity> screen = Robolectric.buildActivity(ServiceAccountActivity.class, next()).setup();
		ServiceAccountActivity accounts = screen.get();
		ListView list = list(accounts, R.id.user_account_list);
		assertEquals("张明 9000000001 深圳 深圳燃气集团", texts(list.getAdapter().getView(0, null, list), R.id.edit_name,
				R.id.edit_code, R.id.edit_city, R.id.edit_company));
		click(accounts, R.id.titlebar_other);
		// The add dialog offers four account types; item 1 is used further down to add a water
		// account.
		assertEquals(4, dialog().getListView().getCount());

		item(list, 0);
		UpdateBindActivity update = open(UpdateBindActivity.class);
		companies(update, "深圳燃气集团");
		type(update, R.id.edit_name, "张明家");
		// 换到只有历史公司的东莞：服务器上的实时公司也随之清掉；东莞的公司回来之前不交深圳的公司
		pick(update, 2);
		update.findViewById(R.id.edit_submit).performClick();
		assertEquals("燃气公司不能为空", toast());
		companies(update, "东莞新奥燃气");
		click(update, R.id.edit_submit);
		waitFor(update::isFinishing);
		assertEquals("修改成功", toast());
		JSONObject saved = post("services/gas/getAccountList", "userId", "10001").getJSONArray("datas").getJSONObject(0);
		// The server record now holds the new area, real-time company "0" (cleared) and the new
		// history company.
		assertEquals("441900 0 1303", saved.get("areaNum") + " " + saved.get("companyNum") + " " + saved.get("hisCompanyNum"));
		// Robolectric does not deliver activity results, so the edit page's result is handed to
		// the account screen by hand, and the list then shows the new name.
		shadowOf(accounts).receiveResult(update.getIntent(), shadowOf(update).getResultCode(), null);
		assertEquals("张明家", text(list.getAdapter().getView(0, null, list), R.id.edit_name));

		item(list, 0);
		UpdateBindActivity delete = open(UpdateBindActivity.class);
		click(delete, R.id.titlebar_other);
		assertEquals("确定删除此条绑定信息？", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(delete::isFinishing);
		assertEquals("删除成功!", toast());
		// Deleting the only account also empties the local bind table.
		assertTrue(BindDao.getInstance().getAllBind().isEmpty());

		// 从这里加的水费账户，回到本页时已在列表里
		click(accounts, R.id.titlebar_other);
		shadowOf(dialog()).clickOnItem(1);
		RealEditActivity add = open(RealEditActivity.class);
		companies(add, "广州市自来水公司");
		type(add, R.id.edit_code, "1000123456");
		click(add, R.id.edit_save);
		click(add, R.id.edit_submit);
		waitFor(add::isFinishing);
		// Pausing and resuming makes the screen reload, and the account added from the form shows
		// up in the list.
		screen.pause().resume();
		assertEquals("1000123456", text(list.getAdapter().getView(0, null, list), R.id.edit_code));
		post("services/water/removeAccount", "userId", "10001", "id", String.valueOf(BindDao.getInstance().getAllBind().get(0).id));
	}

	@Test
	public void paidUpAccountWithoutHistoryKeepsRealTimeMessage() throws Exception {
		// 实时与历史公司都没有账单的已存账户：历史一步不把“本月无欠费”藏掉
		post("services/water/addAccount", "userId", "10001", "accountNum", "1000999999", "accountName", "张明",
				"areaNum", "440100", "companyNum", "1101", "hisCompanyNum", "1101");
		synced("10001");
		tile(0);
		RealResultActivity result = open(RealResultActivity.class);
		// Waits until loading has ended and some message is shown, then checks that the history
		// step left the "no arrears this month" message visible.
		waitFor(() -> result.findViewById(R.id.real_result_progress).getVisibility() == View.GONE && text(result, R.id.real_result_error).length() > 0);
		assertEquals(View.VISIBLE, result.findViewById(R.id.real_result_error).getVisibility());
		assertEquals("本月无欠费", text(result, R.id.real_result_error));
		post("services/water/removeAccount", "userId", "10001", "id", String.valueOf(bindId(result)));
	}

	@Test
	public void socialTileListsCitiesAndOpensCityPage() throws Exception {
		start(null);
		tile(6);
		GridView grid = (GridView) open(SocialActivity.class).findViewById(R.id.city_selected_gridview);
		// The social-security page lists four cities once its request returns; the last one is
		// opened.
		waitFor(() -> grid.getCount() == 4);
		item(grid, 3);
		SocialWebActivity web = open(SocialWebActivity.class);
		assertEquals("东莞", text(web, R.id.titlebar_title));
		assertEquals("http://dgsi.dg.gov.cn/", shadowOf((WebView) web.findViewById(R.id.webview_content)).getLastLoadedUrl());
	}

	@Test
	public void fundTileOpensFundPageWhoseBackCloses() throws Exception {
		start(null);
		tile(5);
		FundWebActivity fund = open(FundWebActivity.class);
		assertEquals("公积金查询", text(fund, R.id.top_bar_title));
		assertEquals("https://gzgjj.gov.cn/wsywgr/", shadowOf((WebView) fund.findViewById(R.id.web_v)).getLastLoadedUrl());
		click(fund, R.id.top_bar_left);
		// The left top-bar button finishes the fund page.
		assertTrue(fund.isFinishing());
	}
}
