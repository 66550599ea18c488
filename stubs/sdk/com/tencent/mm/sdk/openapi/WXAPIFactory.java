/*
 * Answers sign-in requests itself instead of switching to the WeChat app as the real SDK does: a
 * background thread fetches a code over HTTP, then starts the app's WXEntryActivity with the
 * answer in extras that handleIntent reads back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Stand-in for the WeChat SDK (not served by any registry). It plays the WeChat app on the phone:
 * a sign-in request asks WeChat's web API (the stand-in server, sns/stub/authorize) for a code for
 * the user signed in to WeChat, then hands the answer to the app's &lt;package&gt;.wxapi.WXEntryActivity
 * in the intent extras, as WeChat does. Shares are taken and dropped.
 */
public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;
		private boolean registered;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		public boolean registerApp(String appId) {
			this.appId = appId;
			registered = appId != null;
			return registered;
		}

		/**
		 * Always true here; the real SDK checks whether WeChat is installed.
		 */
		public boolean isWXAppInstalled() {
			return true;
		}

		public int getWXAppSupportAPI() {
			// Fixed here; the real SDK reads it from the installed WeChat app.
			return 0x21020001;
		}

		public boolean sendReq(BaseReq req) {
			if (!registered) {
				return false;
			} else if (req instanceof SendAuth.Req) {
				authorize((SendAuth.Req) req);
				return true;
			}
			return req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message != null;
		}

		private void authorize(final SendAuth.Req req) {
			new Thread(new Runnable() {
				public void run() {
					SendAuth.Resp resp = new SendAuth.Resp();
					resp.state = req.state;
					resp.transaction = req.transaction;
					try {
						HttpURLConnection connection = (HttpURLConnection) new URL("https://api.weixin.qq.com/sns/stub/authorize?appid="
								+ URLEncoder.encode(appId, "UTF-8") + "&scope=" + URLEncoder.encode(String.valueOf(req.scope), "UTF-8")).openConnection();
						JSONObject answer;
						try (InputStream in = connection.getInputStream()) {
							answer = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
						}
						resp.code = answer.optString("code", null);
						resp.errCode = resp.code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED;
						resp.errStr = answer.optString("errmsg", null);
					} catch (Exception e) {
						resp.errCode = BaseResp.ErrCode.ERR_COMM;
						resp.errStr = e.toString();
					}
					final Intent intent = new Intent();
					intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("_wx_resp", "auth");
					intent.putExtra("_wx_errCode", resp.errCode);
					intent.putExtra("_wx_errStr", resp.errStr);
					intent.putExtra("_wx_transaction", resp.transaction);
					intent.putExtra("_wx_code", resp.code);
					intent.putExtra("_wx_state", resp.state);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							context.startActivity(intent);
						}
					});
				}
			}).start();
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !"auth".equals(intent.getStringExtra("_wx_resp"))) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = intent.getIntExtra("_wx_errCode", BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra("_wx_errStr");
			resp.transaction = intent.getStringExtra("_wx_transaction");
			resp.code = intent.getStringExtra("_wx_code");
			resp.state = intent.getStringExtra("_wx_state");
			handler.onResp(resp);
			return true;
		}
	}
}
