/*
 * Robolectric tests of the car tab, the violation check and the car add, edit and delete screens,
 * run as user 10001 or as a guest against the server that TestSupport starts. Each test resets the
 * app singletons, may sign in by writing the user preferences and adding cars straight through the
 * HTTP layer, then drives MainActivity. Started activities are not launched automatically, so each
 * one is followed by hand and built from its intent. The main looper is polled until replies land.
 * After each test every car the server holds for the user is deleted, so no test sees another's
 * cars.
 */
package com.dg11185.lifeservice.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.MainActivity;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.TestSupport;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.CarBean;
import com.dg11185.lifeservice.net.support.car.CarAddHttpIn;
import com.dg11185.lifeservice.net.support.car.CarDelHttpIn;
import com.dg11185.lifeservice.net.support.car.CarListHttpIn;
import com.dg11185.lifeservice.net.bean.AreaBean;
import com.dg11185.lifeservice.user.AreaActivity;
import com.dg11185.lifeservice.user.EditUserActivity;
import com.dg11185.lifeservice.user.ProtocolActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarTest {
	/**
	 * One user id serves every sign-in and server call, and removeSavedCars cleans up only for
	 * this id.
	 */
	private static final String USER = "10001";
	/**
	 * Set by carTab(); comeBack() and most tests reach the main activity through it, so carTab
	 * must run first.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		// This must run before any activity is built, or an earlier test's DataModel and cached
		// data would be reused.
		TestSupport.reset();
		TestSupport.waitFor(() -> true); // starts the stand-in server
	}

	@After
	public void removeSavedCars() {
		// Cars are deleted one request at a time, and each call waits for its own reply before the
		// next starts.
		for (CarBean c : call(new CarListHttpIn(USER)).getCarBeanList()) {
			call(new CarDelHttpIn(c.getId(), USER));
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T call(HttpIn<T> in) {
		Object[] reply = new Object[1];
		in.setActionListener(new HttpIn.ActionListener<T>() {
			public void onSuccess(T e) {
				reply[0] = e;
			}

			public void onFailure(String e) {
				reply[0] = e;
			}
		});
		HttpClient.post(in);
		// If no reply comes, TestSupport.waitFor fails with an AssertionError after 20 seconds.
		TestSupport.waitFor(() -> reply[0] != null);
		return (T) reply[0];
	}

	/**
	 * Arguments come in plate and frame-number pairs, so signIn("粤A12345", "123456") adds one car
	 * and signIn() adds none. The preferences are committed synchronously so they are in place
	 * before any activity is built.
	 */
	private static void signIn(String... plateAndVin) {
		RuntimeEnvironment.getApplication().getSharedPreferences("preferences_user", Context.MODE_PRIVATE).edit()
				.putString("PRE_KEY_USER_ID", USER).putString("PRE_KEY_MOBILEPHONE", "13800138000").commit();
		for (int i = 0; i < plateAndVin.length; i += 2) {
			CarBean c = new CarBean();
			// Every car gets the same city code, type, engine number and violation area; only the
			// plate and the frame number vary.
			c.setCarCity("440100");
			c.setCarType("02");
			c.setCarAllNumber(plateAndVin[i]);
			c.setCarDriver(plateAndVin[i + 1]);
			c.setCarMoto("000000");
			c.setCarBreakArea("440100");
			call(new CarAddHttpIn(USER, c));
		}
	}

	private Gallery carTab() {
		// A new MainActivity is built on each call and replaces main; idling lets the tab switch
		// finish before the gallery is looked up.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.main_tab_car).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.get().findViewById(R.id.car_one_lisview);
	}

	/** Leaves the Car tab for another screen and comes back to it. */
	private void comeBack() {
		// The activity is paused and resumed but never stopped or recreated, so only its resume
		// handling runs again.
		main.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Renders a new tile view for position i. A tile whose car_one_data is hidden reports "add";
	 * otherwise the result is the plate and the three totals joined by spaces, e.g. "粤A12345 2 300
	 * 3".
	 */
	private static String tile(Gallery g, int i) {
		View v = g.getAdapter().getView(i, null, g);
		if (v.findViewById(R.id.car_one_data).getVisibility() != View.VISIBLE) {
			return "add";
		}
		return text(v, R.id.car_number_text) + " " + text(v, R.id.total_number_text) + " "
				+ text(v, R.id.total_money_text) + " " + text(v, R.id.total_score_text);
	}

	private static String text(Object root, int id) {
		// Accepts an Activity or a View, so the same helper reads screens, gallery tiles and list
		// rows.
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent, so each started activity can be followed
		// only once, and a different target class fails the assertion.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private CarAddActivity open(Gallery g, int i) {
		// The click passes a newly rendered tile and uses the position as the id as well.
		g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
		return follow(main.get(), CarAddActivity.class);
	}

	private static void fill(Activity a, String number, String frame) {
		((TextView) a.findViewById(R.id.car_number_edittext)).setText(number);
		((TextView) a.findViewById(R.id.car_driver_edittext)).setText(frame);
	}

	private static void menu(Activity a, int item) {
		a.findViewById(R.id.titlebar_other).performClick();
		// Opens the title-bar menu dialog and picks an entry by position; the edit test uses entry
		// 1 to start editing and entry 0 to delete.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void waitForStart(Activity a) {
		// Waits until the activity has started another one, without consuming the intent, so
		// follow can still take it.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	@Test
	public void galleryShowsCarsAndTotalsOnceChecked() {
		signIn("粤A12345", "123456");
		Gallery g = carTab();
		// One saved car plus the add tile.
		TestSupport.waitFor(() -> g.getCount() == 2);
		// Before the car has been checked, its count, money and score all read 未知.
		assertEquals("粤A12345 未知 未知 未知", tile(g, 0));
		assertEquals("add", tile(g, 1));
		TestSupport.waitFor(() -> text(main.get(), R.id.info_text).length() > 0);
		String info = text(main.get(), R.id.info_text);
		// The info text only has to be one of the entries in CarInfo's three arrays; the test does
		// not fix which one appears.
		assertTrue(info, Arrays.asList(CarInfo.INFO_JOKE).contains(info) || Arrays.asList(CarInfo.INFO_SKILL).contains(info)
				|| Arrays.asList(CarInfo.INFO_TIP).contains(info));

		CarAddActivity a = open(g, 0);
		// Checking the saved car opens its bill; after coming back, its tile carries that check's
		// totals: 2 violations, 300 money and 3 points.
		a.findViewById(R.id.add_button).performClick();
		waitForStart(a);
		follow(a, CarTrafficBillActivity.class);
		comeBack();
		assertEquals("粤A12345 2 300 3", tile(g, 0));

		// 服务页的违章格从空白表单查起，查别的车牌不写进刚看过的这辆车
		main.get().findViewById(R.id.main_tab_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) main.get().findViewById(R.id.service_grid)).performItemClick(null, 4, 4);
		CarAddActivity other = follow(main.get(), CarAddActivity.class);
		assertEquals("", text(other, R.id.car_number_edittext));
		fill(other, "54321", "112233");
		other.findViewById(R.id.add_button).performClick();
		// A dialog only shows that the reply arrived; the check that follows requires the tile to
		// keep the earlier totals.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("粤A12345 2 300 3", tile(g, 0));
	}

	@Test
	public void guestChecksAPlate() {
		Gallery g = carTab();
		// As a guest the gallery holds only the add tile.
		assertEquals(1, g.getCount());
		CarAddActivity a = open(g, 0);
		assertEquals("违章查询", text(a, R.id.titlebar_title));
		a.findViewById(R.id.car_number_city_text).performClick();
		// The picker intent is peeked, not taken, so follow can still consume it and the same
		// intent can later be handed to receiveResult.
		Intent pick = shadowOf(a).peekNextStartedActivity();
		CarAreaActivity area = follow(a, CarAreaActivity.class);
		ListView list = area.findViewById(R.id.car_area_listview);
		shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText("粤S"));
		// The form and the picker are built separately, so the picker's result intent is delivered
		// back to the form here.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(area).getResultIntent());
		assertEquals("粤S", text(a, R.id.car_number_city_text));
		a.findViewById(R.id.car_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("大型汽车", text(a, R.id.car_type_text));

		fill(a, "8888", "654321");
		// "8888" is four characters, so the button is disabled, but performClick still runs its
		// click listener and the plate toast appears.
		assertFalse(a.findViewById(R.id.add_button).isEnabled());
		a.findViewById(R.id.add_button).performClick();
		assertEquals("车牌号不对", ShadowToast.getTextOfLatestToast());
		// The plate now has five characters, but the frame number has only five digits, not six.
		fill(a, "88888", "54321");
		a.findViewById(R.id.add_button).performClick();
		assertEquals("车架号为6位", ShadowToast.getTextOfLatestToast());

		fill(a, "88888", "654321");
		a.findViewById(R.id.add_button).performClick();
		waitForStart(a);
		CarTrafficBillActivity bill = follow(a, CarTrafficBillActivity.class);
		// The bill title joins the city prefix picked above to the plate.
		assertEquals("粤S88888", text(bill, R.id.titlebar_title));
		assertEquals("1 150 6", text(bill, R.id.total_number_text) + " " + text(bill, R.id.total_money_text) + " "
				+ text(bill, R.id.total_score_text));
		View row = ((ListView) bill.findViewById(R.id.trafficbill_list)).getAdapter().getView(0, null, null);
		assertEquals("150元 0元 6分 东莞市南城区鸿福路与元美路交叉口 驾驶机动车违反道路交通信号灯通行 2015-04-01 17:42:00",
				text(row, R.id.money_text) + " " + text(row, R.id.delay_text) + " " + text(row, R.id.score_text) + " "
						+ text(row, R.id.breakLocation) + " " + text(row, R.id.breakRuleDesc) + " " + text(row, R.id.breakTime));

		// 罚款、滞纳金可缺：合计不计，行里显示未知
		fill(a, "12121", "121212");
		a.findViewById(R.id.add_button).performClick();
		waitForStart(a);
		bill = follow(a, CarTrafficBillActivity.class);
		row = ((ListView) bill.findViewById(R.id.trafficbill_list)).getAdapter().getView(0, null, null);
		assertEquals("0 未知 未知", text(bill, R.id.total_money_text) + " " + text(row, R.id.money_text) + " " + text(row, R.id.delay_text));

		fill(a, "66666", "111111");
		a.findViewById(R.id.add_button).performClick();
		// The server reports no violations for this plate, so a dialog with that message appears
		// instead of a bill.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "恭喜你！暂时没有查询到违章消息".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// No bill activity was started.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void signedInUserAddsACar() {
		// With no pairs, signIn only writes the preferences, so the user starts with no cars.
		signIn();
		Gallery g = carTab();
		// Waits until the app no longer needs to refresh its car list, so the gallery won't change
		// under the click.
		TestSupport.waitFor(() -> !DataModel.getInstance().isNeedUpdateCarBeanList());
		// The last tile is the add tile.
		CarAddActivity a = open(g, g.getCount() - 1);
		assertEquals("添加车辆", text(a, R.id.titlebar_title));
		fill(a, "54321", "112233");
		a.findViewById(R.id.add_button).performClick();
		// A signed-in save finishes the form instead of opening a bill.
		TestSupport.waitFor(a::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		comeBack();
		TestSupport.waitFor(() -> g.getCount() == 2);
		// The new car's plate gets the 粤A prefix in front of the typed number and still has no
		// totals.
		assertEquals("粤A54321 未知 未知 未知", tile(g, 0));
	}

	@Test
	public void savedCarIsViewedEditedAndRemoved() {
		signIn("粤S88888", "000000");
		Gallery g = carTab();
		TestSupport.waitFor(() -> g.getCount() == 2);
		CarAddActivity a = open(g, 0);
		// A saved car opens with the frame number locked.
		assertFalse(a.findViewById(R.id.car_driver_edittext).isEnabled());
		// Menu entry 1 turns on editing, which relabels the button as 保存修改.
		menu(a, 1);
		assertEquals("保存修改", text(a, R.id.add_button));
		// Only the number is retyped; the car keeps its 粤S prefix, as the bill title shows.
		fill(a, "88888", "654321");
		a.findViewById(R.id.add_button).performClick();
		waitForStart(a);
		assertEquals("粤S88888", text(follow(a, CarTrafficBillActivity.class), R.id.titlebar_title));

		comeBack();
		TestSupport.waitFor(() -> !DataModel.getInstance().isNeedUpdateCarBeanList());
		a = open(g, 0);
		// Reopening shows the frame number saved by the edit.
		assertEquals("654321", text(a, R.id.car_driver_edittext));
		// Menu entry 0 deletes the car.
		menu(a, 0);
		TestSupport.waitFor(a::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		comeBack();
		TestSupport.waitFor(() -> g.getCount() == 1);
		// The deletion is checked on the server as well as in the gallery.
		assertTrue(call(new CarListHttpIn(USER)).getCarBeanList().isEmpty());
	}

	/**
	 * Counts live threads whose current stack contains CarFragment$ThreadShow frames; those of
	 * earlier tests' activities are counted too, which is why the test compares against a
	 * baseline.
	 */
	private static long infoThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> Arrays.toString(t.getStackTrace()).contains("CarFragment$ThreadShow")).count();
	}

	@Test
	public void infoThreadEndsWithTheTabAndStartsAgainOnReturn() {
		long others = infoThreads(); // earlier tests' Car tabs still showing
		carTab();
		TestSupport.waitFor(() -> infoThreads() == others + 1);
		main.get().findViewById(R.id.main_tab_home).performClick();
		// Leaving the tab must end the thread, and returning must start a new one.
		TestSupport.waitFor(() -> infoThreads() == others);
		main.get().findViewById(R.id.main_tab_car).performClick();
		TestSupport.waitFor(() -> infoThreads() == others + 1);
	}

	@Test
	public void agreementLinkOpensProtocol() {
		// As a guest, position 0 is the add tile.
		CarAddActivity a = open(carTab(), 0);
		a.findViewById(R.id.car_agree_potocol).performClick();
		follow(a, ProtocolActivity.class);
	}

	@Test
	public void platePickerLeavesFollowableCitiesAlone() {
		signIn();
		Gallery g = carTab();
		CarAddActivity a = open(g, g.getCount() - 1);
		// The plate city picker is opened and left open while the user's cities are edited from
		// another screen.
		a.findViewById(R.id.car_number_city_text).performClick();
		follow(a, CarAreaActivity.class);
		main.get().findViewById(R.id.main_tab_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.get().findViewById(R.id.user_layout).performClick();
		EditUserActivity edit = follow(main.get(), EditUserActivity.class);
		edit.findViewById(R.id.area).performClick();
		AreaActivity area = follow(edit, AreaActivity.class);
		GridView all = area.findViewById(R.id.area_gridview), mine = area.findViewById(R.id.city_selected_gridview);
		int i = 0;
		// Scans the all-cities grid for 韶关; if it is missing, the scan runs past the end and
		// throws.
		while (!"韶关".equals(((AreaBean) all.getItemAtPosition(i)).getAreaName())) {
			i++;
		}
		// The city is added, and then the last entry in the selected grid is removed; both toasts
		// must appear while the picker is still open.
		all.performItemClick(null, i, i);
		TestSupport.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		mine.performItemClick(null, mine.getCount() - 1, 0);
		TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
