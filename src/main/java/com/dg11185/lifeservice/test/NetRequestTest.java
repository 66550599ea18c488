/*
 * Sends individual server calls by hand and writes what comes back to the test log. Each public
 * static method builds one request object from its arguments, attaches a listener, and passes the
 * request to NetClient.httpPost. The methods share no state except the logger. Most methods reuse
 * the listener from getActionListener, which puts the request's method on its own line and then
 * logs either the raw response text or the failure code. Login has its own listener, which logs
 * the parsed LoginResponse instead. Nothing here returns a value, so results show up only in the
 * log output.
 */
package com.dg11185.lifeservice.test;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.net.request.AddEmailRequest;
import com.dg11185.lifeservice.net.request.GetBankBillDetailListRequest;
import com.dg11185.lifeservice.net.request.GetBankBillListRequest;
import com.dg11185.lifeservice.net.request.GetCompanyMessageListRequest;
import com.dg11185.lifeservice.net.request.LoginRequest;
import com.dg11185.lifeservice.net.request.RegByMailRequest;
import com.dg11185.lifeservice.net.request.RegByMobileRequest;
import com.dg11185.lifeservice.net.response.LoginResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1106.request.GetMyStoreListRequest;
import com.dg11185.lifeservice.net1106.request.MessageCancelStoreRequest;
import com.dg11185.lifeservice.net1106.request.MessageStoreRequest;
import com.dg11185.lifeservice.net1211.request.FindBussinessTypeRequest;
import com.dg11185.lifeservice.net1211.request.FindMyPsBillRequest;
import com.dg11185.lifeservice.net1211.request.FindSupportCityRequest;
import com.dg11185.lifeservice.net925.request.GetBillListRequest;
import com.dg11185.lifeservice.net925.request.GetLatestBillListRequest;
import com.dg11185.lifeservice.utils.LogUtils;

public class NetRequestTest {
	/**
	 * This is the shared logger instance, and every entry goes through logTest. If the test
	 * category is switched off in LogUtils, all output from these methods disappears.
	 */
	private static final LogUtils mLog = LogUtils.getDefault();
	
	/**
	 * Builds the first line of each log entry. The trailing newline puts the request's method on
	 * its own line, above the response text or the error.
	 */
	private static String getMethod(HttpRequest req) {
		return req.getMethod() + "\n";
	}
	
	/**
	 * Declared with the raw listener type, so the same helper can be given to every request below
	 * whatever its response type. req is captured only to label the log entry.
	 */
	private static HttpRequest.ActionListener getActionListener(final HttpRequest req) {
		return new HttpRequest.ActionListener<ResponseBase>(){
			@Override
			public void onSuccess(ResponseBase result) {
				// Logs the unparsed response string, not a parsed object, so the entry shows the
				// server's reply as text.
				mLog.logTest(getMethod(req) + result.responseStr);
			}

			@Override
			public void onFailure(int resultCode) {
				// The failure entry joins Error and the code with no space, so a result code of 3
				// gives the text Error3 under the method line.
				mLog.logTest(getMethod(req) + "Error" + resultCode);
			}
			
		};
	}
	
	/**邮件注册*/
	public static void regByMail(String mail, String passwd) {
		RegByMailRequest req = new RegByMailRequest(mail, passwd);
		// The listener is attached before httpPost, so the request already carries it when it is
		// posted. The same build, attach, post sequence repeats in every method below.
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**手机注册*/
	public static void regByPhone(String phone, String passwd, String msgCode) {
		RegByMobileRequest req = new RegByMobileRequest(phone, passwd, msgCode);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**登陆*/
	public static void login(String loginName, String password) {
		final LoginRequest req = new LoginRequest(loginName, password);
		// Login uses its own typed listener rather than the shared one, so the parsed
		// LoginResponse, printed through its toString, reaches the log instead of the raw text.
		req.setActionListener(new HttpRequest.ActionListener<LoginResponse>() {
			@Override
			public void onSuccess(LoginResponse result) {
				mLog.logTest(result.toString());
			}

			@Override
			public void onFailure(int resultCode) {
				
			}
		});
		
		NetClient.httpPost(req);
	}
	
	/**添加邮箱*/
	public static void addEmail(String memberId, String email, String emailPassword) {
		AddEmailRequest req = new AddEmailRequest(memberId, email, emailPassword);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**拉取信用卡账单*/
	public static void getBankBillList(String memberId) {
		final GetBankBillListRequest req = new GetBankBillListRequest(memberId);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**拉取信用卡账单详情*/
	public static void getBankBillListDetailList(String billId) {
		final GetBankBillDetailListRequest req = new GetBankBillDetailListRequest(billId);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**查询信用卡推荐列表*/
	public static void getCompanyMessageList(String pageSize, String pageNo) {
		// Paging is optional. The request starts with no paging values, and pageSize and pageNo
		// are added only when they are non-null, so passing null for both sends neither parameter.
		final GetCompanyMessageListRequest req = new GetCompanyMessageListRequest();
		if(pageSize != null) {
			req.add("pageSize", pageSize);
		}
		
		if(pageNo != null) {
			req.add("pageNo", pageNo);
		}
		
		req.setActionListener(getActionListener(req));
		
		// httpPost is used for every call in this class, including the list and query requests.
		NetClient.httpPost(req);
	}
	
	/**拉取最新邮件信用卡账单*/
	public static void getLatestBillList(String memberid) {
		final GetLatestBillListRequest req = new GetLatestBillListRequest(memberid);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**拉取邮件信用卡详细账单列表*/
	public static void getBillList(String memberid, String billOverview_id) {
		final GetBillListRequest req = new GetBillListRequest(memberid, billOverview_id);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**私信收藏*/
	public static void messageStore(String memberid, String from_id, String state) {
		// Takes the same three arguments as messageCancelStore. Only the request class differs, so
		// the two calls are told apart by request type alone.
		final MessageStoreRequest req = new MessageStoreRequest(memberid, from_id, state);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**私信取消收藏*/
	public static void messageCancelStore(String memberid, String from_id, String state) {
		final MessageCancelStoreRequest req = new MessageCancelStoreRequest(memberid, from_id, state);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**查询收藏列表*/
	public static void getMyStoreList(String memberid) {
		final GetMyStoreListRequest req = new GetMyStoreListRequest(memberid);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**查询信息缴费业务类型*/
	public static void findBussinessType() {
		// The request is built with an empty constructor, so this call adds no parameters of its
		// own.
		final FindBussinessTypeRequest req = new FindBussinessTypeRequest();
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**查询相应类型业务所支持的城市*/
	public static void findSupportCity(String busy_name) {
		final FindSupportCityRequest req = new FindSupportCityRequest(busy_name);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
	
	/**查询缴费账单*/
	public static void findMyPsBill(String busy_name, String city, String num, String begin, String end) {
		// All five values go straight into the request, and this method does no checking of its
		// own, so an empty or reversed begin and end pair is passed on as given.
		final FindMyPsBillRequest req = new FindMyPsBillRequest(busy_name, city, num, begin, end);
		req.setActionListener(getActionListener(req));
		
		NetClient.httpPost(req);
	}
}
