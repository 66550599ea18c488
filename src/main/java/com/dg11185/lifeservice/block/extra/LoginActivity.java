/*
 * Signs a user in from a form whose fields are prefilled from the name and password in public
 * preferences. A click on the login button checks the input locally, then posts a LoginRequest. A
 * SUCCESS status stores the response in DataCache and MyApplication, returns RESULT_OK, and saves
 * the credentials only while the remember box is checked. The register screen is started for a
 * result, and a login name it returns is filled into the form.
 */
package com.dg11185.lifeservice.block.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.MyApplication;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.net.request.LoginRequest;
import com.dg11185.lifeservice.net.response.LoginResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.utils.StringUtils;
import com.dg11185.lifeservice.utils.ViewUtils;

/**
 * 登录页面
 */
public class LoginActivity extends SubPageActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_REG = 100;

    private EditText loginNameBox;
    private EditText passwdBox;
    private CheckBox mCheckRemBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        setSubTitle("登录");

        findViewById(R.id.entry_register).setOnClickListener(this);
        findViewById(R.id.btn_forget).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

        loginNameBox = (EditText) findViewById(R.id.login_name_box);
        passwdBox = (EditText) findViewById(R.id.passwd_box);
        // Both fields are empty when nothing was remembered.
        loginNameBox.setText(getPublicPreferences().getString("keyLoginName", ""));
        passwdBox.setText(getPublicPreferences().getString("keyPassword", ""));

        mCheckRemBox = (CheckBox) findViewById(R.id.check_rem);
        mCheckRemBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking deletes the saved name and password at once; checking saves nothing,
                // since saving happens only after a successful login.
                if (!isChecked) {
                    getPublicPreferences().edit()
                        .remove("keyLoginName")
                        .remove("keyPassword")
                        .commit();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_REG:
                // A returned login name is used only with RESULT_OK and non-null data; the
                // password box is cleared so the new account starts with an empty password.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String loginName = data.getStringExtra("keyLoginName");
                    loginNameBox.setText(loginName);
                    passwdBox.setText("");
                }
                break;
        }
    }

    /**
     * Runs asynchronously: the loading dialog stays until onSuccess or onFailure dismisses it.
     */
    private void login(final String loginName, final String passwd) {
        showLoading("登录中...");

        final LoginRequest req = new LoginRequest(loginName, passwd);
        req.setActionListener(new HttpRequest.ActionListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                dismissLoading();
                ResponseBase.logReturn(req, result);
                String status = result.status;
                // Only "SUCCESS" signs in; "MEMBER_LOGIN_FAIL" gets a wrong-name-or-password
                // message and any other status is shown raw.
                if (status.equals("SUCCESS")) {
                    ViewUtils.showToast(mActivity, "登录成功");

                    DataCache.loginRes = result;
                    MyApplication.memberId = result.memberId;

                    // Lets an activity that started this one for a result see the sign-in.
                    LoginActivity.this.setResult(Activity.RESULT_OK);

                    // The remember box also controls saving the logged-in flag and the member id.
                    if (mCheckRemBox.isChecked()) {
                        getPublicPreferences().edit()
                            .putString("keyLoginName", loginName)
                            .putString("keyPassword", passwd)
                            .putBoolean("keyIsLogined", true)
                            .putString("keyMemberId", result.memberId)
                            .commit();
                    }
                    finish();
                }else if(status.equals("MEMBER_LOGIN_FAIL")) {
                    ViewUtils.showToast(mActivity, "登录名或密码错误");
                }else {
                    ViewUtils.showToast(mActivity, status);
                }
            }

            @Override
            public void onFailure(int resultCode) {
                dismissLoading();
                ResponseBase.logNetErr(req, resultCode);
                // A network failure shows a generic error message and no status text.
                ViewUtils.showToast(mActivity, R.string.unknown_error);
            }
        });
        NetClient.httpPost(req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String loginName = loginNameBox.getText().toString();
                String passwd = passwdBox.getText().toString();

                // Input is rejected only when it is neither a valid email nor a valid mobile
                // number.
                if (!StringUtils.isEmailValid(loginName) && !StringUtils.isMobileNumValid(loginName)) {
                    ViewUtils.showToast(mActivity, "请输入合法的手机号或邮箱");
                    return;
                }

                // checkPasswdStr returns "OK" or a message, and that message is shown as the
                // toast.
                String checkResult = StringUtils.checkPasswdStr(passwd);
                if (!checkResult.equals("OK")) {
                    ViewUtils.showToast(mActivity, checkResult);
                    return;
                }

                login(loginName, passwd);
                break;

            case R.id.entry_register:
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                // The returned login name is handled in onActivityResult under REQUEST_REG.
                startActivityForResult(intent, REQUEST_REG);
                break;
        }
    }
}
