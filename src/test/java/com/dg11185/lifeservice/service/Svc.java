/*
 * Shared steps for the service-tab tests, kept static so ServiceTest's static helpers can call
 * them. start stores the MainActivity controller in main, and tile reads the grid through it, so
 * start must run before any tile tap. Launched pages come from the application's started-activity
 * queue: next and open consume one intent each, so they have to be called in the order the pages
 * were started. post talks to the server directly to set up or clean up server state, bypassing
 * the UI.
 */
package com.dg11185.lifeservice.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.MainActivity;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.TestSupport;
import com.dg11185.lifeservice.data.BankData;
import com.dg11185.lifeservice.data.HomeData;
import com.dg11185.lifeservice.db.bean.Bind;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 服务标签页测试的公共步骤：登录状态、点击、跟随启动的页面、直接调用替身服务器 */
abstract class Svc {
	/**
	 * Controller of the main activity from the latest start; null until start has run.
	 */
	static ActivityController<MainActivity> main;

	/** 清掉上个测试留下的单例，userId 非 null 时以该种子用户登录，打开服务标签页 */
	static MainActivity start(String userId) throws Exception {
		TestSupport.reset();
		// These two static fields are cleared here as well as calling reset, so home and bank data
		// from an earlier test do not leak into this one.
		HomeData.emailBeanList = null;
		BankData.creditCard = null;
		if (userId != null) {
			signIn(userId);
		}
		main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.main_tab_service);
		return main.get();
	}

	static void signIn(String userId) throws Exception {
		// commit writes the preference synchronously, and the reset that follows makes the
		// singletons pick up the newly stored user id.
		DataModel.getInstance().getPreferences().edit().putString("PRE_KEY_USER_ID", userId).commit();
		TestSupport.reset();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		TestSupport.waitFor(() -> true);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void item(AdapterView<?> list, int position) {
		// A fresh row view is built for the click, and the position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		TestSupport.waitFor(() -> true);
	}

	static void tile(int position) {
		item((AdapterView<?>) main.get().findViewById(R.id.service_grid), position);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String texts(View v, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(s.length() > 0 ? " " : "").append(text(v, id));
		}
		return s.toString();
	}

	/** 页面收到的账户：类型、id、户号 */
	static String bind(Activity a) {
		// Reads the Bind the page received under BIND_DATA; a page started without that extra
		// makes this throw.
		Bind b = (Bind) a.getIntent().getSerializableExtra("BIND_DATA");
		return b.type + " " + b.id + " " + b.userCode;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static Intent next() {
		// Consumes the next queued intent and returns null when none is queued.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String nextName() {
		return next().getComponent().getShortClassName();
	}

	/** 下一个启动的页面必须是 cls，建起来交给测试 */
	static <T extends Activity> T open(Class<T> cls) {
		Intent intent = next();
		// Fails the test when the next launched page is not cls.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		TestSupport.waitFor(() -> true);
		return a;
	}

	/** 直接调用替身服务器（准备或清理服务器状态），返回应答 */
	static JSONObject post(String method, String... kv) {
		// One-element array so the anonymous callback can store the response for the waiting
		// thread.
		JSONObject[] out = {null};
		HttpIn<JSONObject> in = new HttpIn<JSONObject>() {
			protected JSONObject parseData(JSONObject response) {
				return out[0] = response;
			}

			public void onFailure(String status) {
				// On failure an empty object is stored, so the wait still ends; a caller reading
				// "datas" from it then fails.
				out[0] = new JSONObject();
			}
		};
		in.setMethodName(method);
		for (int i = 0; i < kv.length; i += 2) {
			in.addData(kv[i], kv[i + 1], true);
		}
		HttpClient.post(in);
		TestSupport.waitFor(() -> out[0] != null);
		return out[0];
	}
}
