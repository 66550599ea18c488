/*
 * Handles WeChat login and sharing; WeChat delivers its results to this activity, and the SDK's
 * handleIntent routes them to onReq or onResp. Launched with requestCode 4097, it sends an
 * authorization request and closes. The reply arrives in a later instance, where onResp checks the
 * random state and starts three chained HTTP calls: code to access token, token to WeChat user
 * info, then user info to the app's own login. The last step stores the user in DataModel and
 * SharedPreferences and returns RESULT_OK; a failure at any step shows a toast and finishes.
 */
package com.dg11185.lifeservice.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.MainApp;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.UserBean;
import com.dg11185.lifeservice.net.support.user.AccessTokenHttpIn;
import com.dg11185.lifeservice.net.support.user.AccessTokenHttpOut;
import com.dg11185.lifeservice.net.support.user.GetWxUserInfoHttpIn;
import com.dg11185.lifeservice.net.support.user.GetWxUserInfoHttpOut;
import com.dg11185.lifeservice.net.support.user.WeChatLoginHttpIn;
import com.dg11185.lifeservice.net.support.user.WeChatLoginHttpOut;
import com.dg11185.lifeservice.user.LoginActivity;
import com.dg11185.lifeservice.util.Tools;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Taken in onCreate and written only in saveUserInfo, so the login chain relies on onCreate
	 * having run in this same instance.
	 */
	private SharedPreferences.Editor editor;
	private IWXAPI wxapi = null;
	private int requestCode = -1;
	private final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Static so the state made by one instance survives until a later instance handles the reply;
	 * cleared on read so each value matches at most one response.
	 */
	private static String authState;

	private void loginSuccess() {
		setResult(RESULT_OK, null);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataModel.getInstance().setHaveClickFlag(false);
		editor = DataModel.getInstance().getPreferences().edit();
		// An already logged-in user closes the activity at once.
		if (DataModel.getInstance().isLogined()) {
			finish();
		} else {
			wxapi = MainApp.getContext().getWxapi();
			// Runs before the support checks so a launch carrying a WeChat reply is dispatched to
			// onResp or onReq right away.
			wxapi.handleIntent(getIntent(), this);
			// Without WeChat, or when WeChat's supported API is below TIMELINE_SUPPORTED_VERSION,
			// the app's own login screen is opened instead.
			if (!isWXSupport()) {

				Tools.showToast("当前系统没有安装微信");
				loginByNormal();
				finish();
			} else if (!isSupportTimeline()) {

				Tools.showToast("当前微信版本过低");
				loginByNormal();
				finish();
			}
			// finish does not end onCreate, so this check still runs after the branches above.
			requestCode = getIntent().getIntExtra("requestCode", -1);
			if (requestCode == 4097) {
				reqCode();
				finish();
			}
		}

	}

	private void loginByNormal() {
		// Hands off to LoginActivity with requestCode 4098 as an extra and 102 as the
		// activity-result request code.
		Intent it = new Intent(this, LoginActivity.class);
		it.putExtra("requestCode", 4098);
		startActivityForResult(it, 102);
	}

	private boolean isWXSupport() {
		return wxapi.isWXAppInstalled();
	}

	private boolean isSupportTimeline() {
		return wxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
	}

	private void reqCode() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// 130 random bits written in base 32 give a state of at most 26 characters, hard to
		// predict, so a reply can be tied to this request.
		authState = new BigInteger(130, new SecureRandom()).toString(32);
		req.state = authState;
		wxapi.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {
		Tools.showToast("onReq：" + req);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK goes on; cancellations, denials and other error codes just close the
		// activity.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			try {
				// Any exception here, including a failed cast for a response that is not an auth
				// reply, is ignored and the activity stays open.
				SendAuth.Resp rep = (SendAuth.Resp) resp;
				String expectedState = authState;
				authState = null;
				// The code is exchanged only when the returned state equals the one sent; a null
				// expected state, as on a second reply, is ignored.
				if (expectedState != null && expectedState.equals(rep.state)) {
					reqAccessToken(rep.code);
				}
			} catch (Exception e) {

			}

			break;
		default:
			finish();
			break;
		}
	}

	private void reqAccessToken(String code) {
		AccessTokenHttpIn request = new AccessTokenHttpIn("YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET", code, "authorization_code");
		request.setActionListener(new HttpIn.ActionListener<AccessTokenHttpOut>() {

			@Override
			public void onSuccess(AccessTokenHttpOut result) {
				// The token and openid go straight into the user-info request.
				getUserInfo(result.getAccess_token(), result.getOpenid());
			}

			@Override
			public void onFailure(String errInfo) {
				Tools.showToast("向微信获取access_token:" + errInfo);
				finish();
			}

		});
		HttpClient.post(request);
	}

	private void getUserInfo(String access_token, String openid) {
		GetWxUserInfoHttpIn request = new GetWxUserInfoHttpIn(access_token,
				openid);
		request.setActionListener(new HttpIn.ActionListener<GetWxUserInfoHttpOut>() {

			@Override
			public void onSuccess(GetWxUserInfoHttpOut result) {
				weChatLoin(result);
			}

			@Override
			public void onFailure(String errInfo) {
				Tools.showToast(errInfo);
				finish();
			}

		});
		HttpClient.post(request);
	}

	private void weChatLoin(GetWxUserInfoHttpOut response) {
		WeChatLoginHttpIn request = new WeChatLoginHttpIn(response);
		request.setActionListener(new HttpIn.ActionListener<WeChatLoginHttpOut>() {

			@Override
			public void onSuccess(WeChatLoginHttpOut result) {
				// Closing happens inside saveUserInfo through loginSuccess, not here.
				saveUserInfo(result.getBean());
				Tools.showToast("登录成功");
			}

			@Override
			public void onFailure(String errInfo) {
				Tools.showToast(errInfo);
				finish();
			}

		});
		HttpClient.post(request);
	}

	/* 在SharedPreferences中保存用户信息 */
	private void saveUserInfo(UserBean result) {
		// Copies the server's fields into a fresh UserBean before storing it in DataModel.
		UserBean user = new UserBean();
		user.setHeadPhotoUrl(result.getHeadPhotoUrl());
		user.setMobilePhone(result.getMobilePhone());
		user.setUserId(result.getUserId());
		user.setUserName(result.getUserName());
		user.setEmail(result.getEmail());
		user.setSex(result.getSex());
		user.setUserAreaList(result.getUserAreaList());
		user.setArea(result.getArea());
		DataModel.getInstance().setUser(user);

		// Only the scalar fields go to preferences; the area list is kept in DataModel alone.
		editor.putString("PRE_KEY_USER_ID", user.getUserId());
		editor.putString("PRE_KEY_USER_NAME", user.getUserName());
		editor.putString("PRE_KEY_USER_HEADIMG",
				user.getHeadPhotoUrl());
		editor.putString("PRE_KEY_MOBILEPHONE", user.getMobilePhone());
		editor.putString("PRE_KEY_USER_EMAIL", user.getEmail());
		editor.putString("PRE_KEY_USER_SEX", user.getSex());
		editor.putString("PRE_KEY_USER_AREA", user.getArea());
		// commit writes synchronously, so the data is saved before RESULT_OK is returned.
		editor.commit();
		loginSuccess();
	}

	/* 分享到微信 */
	public void shareToWX(String returnUrl, String title, String msgContent,
			Bitmap bm, boolean isToFriendCircle) {
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = returnUrl;

		// The bitmap is used only for its image bytes, which become the thumbnail of a webpage
		// message.
		WXImageObject imageObj = new WXImageObject(bm);

		WXMediaMessage msg = new WXMediaMessage(webObj);
		msg.title = title;
		msg.description = msgContent;
		msg.thumbData = imageObj.imageData;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// When false the scene stays at the SDK's default.
		if (isToFriendCircle) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// The current time tags the request so its reply can be matched by transaction.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Uses the app-wide API object rather than the field, so sharing does not depend on this
		// instance's onCreate having set wxapi.
		MainApp.getContext().getWxapi().sendReq(req);
	}
}
