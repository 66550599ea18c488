/*
 * Robolectric tests of the credit-card bill screens for user 10001, plus one sign-in as 10002.
 * They cover how the credit tile routes, the add-mailbox form and the server's refusals, parse
 * polling, the card list and its pull to reload, monthly statements, mailbox password change and
 * removal, and forgetting mailboxes on sign-out. Mailboxes are bound and parsed directly on the
 * server, and all three are unbound after every test. Screens are driven through helpers inherited
 * from Svc.
 */
package com.dg11185.lifeservice.service;

import static com.dg11185.lifeservice.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.data.HomeData;
import com.dg11185.lifeservice.net.bean.EBankBill;
import com.dg11185.lifeservice.net.bean.ECreditCard;
import com.dg11185.lifeservice.user.SettingActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 信用卡账单：邮箱绑定、解析、卡片、月账单、邮箱管理（用户10001，测试后解绑） */
@RunWith(RobolectricTestRunner.class)
public class CardTest extends Svc {
	/**
	 * Three mailbox and password pairs; helpers choose one by index.
	 */
	private static final String[][] BOXES = {{"zhangsan@163.com", "zs123456"}, {"lisi@qq.com", "ls654321"}, {"wangwu@126.com", "ww888888"}};

	/** 10001绑定并解析完邮箱 */
	private static void mailbox(int box) {
		// After binding, parseEmail is polled in a busy loop until its status is SUCCESS, with no
		// timeout and no looper idling, so the test thread blocks until parsing is done.
		post("services/creditCard/addEmail", "userId", "10001", "email", BOXES[box][0], "emailPwd", BOXES[box][1]);
		while (!post("services/creditCard/parseEmail", "userId", "10001", "email", BOXES[box][0]).optString("status").equals("SUCCESS"));
	}

	/** 以10001登录进服务标签页，等邮箱列表取回 */
	private static void signedIn() throws Exception {
		start("10001");
		// The test takes a filled HomeData.emailBeanList as the sign that the app has fetched the
		// mailbox list.
		waitFor(() -> HomeData.emailBeanList != null);
	}

	@After
	public void unbindAll() {
		for (String[] box : BOXES) {
			// Each of the three addresses is removed whether or not it was bound, so the next test
			// starts with none.
			post("services/creditCard/removeEmail", "userId", "10001", "email", box[0]);
		}
	}

	private static void importBox(AddEmailActivity add, String email, String pwd) {
		type(add, R.id.email_box, email);
		type(add, R.id.passwd_box, pwd);
		click(add, R.id.btn_import);
	}

	/** 信用卡格打开卡片列表，等 cards 张卡显示出来 */
	private static ListView banks(int cards) {
		BankListActivity banks = open(BankListActivity.class);
		ListView list = list(banks, R.id.bank_main_list);
		// Waits until exactly `cards` rows are shown.
		waitFor(() -> list.getCount() == cards);
		return list;
	}

	@Test
	public void creditTileRoutesByMailboxes() throws Exception {
		// As a guest, the credit tile leads to the welcome screen; signed in with no mailbox, it
		// opens the add form; after mailbox 2 is bound and parsed, a fresh sign-in makes it open
		// the card list.
		start(null);
		tile(3);
		assertEquals(".user.WelcomeActivity", nextName());
		signedIn();
		tile(3);
		open(AddEmailActivity.class);
		mailbox(2);
		// Signing in again makes the app fetch the now non-empty mailbox list.
		signedIn();
		tile(3);
		open(BankListActivity.class);
	}

	@Test
	public void addMailboxChecksInputAndServerThenFollowsParse() throws Exception {
		signedIn();
		tile(3);
		AddEmailActivity add = open(AddEmailActivity.class);
		click(add, R.id.txt_protocol);
		// The protocol link starts an activity with a true "flag" extra.
		assertTrue(next().getBooleanExtra("flag", false));
		// An address without @ fails the email check before any request is sent.
		importBox(add, "zhangsan", "");
		assertEquals("请输入合法的邮箱账号", toast());
		// A three-character password gets the length message that checkPasswdStr returns.
		importBox(add, "zhangsan@163.com", "zs1");
		assertEquals("密码长度应为6-16位", toast());
		// Each server refusal must show its own dialog message, and the dialog is dismissed before
		// the next attempt.
		String[][] refused = {{"zhangsan@163.com", "zs000000", "密码错误或未开启POP协议"}, {"zhangsan@gmail.com", "zs123456", "不支持该邮箱"}};
		for (String[] r : refused) {
			importBox(add, r[0], r[1]);
			waitFor(() -> dialog() != null && shadowOf(dialog()).getMessage().toString().equals(r[2]));
			dialog().dismiss();
		}
		importBox(add, "zhangsan@163.com", "zs123456");
		waitFor(add::isFinishing);
		// Clearing toasts means showedToast below only sees toasts from the card list.
		ShadowToast.reset();
		ListView list = list(open(BankListActivity.class), R.id.bank_main_list);
		// 解析中：下一次轮询约一秒后排在界面线程上，等待时不占着它（界面每画一帧时钟走15毫秒）
		waitFor(() -> ShadowToast.showedToast("邮箱数据解析中，请耐心等候"));
		// Measures how far ahead the next main-looper task is: a poll posted with a one-second
		// delay and seen 45 ms later is 955 ms away, so the window 900 to 1000 allows for the
		// clock moving during the wait.
		long wait = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
		assertTrue("next poll in " + wait + " ms", wait > 900 && wait <= 1000);
		// No card is listed while parsing is still running.
		assertEquals(0, list.getCount());
		// Advancing the clock one second runs that poll, and the parsed card then appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> list.getCount() == 1);

		// The list's context is the BankListActivity, whose right top-bar button opens the add
		// form again.
		click((BankListActivity) list.getContext(), R.id.top_bar_right);
		importBox(open(AddEmailActivity.class), "zhangsan@163.com", "zs123456");
		waitFor(() -> shadowOf(dialog()).getMessage().toString().equals("邮箱已被该会员绑定"));
	}

	@Test
	public void bankListShowsLatestBillsAndPullReloads() throws Exception {
		// Mailbox 1 is bound before sign-in, so two cards are expected.
		mailbox(1);
		signedIn();
		tile(3);
		ListView list = banks(2);
		// The first row's due date has already passed, so the remaining-days field reads 已逾期.
		assertEquals("广发银行  1024 到期还款日：2015/05/08 已逾期 本期账单：68.00 积分余额：2667 李四", texts(list.getAdapter().getView(0, null, list),
				R.id.bank_name_and_last4_num, R.id.payment_due_date, R.id.remaining_days, R.id.new_balance, R.id.now_avaiable_point, R.id.holder_name));
		// 离还款日的天数按日历天算：今天到期是“今天”，明天到期是1天
		EBankBill due = ((ECreditCard) list.getAdapter().getItem(0)).latestBill;
		LocalDate today = LocalDate.now();
		for (LocalDate day : new LocalDate[] {today, today.plusDays(1), today.plusMonths(1)}) {
			due.paymentDueDate = day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
			long days = ChronoUnit.DAYS.between(today, day);
			assertEquals(days == 0 ? "今天" : days + "天", text(list.getAdapter().getView(0, null, list), R.id.remaining_days));
		}
		// A second mailbox is bound on the server so that the reload has a third card to show.
		mailbox(0);
		View swipe = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// A downward drag from y=10 to y=200 at x=100, ending at y=400, is sent to the list's
		// parent with one shared time for every event.
		for (int[] m : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
		}
		waitFor(() -> list.getCount() == 3);
	}

	@Test
	public void bankDetailShowsMonthlyStatementsAndTransactions() throws Exception {
		mailbox(0);
		signedIn();
		tile(3);
		// Clicking the only card opens its detail screen.
		item(banks(1), 0);
		BankDetailActivity detail = open(BankDetailActivity.class);
		assertEquals("招商银行  6688 信用额度：20000.00 账单日：每月5日 积分余额：3098 持卡人：张三 账单邮箱：zhangsan@163.com",
				texts(detail.getWindow().getDecorView(), R.id.bank_name_and_last4_num, R.id.credit_limit, R.id.statement_day,
						R.id.now_avaiable_point, R.id.holder_name, R.id.email));
		ExpandableListView months = (ExpandableListView) detail.findViewById(R.id.refresh_view);
		// The statement adapter is set only after the months arrive.
		waitFor(() -> months.getExpandableListAdapter() != null);
		// Three statement months are shown, and the first one is open.
		assertEquals(3, months.getExpandableListAdapter().getGroupCount());
		assertTrue(months.isGroupExpanded(0));
		// The first transaction in the most recent month is a repayment.
		assertEquals("04月 账单金额  ￥944.50 账单周期  2015/03/06至2015/04/05", texts(months.getExpandableListAdapter().getGroupView(0, true, null, months),
				R.id.month, R.id.bill_amount, R.id.bill_perior));
		assertEquals("还款 ￥-1498.30 2015/03/07", texts(months.getExpandableListAdapter().getChildView(0, 0, false, null, months),
				R.id.description, R.id.amount, R.id.date));
	}

	@Test
	public void mailboxPasswordChangeAndRemoval() throws Exception {
		mailbox(2);
		signedIn();
		// The account list is reached from the main title bar's setting button.
		click(main.get(), R.id.titlebar_setting);
		ServiceAccountActivity accounts = open(ServiceAccountActivity.class);
		ListView boxes = list(accounts, R.id.email_account_list);
		View row = boxes.getAdapter().getView(0, null, boxes);
		assertEquals("邮 箱:wangwu@126.com", text(row, R.id.item_email_content));
		item(boxes, 0);
		UpdateEmailActivity update = open(UpdateEmailActivity.class);
		// A wrong password is reported by a toast, and the right one finishes the form.
		type(update, R.id.login_pwd, "ww000000");
		click(update, R.id.updtae_btn);
		waitFor(() -> "修改密码失败,请重试".equals(toast()));
		type(update, R.id.login_pwd, "ww888888");
		click(update, R.id.updtae_btn);
		waitFor(update::isFinishing);
		assertEquals("修改密码成功", toast());

		item(boxes, 0);
		UpdateEmailActivity remove = open(UpdateEmailActivity.class);
		click(remove, R.id.top_bar_right);
		assertEquals("是否移除绑定邮箱？", shadowOf(dialog()).getMessage().toString());
		// Confirming the dialog's positive button removes the mailbox.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(remove::isFinishing);
		assertEquals("解除绑定邮箱成功", toast());
		// The result is handed back to the account list by hand, after which its count drops to
		// zero.
		shadowOf(accounts).receiveResult(remove.getIntent(), shadowOf(remove).getResultCode(), null);
		waitFor(() -> boxes.getCount() == 0);

		// 从这里加的邮箱由服务器自己解析：卡片列表不用轮询也有卡；复用上一行的行不留警告图标
		click(accounts, R.id.titlebar_other);
		// Menu entry 3 opens the add-mailbox form.
		shadowOf(dialog()).clickOnItem(3);
		AddEmailActivity add = open(AddEmailActivity.class);
		importBox(add, "zhangsan@163.com", "zs123456");
		waitFor(add::isFinishing);
		// This time the result intent is passed along as well, so the list picks up the added
		// mailbox.
		shadowOf(accounts).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor(() -> boxes.getCount() == 1);
		assertNull(((ImageView) boxes.getAdapter().getView(0, row, boxes).findViewById(R.id.item_email_state)).getDrawable());
		tile(3);
		banks(1);
	}

	@Test
	public void signOutForgetsMailboxesOfPreviousUser() throws Exception {
		mailbox(2);
		signedIn();
		click(main.get(), R.id.main_tab_user);
		click(main.get(), R.id.titlebar_setting);
		click(open(SettingActivity.class), R.id.logout_button);
		// User 10002 has no mailboxes, so the credit tile must open the add form, which shows that
		// 10001's list was dropped at sign-out.
		signIn("10002");
		click(main.get(), R.id.main_tab_service);
		// Waits for the new user's mailbox list before tapping the tile.
		waitFor(() -> HomeData.emailBeanList != null);
		tile(3);
		assertEquals(".service.AddEmailActivity", nextName());
	}
}
