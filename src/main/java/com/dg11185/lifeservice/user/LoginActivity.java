/*
 * Signs a user in with phone number and password, or sends them to registration or to
 * WXEntryActivity, and closes with RESULT_OK once sign-in is complete. login validates nothing
 * itself; onClick calls checkInput first, then login posts the credentials. A "SUCCESS" reply goes
 * through setUser, which stores the bean in DataModel and shared preferences and then calls
 * loginSuccess. A RESULT_OK from any launched screen, or DataModel reporting a logged-in user in
 * onResume, also ends in loginSuccess. haveClickLoginBTFlag stops a second request from being sent
 * while one is pending.
 */
package com.dg11185.lifeservice.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.UserBean;
import com.dg11185.lifeservice.net.support.user.LoginHttpIn;
import com.dg11185.lifeservice.net.support.user.LoginHttpOut;
import com.dg11185.lifeservice.util.Tools;
import com.dg11185.lifeservice.wxapi.WXEntryActivity;

/**
 * 用户登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private ImageView back, weixinBT, qqBT, weiboBT;
    private TextView title, findpwdBT, regTV;
    private EditText usernameET, passwordET;
    private Button loginBT;

    /**
     * True from the moment a login request is sent until either callback runs. Both callbacks
     * clear it, so a failed attempt can be retried.
     */
    private boolean haveClickLoginBTFlag;
    private SharedPreferences.Editor editor;

    /**
     * Filled by checkInputNotNull on each password change. login reads the EditTexts directly
     * rather than these fields.
     */
    private String username, password;

    // 登录成功
    private void loginSuccess() {
        // Sets no data Intent, so the caller can only tell success from the result code.
        this.setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Registration (code 1) returning RESULT_OK ends this screen as a successful login.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so a RESULT_OK from the WXEntryActivity launch (request code
        // 101) also closes this screen as a success.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loginSuccess();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 微信登录在另一个WXEntryActivity里完成,回到此页时已登录则同样结束
        if (DataModel.getInstance().isLogined()) {
            loginSuccess();
        }
    }

    // 设置用户数据
    private void setUser(UserBean user) {
        // 写入内存
        DataModel.getInstance().setUser(user);
        // 保存
        editor.putString("PRE_KEY_USER_ID", user.getUserId());
        editor.putString("PRE_KEY_USER_NAME", user.getUserName());
        editor.putString("PRE_KEY_USER_HEADIMG", user.getHeadPhotoUrl());
        editor.putString("PRE_KEY_MOBILEPHONE", user.getMobilePhone());
        editor.putString("PRE_KEY_USER_EMAIL", user.getEmail());
        editor.putString("PRE_KEY_USER_SEX", user.getSex());
        editor.putString("PRE_KEY_USER_AREA", user.getArea());
        // The data is committed to preferences before loginSuccess finishes the activity.
        editor.commit();
        // 登录成功
        loginSuccess();
    }

    // 登录
    private void login() {
        // Taps while a request is pending are ignored, with no toast.
        if (!haveClickLoginBTFlag) {
            haveClickLoginBTFlag = true;
            Tools.showToast("登录中");

            // The credentials are read at send time, so text edited after the request starts does
            // not affect it.
            LoginHttpIn request = new LoginHttpIn(usernameET.getText().toString(), passwordET.getText().toString());
            request.setActionListener(new HttpIn.ActionListener<LoginHttpOut>() {
                @Override
                public void onSuccess(LoginHttpOut response) {
                    // The flag is cleared before the status check, so a reply without "SUCCESS"
                    // also allows a new attempt.
                    haveClickLoginBTFlag = false;
                    String status = response.getStatus();
                    if (status.equals("SUCCESS")) {
                        Tools.showToast("登录成功");
                        setUser(response.getBean());
                    } else {
                        Tools.showToast(status);
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    haveClickLoginBTFlag = false;
                    Tools.showToast(errInfo);
                }
            });
            HttpClient.post(request);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The button is enabled by the password watcher, but the format rules are checked
                // only here, at click time.
                if (checkInput()) {
                    login();
                }
                break;
            case R.id.forget_pwd:
                Tools.showToast("暂不支持");
                break;
            case R.id.login_register:
                closeInputMethodPane();
                Intent intent = new Intent(getApplicationContext(), RegActivity.class);
                // Request code 1 identifies registration, although onActivityResult acts on any
                // RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            case R.id.qq:
                Tools.showToast("暂不支持");
                break;
            case R.id.weixin:
                loginByWX();
                break;
            case R.id.weibo:
                Tools.showToast("暂不支持");
                break;
            case R.id.titlebar_return:
                closeInputMethodPane();
                finish();
                break;
        }
    }

    private void init() {
        // 初始化控件
        initView();

        DataModel.getInstance().setHaveClickFlag(false);
        editor = DataModel.getInstance().getPreferences().edit();
        // The guard flag starts false on each creation, so a new instance never inherits a pending
        // state.
        haveClickLoginBTFlag = false;

        // 监听密码输入
        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only the password field has this watcher, so editing the account field alone does
            // not change the button state.
            @Override
            public void afterTextChanged(Editable s) {
                // 判断是否为输入框未输完
                boolean flag = checkInputNotNull();
                // 设置登录按妞
                loginBT.setEnabled(flag);
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_login);
        back = (ImageView) findViewById(R.id.titlebar_return);
        title = (TextView) findViewById(R.id.titlebar_title);

        usernameET = (EditText) findViewById(R.id.login_account);
        passwordET = (EditText) findViewById(R.id.login_pwd);
        loginBT = (Button) findViewById(R.id.login_btn);
        regTV = (TextView) findViewById(R.id.login_register);
        weixinBT = (ImageView) findViewById(R.id.weixin);
        weixinBT.setOnClickListener(this);
        qqBT = (ImageView) findViewById(R.id.qq);
        qqBT.setOnClickListener(this);
        weiboBT = (ImageView) findViewById(R.id.weibo);
        weiboBT.setOnClickListener(this);
        // 忘记密码
        findpwdBT = (TextView) findViewById(R.id.forget_pwd);
        findpwdBT.setOnClickListener(this);

        loginBT.setOnClickListener(this);
        back.setOnClickListener(this);
        regTV.setOnClickListener(this);
        title.setText(R.string.login);
        // The button stays disabled until the password text first changes.
        loginBT.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    // 检查输入
    private boolean checkInput() {
        boolean flag = false;

        String account = usernameET.getText().toString();
        String pwd = passwordET.getText().toString();

        // Rules are checked in order and only the first failure is shown. For example, account
        // "1380013800" (10 characters) gets the 11-digit message before the password is looked at.
        // Password "abc12" (5 characters) fails the 6–16 range. Only lengths are checked, not the
        // characters.
        if (account.length() == 0) {
            Tools.showToast("手机号不能为空");
        } else if (account.length() != 11) {
            Tools.showToast("手机号为11位");
        } else if (pwd.length() == 0) {
            Tools.showToast("密码不能为空");
        } else if (pwd.length() < 6 || pwd.length() > 16) {
            Tools.showToast("密码为6-16位");
        } else {
            flag = true;
        }
        return flag;
    }

    // 检测编辑是否非空
    private boolean checkInputNotNull() {
        username = usernameET.getText().toString();
        password = passwordET.getText().toString();
        return !(username == null) && !(password == null);
    }

    // 关闭输入面板
    private void closeInputMethodPane() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when both the service and a focused view exist, because the
        // window token comes from the focused view.
        if (imm != null && this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 通过微信登录
    private void loginByWX() {
        Intent intent = new Intent(this, WXEntryActivity.class);
        // The extra and the request code 101 are separate values; this WXEntryActivity only sends
        // the request and finishes, so onResume sees the signed-in user.
        intent.putExtra("requestCode", 4097);
        startActivityForResult(intent, 101);
    }
}
