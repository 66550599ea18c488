/*
 * Sends requests described by HttpIn objects through one shared asynchronous client and reports
 * each result back to that HttpIn. Both request paths turn transport errors into a text message
 * and parse every reply body as JSON. When the HttpIn asks for signing, the reply's status field
 * chooses between in.onSuccess and in.onFailure, with errInfo giving the display text. Otherwise
 * the JSON goes straight to onSuccess.
 */
package com.dg11185.lifeservice.net;

import android.content.Context;

import com.dg11185.lifeservice.util.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
	/**
	 * loopj hands every request one shared HttpContext, in which concurrent requests read each other's
	 * connection ("Connection has been shut down"): each request gets its own context over the shared one
	 */
	public static class OwnContextClient extends AsyncHttpClient {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// Reads on the new BasicHttpContext fall back to the shared parent, while attributes
			// set during one request stay in its own context.
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	}

	/**
	 * One client serves every call, so every request passes through the sendRequest override
	 * above.
	 */
	private static AsyncHttpClient client = new OwnContextClient();
	/**
	 * Maps a status code to display text; it is filled once in the static block and only read
	 * afterwards.
	 */
	private static Map<String, String> errInfo = new HashMap<String, String>();
	
	static {
		// status返回的错误信息
		// 统一回复码
		errInfo.put("FAILE", "调用失败");
		errInfo.put("EXCEPTION", "WS调用失败");
		errInfo.put("ILLEGAL_PAR", "参数异常");
		errInfo.put("ILLEGAL_SIGN", "签名无效");
		errInfo.put("ILLEGAL_VC", "手机验证码错误或无效");
		errInfo.put("ILLEGAL_TOKEN", "令牌环无效");

		// 会员注册异常
		errInfo.put("DB_FAIL", "数据库错误");
		errInfo.put("USER_EXISTS", "手机号已注册或已绑定 ");
		// A second put on a key replaces the first, so EXCEPTION ends as 系统出错, and ACCOUNT_EXISTS
		// and ACCOUNT_NOT_FOUND also keep their later texts.
		errInfo.put("EXCEPTION", "系统出错");

		// 手机验证码异常
		errInfo.put("NO_SMS_RECORD", "没有向该手机号发送任何验证码");
		errInfo.put("MSGCODE_ERROR", "验证码错误");
		errInfo.put("MSGCODE_OVERTIME", "验证码已过期");

		// 用户异常
		errInfo.put("USER_LOGIN_FAIL", "登录名或密码错误");
		errInfo.put("USER_STATUS_ABNORMAL", "会员状态异常");
		errInfo.put("USER_NOT_FOUND", "没有找到用户");
		errInfo.put("PRE_PWD_ERROR", "旧密码错误");
		errInfo.put("USER_STATUS_ABNORMAL", "会员状态异常");

		// 上传文件异常
		errInfo.put("FILE_ILLGAL_TYPE", "图片后缀名不对");

		errInfo.put("PRE_PWD_ERROR", "旧密码错误");

		// 用户邮箱类帐单
		errInfo.put("ACCOUNT_EXISTS", "信息已绑定");
		errInfo.put("ACCOUNT_NOT_FOUND", "信息未找到");
		errInfo.put("BUSY", "系统忙");
		errInfo.put("ACCOUNT_EMAIL_UNSUPPORTED", "不支持该邮箱");
		errInfo.put("ACCOUNT_EXISTS", "邮箱已被该会员绑定");
		errInfo.put("ACCOUNT_EMAIL_FAIL", "密码错误或未开启POP协议");
		errInfo.put("ACCOUNT_EMAIL_BUSY", "邮箱服务器繁忙");
		errInfo.put("ACCOUNT_NOT_FOUND", "未找到该帐号");
		errInfo.put("BILL_PARSING", "解析中");
	}
	
public static void get(final HttpIn<?> in, AsyncHttpResponseHandler responseHandler) {
		
		client.get(in.getUrl(), in.getParam(), new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Connection-level errors get a fixed network message; any other error reports the
				// HTTP status as text, for example "500".
				if(error instanceof IOException){
					in.onFailure("无法连接服务器，请检查网络");
				}else{
					in.onFailure(String.valueOf(statusCode));
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					
					if(in.isNeedSign()){
						// A missing status becomes "", which has no errInfo key, so unless
						// Tools.isNotFound accepts it the caller gets 未知错误.
						String status = json.optString("status", "");
						
						if(status.equals("SUCCESS") || Tools.isNotFound(status)){
							in.onSuccess(json);
						}else{
							String resMsg = errInfo.get(status);
							if(resMsg == null){
								resMsg = "未知错误";
							}
							
							in.onFailure(resMsg);
						}
					}else{
						in.onSuccess(json);
					}
					

				} catch (JSONException e) {
					// This also catches a JSONException thrown by the subclass parseData inside
					// in.onSuccess, so bad fields in a well-formed reply are reported as 数据解析错误
					// too.
					in.onFailure("数据解析错误");
					e.printStackTrace();
				}
			}
		});
		
	}
	
	public static void post(final HttpIn<?> in){
		Tools.showLog(in.getUrl());
		client.post(in.getUrl(), in.getParam(), new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				
				if(error instanceof IOException){
					in.onFailure("无法连接服务器，请检查网络");
				}else{
					in.onFailure(String.valueOf(statusCode));
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					
					if(in.isNeedSign()){
						// status 表示访问结果
						String status = json.optString("status", "ERROR");
						String resMsg = errInfo.get(status);
						
						if(status.equals("SUCCESS") || Tools.isNotFound(status)){
							in.onSuccess(json);
						}else if(status.equals("BILL_PARSING")){
							in.onSuccess(json);
						}else{
							
							// Example: {"status":"ERROR","desc":"x"} reports "x", while an empty
							// desc falls through to 未知错误; {"status":"MSGCODE_ERROR"} reports 验证码错误
							// from errInfo.
							if(status.equals("ERROR") && json.optString("desc").length() > 0){
								resMsg = json.optString("desc");
							}

							if(resMsg == null){
								resMsg = "未知错误";
							}
							
							in.onFailure(resMsg);
						}
					}else{
						in.onSuccess(json);
					}
					

				} catch (JSONException e) {
					in.onFailure("数据解析错误");
					e.printStackTrace();
				}
				
			}
			
		});
	}
	
}
