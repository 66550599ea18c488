/*
 * Uploads a member's head photo as a multipart POST on its own thread and reports the outcome
 * through an optional UploadUserIconResponse. The constructor fixes the file, the member and the
 * signing params; upload starts the thread; netAction sends the request and parses the reply; the
 * callback and getHeadPhotoUrl expose the result. Callbacks run on the worker thread, not on the
 * caller's thread.
 */
package com.dg11185.lifeservice.net1106.request;

import com.dg11185.libs.utils.MD5.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUserIcon {

	private UploadUserIconResponse mResponse;
	private File imgFile;
	private String memberId;
	private String responseStr;
	private String status;
	private String headPhotoUrl;
	/**
	 * Only memberId and billToken go in here, so the signature does not cover the image file.
	 */
	private HashMap<String, String> mParams;
	
	public UploadUserIcon(File imgFile, String memberId) {
		responseStr = "";
		status = "";
		headPhotoUrl = "";
		this.imgFile = imgFile;
		this.memberId = memberId;
		// parameters used to compute the request signature
		mParams = new HashMap<String, String>();
		mParams.put("memberId", memberId);
		mParams.put("billToken", "Android");
	}
	
	/**
	 * Returns at once; set the listener before calling, because netAction reads mResponse only
	 * when it reaches a result.
	 */
	public void upload() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				netAction();
			}
		}).start();
	}
	
	@SuppressWarnings("deprecation")
	private void netAction() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpRequest = new HttpPost("http://api.service.example/" + "member/uploadHeadPhoto");
		MultipartEntity mpEntity = new MultipartEntity();
		try {
			mpEntity.addPart("imgFile", new FileBody(imgFile));
			mpEntity.addPart("memberId", new StringBody(memberId, Charset.forName("UTF-8")));
			mpEntity.addPart("billToken", new StringBody("Android", Charset.forName("UTF-8")));
			// Signed over mParams rather than over the multipart parts; it matches the two text
			// fields sent beside it.
			mpEntity.addPart("billSign", new StringBody(MD5Utils.getMD5Str(mParams, "YOUR_BILL_SIGN_KEY"), Charset.forName("UTF-8")));
			httpRequest.setEntity(mpEntity);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// The body is read before the status check, so responseStr holds the server's text
			// even when the request fails.
			responseStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			if (statusCode == 200) {
				JSONObject jsonObject = new JSONObject(responseStr);
				// A missing status key throws JSONException and ends in onFailed(1); a missing
				// headPhotoUrl just yields "".
				status = jsonObject.getString("status");
				headPhotoUrl = jsonObject.optString("headPhotoUrl");
				if (mResponse != null) {
					mResponse.onSuccess(responseStr, status, headPhotoUrl);
				}
			} else {
				if (mResponse != null) {
					// Non-200 replies pass the HTTP code itself, for example 500; the catches
					// below use 1 for encoding, protocol and JSON errors and -404 for I/O errors.
					mResponse.onFailed(statusCode);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			if (mResponse != null) {
				mResponse.onFailed(1);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (mResponse != null) {
				mResponse.onFailed(1);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (mResponse != null) {
				mResponse.onFailed(-404);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (mResponse != null) {
				mResponse.onFailed(1);
			}
		}
	}
	
	public void setUploadResponse(UploadUserIconResponse response) {
		mResponse = response;
	}
	
	/**
	 * Stays "" until the worker thread parses a 200 reply.
	 */
	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}
	
	public static interface UploadUserIconResponse {
		public void onSuccess(String responseStr, String status, String headPhotoUrl);
		public void onFailed(int statusCode);
	}
}
