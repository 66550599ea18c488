/*
 * Shows and edits the logged-in user's profile: icon, nickname, email and mobile, all read from
 * DataCache.loginRes when the screen is created. Tapping the nickname swaps the label for an edit
 * box, and a confirmed edit is sent to the server with UpdateNickNameRequest. mNickNameStr holds
 * the accepted nickname; it is put back into the label whenever the editor closes and is written
 * to the cache in finish. A new icon comes from the camera or the album, goes through the system
 * crop activity via onActivityResult, and is saved to a file and uploaded. The upload callback
 * posts to mHandler, which then records the returned URL with UpdateHeadPhoto.
 */
package com.dg11185.lifeservice.block.extra;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.libs.imageloader.core.DisplayImageOptions;
import com.dg11185.libs.imageloader.core.ImageLoader;
import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.MyApplication;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsActivity;
import com.dg11185.lifeservice.net.response.LoginResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1106.request.UpdateHeadPhoto;
import com.dg11185.lifeservice.net1106.request.UpdateNickNameRequest;
import com.dg11185.lifeservice.net1106.request.UploadUserIcon;
import com.dg11185.lifeservice.utils.ImageUtils;
import com.dg11185.lifeservice.utils.StringUtils;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.view.MyAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

public class UserInfoActivity extends StatisticsActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult, handled in onActivityResult. The album and camera
	 * results both lead to the crop screen, and the crop result carries the final bitmap.
	 */
	private static final int SYS_ALBUM_ACTIVITY = 5;
	private static final int SYS_CAMERA_ACTIVITY = 6;
	private static final int MODIFY_PIC_ACTIVITY = 7;

	/**
	 * Relative to external storage. Camera capture writes memberId.jpg here and uploadPhoto writes
	 * memberId_crop.jpg, so both need DataCache.loginRes to be set.
	 */
	public static final String IMAGE_PATH = "/BillManager/img/temp/";

	/**
	 * Message.what values that the upload callback sends to mHandler; each one also decides what
	 * msg.obj holds.
	 */
	private static final int UPLOAD_SUCCESS = 21;

	private static final int UPLOAD_FAILED = 22;

	private static final int NET_ERROR = 23;

	private ImageView mIconView;
	private TextView mNickName; // 显示时
	/**
	 * Changed only in onCreate and after the server accepts a new nickname. hideEditableArea
	 * copies it back into the label, so an edit that is never confirmed is dropped.
	 */
	private String mNickNameStr; // 传递中
	private EditText mNickBox; // 编辑时
	private TextView mEmail;
	private TextView mMobile;
	private Button mConfirmBtn;
	private Button mEditBtn;
	private ViewGroup mEditableArea;
	private MyAlertDialog mLogoutDialog;
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc().showImageForEmptyUri(R.drawable.ic_default_logined)
			.showImageOnFail(R.drawable.ic_default_logined).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		findViewById(R.id.btn_logout).setOnClickListener(this);

		mLogoutDialog = getAlertDialog();

		mEditableArea = (ViewGroup) findViewById(R.id.editable_area);
		findViewById(R.id.relativeLayout).setOnClickListener(this);
		mNickName = (TextView) findViewById(R.id.nick_name);
		mNickName.setOnClickListener(this);
		mEmail = (TextView) findViewById(R.id.email);
		mMobile = (TextView) findViewById(R.id.mobile);
		mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
		mConfirmBtn.setOnClickListener(this);
		mEditBtn = (Button) findViewById(R.id.btn_edit);
		mEditBtn.setOnClickListener(this);
		mNickBox = (EditText) findViewById(R.id.nick_name_box);
		mIconView = (ImageView) findViewById(R.id.user_icon);
		mIconView.setOnClickListener(this);
		// With no cached login the fields keep their layout defaults and mNickNameStr stays null.
		if (DataCache.loginRes != null) {
			LoginResponse response = DataCache.loginRes;
			// 填冲基本信息
			ImageLoader.getInstance().displayImage(response.headPhotoUrl, mIconView);
			// The return value is either the real nickname or the placeholder text, which is why
			// onClick and finish compare against that placeholder.
			mNickNameStr = setText(mNickName, response.nickName, "点击设置昵称");
			setText(mEmail, response.email, "暂未填写");
			setText(mMobile, response.mobilePhone, "暂未填写");
		}

		findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.transparent));
		((TextView) findViewById(R.id.top_bar_title)).setText("个人中心");
		TextView right = (TextView) findViewById(R.id.top_bar_right_txt);
		right.setText("我的收藏");
		right.setBackgroundResource(R.drawable.sel_shape_white_gray_border);
		right.setOnClickListener(this);

		ImageButton mBackButton = (ImageButton) findViewById(R.id.top_bar_left);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBackButton.setBackgroundResource(R.drawable.sel_transparent_transblack);
		mBackButton.setImageResource(R.drawable.ic_back);

	}

	/**
	 * Shows text, or def when StringUtils.isStrNull(text), and returns whichever was chosen. For
	 * example, a null nickName shows and returns "点击设置昵称". When view is null nothing is shown and
	 * def is returned unchanged.
	 */
	private String setText(TextView view, String text, String def) {
		if (view != null) {
			if (StringUtils.isStrNull(text)) {
				view.setText(def);
			} else {
				view.setText(text);
				def = text;
			}
		}
		return def;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout:// 点外部的地方收起编辑区
			hideEditableArea();
			break;
		case R.id.user_icon:
			hideEditableArea();
			choosePhoto();
			break;
		case R.id.nick_name:
		case R.id.btn_edit:
			// Switches to edit mode by hiding the label and the edit button and showing the box,
			// seeded with the current label text.
			mNickName.setVisibility(View.GONE);
			mEditBtn.setVisibility(View.GONE);
			mEditableArea.setVisibility(View.VISIBLE);
			String nick = mNickName.getText().toString();
			// The placeholder is not a real nickname, so the box starts empty instead.
			if (nick.equals("点击设置昵称")) {
				nick = "";
			}
			mNickBox.setText(nick);
			break;
		case R.id.btn_confirm:// 修改个人信息
			String nickText = mNickBox.getText().toString();
			// Empty input is replaced by a single space before being passed on; updateNickName's
			// isStrNull check then decides whether it only closes the editor.
			if (nickText.equals("")) {
				nickText = " ";
			}
			updateNickName(nickText);
			break;
		case R.id.btn_logout: // 注销
			// The dialog is built once in onCreate and reused; each tap sets a fresh title,
			// message and listener before showing it.
			mLogoutDialog.setTitle("注销").setMessage("确定要注销吗？").setClickListener(new MyAlertDialog.OnClickListener() {

				@Override
				public void onPositiveClick() {
					logout(mActivity);
					// Result code 14 tells the starting activity that the user logged out before
					// this screen closes.
					setResult(14);
					finish();
				}

				@Override
				public void onNegativeClick() {
				}
			}).show();
			break;
		case R.id.top_bar_right_txt: // 我的收藏
			hideEditableArea();
			Intent intent = new Intent(mActivity, MyStoreListActivity.class);
			startActivity(intent);

			break;
		}
	}

	/**
	 * 修改昵称
	 */
	private void updateNickName(final String nickName) {
		if (StringUtils.isStrNull(nickName)) {
			hideEditableArea();
		} else if (nickName.length() > 20) {
			ViewUtils.showToast(mActivity, "昵称长度不能超过10个中文字符");
		} else {
			showLoading("修改中...");
			// DataCache.loginRes must be non-null here to supply the member id.
			String memberId = DataCache.loginRes.memberId;
			final UpdateNickNameRequest req = new UpdateNickNameRequest(memberId, nickName);
			req.setActionListener(new HttpRequest.ActionListener<ResponseBase>() {

				@Override
				public void onSuccess(ResponseBase result) {
					dismissLoading();
					ResponseBase.logReturn(req, result);
					// mNickNameStr changes only on a SUCCESS status. Otherwise the editor stays
					// open with the typed text so the user can retry.
					if (result.status.equals("SUCCESS")) {
						mNickNameStr = nickName;
						hideEditableArea();
					} else {
						ViewUtils.showToast(mActivity, "修改失败，请稍后再试");
					}
				}

				@Override
				public void onFailure(int resultCode) {
					dismissLoading();
					ResponseBase.logNetErr(req, resultCode);
					// A result code of -404 is shown as the network-disabled message; any other
					// code is shown after the generic error text.
					if (resultCode == -404) {
						ViewUtils.showToast(mActivity, R.string.network_disabled);
					} else {
						ViewUtils.showToast(mActivity, getString(R.string.unknown_error) + " " + resultCode);
					}

				}
			});
			NetClient.httpPost(req);
		}
	}

	private void hideEditableArea() {
		mEditableArea.setVisibility(View.GONE);
		mNickName.setVisibility(View.VISIBLE);
		mEditBtn.setVisibility(View.VISIBLE);
		mNickName.setText(mNickNameStr);
	}

	/**
	 * Static and needs only a Context, so it touches no views. It clears the in-memory login data,
	 * then removes the saved keys and sets keyIsLogined to false; commit writes synchronously
	 * before the caller goes on.
	 */
	public static void logout(Context context) {
		DataCache.loginRes = null;
		DataCache.mailListRes = null;
		MyApplication.memberId = null;
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove("keyLoginRes").remove("keyMailListRes").remove("keyMemberId")
				.putBoolean("keyIsLogined", false).remove("keyGesturePasswd").commit();
	}

	private void choosePhoto() {

		// A bottom sheet offering camera, album or cancel. The listener dismisses the dialog
		// first, so cancel, which matches no case, simply closes it.
		final Dialog mDialog = new Dialog(mActivity, R.style.LoadingDialog);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				switch (v.getId()) {
				case R.id.btn_take_photo:
					modifyByTakePhoto();
					break;
				case R.id.btn_select_from_album:
					modifyFromAlbum();
					break;

				}
			}
		};

		View view = mInflater.inflate(R.layout.view_modify_user_icon, null);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(listener);
		view.findViewById(R.id.btn_select_from_album).setOnClickListener(listener);
		view.findViewById(R.id.btn_cancel).setOnClickListener(listener);

		mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.BottomDialogAnim);
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// Widens the dialog to the full display width by changing the window's attribute object in
		// place.
		params.width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		mDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SYS_ALBUM_ACTIVITY:
			// Album results are not checked for RESULT_OK; a null intent, as when the user backs
			// out, just skips cropping.
			if (null != data) {
				startPhotoZoom(data.getData());
			}
			break;
		case SYS_CAMERA_ACTIVITY:
			// The camera was given EXTRA_OUTPUT, so the image is read back from the same path
			// modifyByTakePhoto built, not from data.
			if (resultCode == RESULT_OK) {
				File file = new File(Environment.getExternalStorageDirectory() + IMAGE_PATH, DataCache.loginRes.memberId + ".jpg");
				startPhotoZoom(Uri.fromFile(file));
			}
			break;
		// 处理结果
		case MODIFY_PIC_ACTIVITY:
			// With return-data set in startPhotoZoom, the crop activity puts the bitmap in the
			// "data" extra; when it is missing, no upload happens.
			if (data != null) {
				final Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if(photo!=null){
						uploadPhoto(photo);
					}
				}
			}
			break;
		}
	}

	// 裁剪头像
	public void startPhotoZoom(Uri uri) {
		// Asks the crop activity for a 1:1 selection scaled to 128 by 128 pixels, returned inside
		// the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, MODIFY_PIC_ACTIVITY);
	}

	private void modifyFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SYS_ALBUM_ACTIVITY);
	}

	private void modifyByTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File path = new File(Environment.getExternalStorageDirectory() + IMAGE_PATH);
		// Creates the temp folder so the camera app can write into it; the mkdirs result is not
		// checked.
		path.mkdirs();
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory() + IMAGE_PATH, DataCache.loginRes.memberId + ".jpg")));
		startActivityForResult(intent, SYS_CAMERA_ACTIVITY);
	}

	private void uploadPhoto(final Bitmap photo) {
		// 压缩图像
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);

		// The upload and its loading indicator start only if the cropped bitmap was saved to a
		// file; if saving fails, nothing visible happens.
		if (ImageUtils
				.saveBitmap2File(photo, Environment.getExternalStorageDirectory() + IMAGE_PATH, DataCache.loginRes.memberId + "_crop.jpg")) {
			showLoading("正在上传头像...");
			String fileAbsPath = Environment.getExternalStorageDirectory() + IMAGE_PATH + DataCache.loginRes.memberId + "_crop.jpg";
			File imgFile = new File(fileAbsPath);
			UploadUserIcon req = new UploadUserIcon(imgFile, DataCache.loginRes.memberId);
			req.setUploadResponse(new UploadUserIcon.UploadUserIconResponse() {
				// One Message and one map per upload; the callback fills them and sends the
				// message to mHandler.
				Message msg = new Message();
				HashMap<String, Object> data = new HashMap<String, Object>();

				@Override
				public void onSuccess(String responseStr, String status, String minPhoto) {
					mLog.logNetRet("member/uploadHeadPhoto\n" + responseStr);
					data.put("photoBp", photo);
					data.put("status", status);
					data.put("imgUrl", minPhoto);
					msg.obj = data;
					// Only the status string "SUCCESS" leads to UPLOAD_SUCCESS, which carries the
					// bitmap and the returned minPhoto URL for the second step.
					if (status.equals("SUCCESS")) {
						msg.what = UPLOAD_SUCCESS;
						mHandler.sendMessage(msg);
					} else {
						msg.what = UPLOAD_FAILED;
						mHandler.sendMessage(msg);
					}
				}

				@Override
				public void onFailed(int resultCode) {
					mLog.logNetRet("member/uploadHeadPhoto\n" + "Error  " + resultCode);
					msg.obj = resultCode;
					msg.what = NET_ERROR;
					mHandler.sendMessage(msg);
				}
			});
			req.upload();
		}
	}

	/**
	 * 修改头像
	 * 
	 * @param photo
	 * @param imageUrl
	 */
	private void modiFyUserIcon(final Bitmap photo, final String imageUrl) {
		// This is the second step after the file upload, linking the returned URL to the member.
		// It is skipped silently when the URL is empty. The icon view and the cached headPhotoUrl
		// change only after the server reports SUCCESS.
		if (photo != null && !StringUtils.isStrNull(imageUrl)) {
			final UpdateHeadPhoto req = new UpdateHeadPhoto(DataCache.loginRes.memberId, imageUrl);
			req.setActionListener(new HttpRequest.ActionListener<ResponseBase>() {

				@Override
				public void onSuccess(ResponseBase result) {
					ResponseBase.logReturn(req, result);
					if (result.status.equals("SUCCESS")) {
						ViewUtils.showToast(mActivity, "头像修改成功");
						mIconView.setImageBitmap(photo);
						DataCache.loginRes.headPhotoUrl = imageUrl;
					} else {
						ViewUtils.showToast(mActivity, "头像修改失败，请稍后再试");
					}
				}

				@Override
				public void onFailure(int resultCode) {
					ResponseBase.logNetErr(req, resultCode);
					if (resultCode == -404) {
						ViewUtils.showToast(mActivity, R.string.network_disabled);
					} else {
						ViewUtils.showToast(mActivity, getString(R.string.unknown_error) + " " + resultCode);
					}

				}
			});
			NetClient.httpPost(req);
		}
	}

	/**
	 * Created with the no-argument constructor during activity construction, so it runs on the
	 * main thread's looper and the upload callbacks can update views safely through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_SUCCESS:
				dismissLoading();
				@SuppressWarnings("unchecked")
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				Bitmap photoBp = (Bitmap) data.get("photoBp");
				String minPhoto = (String) data.get("imgUrl");
				modiFyUserIcon(photoBp, minPhoto);
				break;
			case UPLOAD_FAILED:
				dismissLoading();
				String status = (String) ((HashMap<String, Object>) msg.obj).get("status");
				ViewUtils.showToast(mActivity, "上传头像失败");
				mLog.logNetErr("上传头像失败___" + status);
				break;
			case NET_ERROR:
				dismissLoading();
				// For NET_ERROR, msg.obj is the boxed network result code, not the map used by the
				// other two cases.
				int resultCode = (Integer) msg.obj;
				ViewUtils.showToast(mActivity, "上传头像失败" + "\n" + "网络错误：" + resultCode);
				mLog.logNetErr("上传头像失败___" + resultCode);
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void finish() {
		if (DataCache.loginRes != null && !"点击设置昵称".equals(mNickNameStr)) {
			// Writes the displayed nickname back to the cached login data on every exit, but not
			// the placeholder shown when no nickname was ever set.
			DataCache.loginRes.nickName = mNickNameStr;
		}
		super.finish();
	}
}
