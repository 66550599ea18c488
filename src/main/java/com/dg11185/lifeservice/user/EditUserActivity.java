/*
 * Shows the signed-in user's profile and lets them change the name, sex and head photo, or open
 * other screens for the phone number and area. Each onResume reloads the user from DataModel into
 * the user field and fills the labels. Name and sex edits change that field and post the whole
 * bean. On a "SUCCESS" reply, setUser puts the returned data into DataModel, redraws the screen
 * and writes every field to shared preferences. A head photo is picked with the system picker,
 * compressed and uploaded in onActivityResult, and only the returned URL is changed before the
 * same setUser path runs.
 */
package com.dg11185.lifeservice.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.UserBean;
import com.dg11185.lifeservice.net.support.user.EditUserHttpIn;
import com.dg11185.lifeservice.net.support.user.EditUserHttpOut;
import com.dg11185.lifeservice.net.support.user.EditUserUploadHeadPhotoHttpIn;
import com.dg11185.lifeservice.net.support.user.EditUserUploadHeadPhotoHttpOut;
import com.dg11185.lifeservice.ui.CircleImageView;
import com.dg11185.lifeservice.util.ImageLoaderConfig;
import com.dg11185.lifeservice.util.ImageShowListener;
import com.dg11185.lifeservice.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 修改用户信息
 */
public class EditUserActivity extends Activity implements View.OnClickListener {

    /**
     * Bound once in initView; login_name shows the user name with two spaces on each side, added
     * in setUserShow.
     */
    private TextView title, login_name, mobilePhoneTV, emailTV, sexTV, userAreaListTV;
    private ImageView back;
    private CircleImageView headPhotoUrlIV;
    private RelativeLayout headRL, usernameRL, mobilephoneRL, emailRL, sexRL, areaRL;

    /**
     * Dialog labels for showSexDialog: item index 0 is stored as sex "1" and index 1 as "2", and
     * setUserShow maps those codes back to the boy and girl strings.
     */
    private String[] sexItems = {"男", "女"};

    /**
     * Created once in init from DataModel's preferences; every setUser call on this screen writes
     * through this one editor.
     */
    private SharedPreferences.Editor editor;
    /**
     * Reassigned from DataModel in every reviewUserData call. The name dialog, the sex dialog and
     * uploadImg change this object before they send it, so it must already be loaded when a row is
     * tapped.
     */
    private UserBean user;

    // 头像修改用的请求码
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Passed when showHeadUpload launches the picker and matched in onActivityResult to find the
     * picked image.
     */
    private static final int CROP_REQUEST_CODE = 2;

    /**
     * Each click is routed by the clicked view's id to a dialog, a picker or another screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_return:
                finish();
                break;
            case R.id.head:
                showHeadUpload();
                break;
            case R.id.username:
                showUserNameDialog();
                break;
            case R.id.mobilephone:
                gotoEditPhoneActivity();
                break;
            case R.id.sex:
                showSexDialog();
                break;
            case R.id.area:
                gotoAreaActivity();
                break;
        }
    }

    /**
     * Opens the registration screen with EditPhoneFlag set to true. No result is awaited; when the
     * user comes back, onResume redraws from DataModel.
     */
    private void gotoEditPhoneActivity() {
        Intent intent = new Intent(this, RegActivity.class);
        intent.putExtra("EditPhoneFlag", true);
        startActivity(intent);
    }

    /**
     * Started without a result; any area change shows up when onResume calls reviewUserData again.
     */
    private void gotoAreaActivity() {
        startActivity(new Intent(this, AreaActivity.class));
    }

    // 设置用户信息
    private void setUser(UserBean user) {
        // 写入内存
        DataModel.getInstance().setUser(user);
        // 显示在界面
        reviewUserData();
        // 保存
        editor.putString("PRE_KEY_USER_ID", user.getUserId());
        // The same seven keys are written on every save, so fields that did not change are
        // rewritten with their current values.
        editor.putString("PRE_KEY_USER_NAME", user.getUserName());
        editor.putString("PRE_KEY_USER_HEADIMG", user.getHeadPhotoUrl());
        editor.putString("PRE_KEY_MOBILEPHONE", user.getMobilePhone());
        editor.putString("PRE_KEY_USER_EMAIL", user.getEmail());
        editor.putString("PRE_KEY_USER_SEX", user.getSex());
        editor.putString("PRE_KEY_USER_AREA", user.getArea());
        // commit writes the batch synchronously. The data in memory and on screen were already
        // updated above it.
        editor.commit();
    }

    // 修改用户信息
    private void updateInfo() {
        // With no loaded user, nothing is sent and no toast is shown.
        if (user != null) {
            // The request carries the whole bean, so the changed field goes to the server together
            // with every other field.
            EditUserHttpIn request = new EditUserHttpIn(user);
            request.setActionListener(new HttpIn.ActionListener<EditUserHttpOut>() {
                @Override
                public void onSuccess(EditUserHttpOut response) {
                    // Only the exact text "SUCCESS" counts as success; any other status text is
                    // shown to the user as it is.
                    String status = response.getStatus();
                    if (status.equals("SUCCESS")) {
                        Tools.showToast("修改成功");
                        // Local state is replaced by the bean the server returns, not by the
                        // locally edited object.
                        setUser(response.getBean());
                    } else {
                        Tools.showToast(status);
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    // On failure the screen is not redrawn, but the user field still holds the
                    // edited value until reviewUserData reloads it from DataModel.
                    Tools.showToast(errInfo);
                }
            });

            // 发送请求
            HttpClient.post(request);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns at once. Any other request code goes through the switch and
        // does nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case CROP_REQUEST_CODE:
                // data.getData() is the content Uri of the chosen image.
                if (data != null) {
                    // The Uri is turned into a file path, and the compressed file from that path
                    // is what gets uploaded.
                    String tempPath = Tools.getRealPathFromURI(getApplicationContext(), data.getData());
                    File uploadFile = Tools.getCompressFile(tempPath);
                    // Uploads only if the compressed result is an existing regular file; otherwise
                    // a failure toast is shown.
                    if (uploadFile.isFile() && uploadFile.exists()) {
                        uploadImg(uploadFile);
                    } else {
                        Tools.showToast("修改失败");
                    }
                }
                break;
        }
    }

    // 头像上传
    private void uploadImg(File file) {

        // The toast comes first because the upload finishes later in the listener callbacks.
        Tools.showToast("头像修改中");

        // The upload is tied to the user id of the user field loaded by reviewUserData.
        EditUserUploadHeadPhotoHttpIn request = new EditUserUploadHeadPhotoHttpIn(file, user.getUserId());

        request.setActionListener(new HttpIn.ActionListener<EditUserUploadHeadPhotoHttpOut>() {
            @Override
            public void onSuccess(EditUserUploadHeadPhotoHttpOut response) {
                String status = response.getStatus();
                if (status.equals("SUCCESS")) {
                    Tools.showToast("头像修改成功");
                    // Unlike updateInfo, only the photo URL from the reply is applied, to the
                    // local user. setUser then saves and redraws every field.
                    user.setHeadPhotoUrl(response.getHeadPhotoUrl());
                    setUser(user);
                } else {
                    Tools.showToast(status);
                }
            }

            @Override
            public void onFailure(String errInfo) {
                Tools.showToast(errInfo);
            }
        });

        // 发送请求
        HttpClient.post(request);
    }

    // 修改头像
    private void showHeadUpload() {
        Intent intent;
        // Below API 19, a typed ACTION_GET_CONTENT intent is used. From API 19 on, ACTION_PICK on
        // the external images collection is used.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            // 4.4及以上系统使用这个方法处理照片
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // The result arrives in onActivityResult under CROP_REQUEST_CODE.
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    private void showUserNameDialog() {
        final EditText userNameET = new EditText(this);
        // The current name is only a hint, so the field starts empty. Pressing confirm without
        // typing sends an empty name.
        userNameET.setHint(user.getUserName());

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("修改用户名").setView(userNameET)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Changes the name on the user field before posting. updateInfo then sends
                        // the whole bean and, on success, replaces it with the server's copy.
                        user.setUserName(userNameET.getText().toString());
                        updateInfo();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // The dialog is placed at the bottom of the screen with the custom window animation style.
        // This is done after create() and before show() so the style applies when the dialog
        // appears.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        dialog.show();
    }

    private void showSexDialog() {

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择性别")
                .setItems(sexItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index into sexItems. For example, tapping the
                        // second label (index 1) sets sex "2", and the update is posted in either
                        // case.
                        switch (which) {
                            case 0:
                                user.setSex("1");
                                break;
                            case 1:
                                user.setSex("2");
                                break;
                        }
                        updateInfo();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        dialog.show();
    }

    /**
     * Sets the layout before any findViewById call. The title bar return button and the six rows
     * all send their clicks to onClick.
     */
    private void initView() {
        setContentView(R.layout.activity_edit_user);
        back = (ImageView) findViewById(R.id.titlebar_return);
        title = (TextView) findViewById(R.id.titlebar_title);
        back.setOnClickListener(this);
        title.setText(R.string.edit_title);
        login_name = (TextView) findViewById(R.id.username_text);
        headPhotoUrlIV = (CircleImageView) findViewById(R.id.headphoto);
        mobilePhoneTV = (TextView) findViewById(R.id.mobilephone_text);
        emailTV = (TextView) findViewById(R.id.email_text);
        sexTV = (TextView) findViewById(R.id.sex_text);
        userAreaListTV = (TextView) findViewById(R.id.area_text);
        headRL = (RelativeLayout) findViewById(R.id.head);
        headRL.setOnClickListener(this);
        usernameRL = (RelativeLayout) findViewById(R.id.username);
        usernameRL.setOnClickListener(this);
        mobilephoneRL = (RelativeLayout) findViewById(R.id.mobilephone);
        mobilephoneRL.setOnClickListener(this);
        emailRL = (RelativeLayout) findViewById(R.id.email);
        emailRL.setOnClickListener(this);
        sexRL = (RelativeLayout) findViewById(R.id.sex);
        sexRL.setOnClickListener(this);
        areaRL = (RelativeLayout) findViewById(R.id.area);
        areaRL.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init binds the views and creates the editor, and both must exist before onResume calls
        // reviewUserData.
        init();
    }

    private void init() {
        initView();
        editor = DataModel.getInstance().getPreferences().edit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return from RegActivity, AreaActivity or the picker,
        // so the labels follow DataModel's current user.
        reviewUserData();
    }

    private void reviewUserData() {
        // Replaces the user field, so later edits work on whatever DataModel holds at this moment.
        user = DataModel.getInstance().getUser();
        setUserShow(user.getUserName(), user.getHeadPhotoUrl(), user.getMobilePhone(), user.getEmail(),
                user.getSex(), user.getArea());
    }

    private void setUserShow(String userName, String headPhotoUrl, String mobilePhone, String email, String sex, String area) {
        // String concatenation turns a null name into the text "null" between the spaces.
        login_name.setText("  " + userName + "  ");
        // 头像
        ImageLoader.getInstance().displayImage(headPhotoUrl, headPhotoUrlIV, ImageLoaderConfig.init(1).getDisplayImageOptions(),
                new ImageShowListener());
        // 手机
        if (mobilePhone == null || mobilePhone.isEmpty() || mobilePhone.equals("null")) {
            mobilePhone = getString(R.string.unknow);
        }
        mobilePhoneTV.setText(mobilePhone);
        // 邮箱
        if (email == null || email.isEmpty() || email.equals("null")) {
            email = getString(R.string.unknow);
        }
        emailTV.setText(email);
        // 性别
        if (sex == null || sex.isEmpty() || sex.equals("null")) {
            sex = getString(R.string.unknow);
        } else if (sex.equals("1")) {
            sex = getString(R.string.boy);
        } else if (sex.equals("2")) {
            sex = getString(R.string.girl);
        }
        sexTV.setText(sex);
        // 地区
        if (area == null || area.isEmpty() || area.equals("null")) {
            area = getString(R.string.unknow);
        }
        userAreaListTV.setText(area);
    }
}
