/*
 * Second step of the phone flow: takes a password twice, then acts on isBindFlag from the first
 * step. Without it, the number is registered with that password, a login follows, and the user is
 * saved to DataModel and preferences. With it, the number is bound to the current user with the
 * first step's code and the password, and the stored phone is updated. Each success path finishes
 * with RESULT_OK, which the first step passes on. haveClickLoginBTFlag blocks a second register or
 * bind request while one is pending.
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
import com.dg11185.lifeservice.net.support.user.BindByMobilePhoneHttpIn;
import com.dg11185.lifeservice.net.support.user.BindByMobilePhoneHttpOut;
import com.dg11185.lifeservice.net.support.user.LoginHttpIn;
import com.dg11185.lifeservice.net.support.user.LoginHttpOut;
import com.dg11185.lifeservice.net.support.user.RegByMobilePhoneHttpIn;
import com.dg11185.lifeservice.net.support.user.RegByMobilePhoneHttpOut;
import com.dg11185.lifeservice.util.Tools;

/**
 * 用户注册第二步，设置密码
 */
public class RegPasswordActivity extends Activity implements View.OnClickListener {

    private EditText passwordET, passwordConfirmET;
    private Button regBT;

    private TextView title;

    /**
     * A single editor, obtained in init, is shared by setUser and the bind callback; each commits
     * its own puts.
     */
    private SharedPreferences.Editor editor;

    // 防止重复点击按钮
    private boolean haveClickLoginBTFlag;

    private ImageView back;

    private String password, passwordConfirm;

    // 电话号码
    private String telephoneNum;

    /**
     * 登录成功
     */
    private void loginSuccess() {
        // Same contract as the first step: RESULT_OK with no data.
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a child is passed on without checking requestCode.
        if (resultCode == RESULT_OK) {
            loginSuccess();
        }
    }

    /**
     * 保存用户信息到preferences中
     * @param user 用户信息
     */
    private void setUser(UserBean user) {
        // Updates the in-memory user first, then writes each profile field under its preference
        // key. commit writes them to storage before this screen finishes.
        DataModel.getInstance().setUser(user);
        editor.putString("PRE_KEY_USER_ID", user.getUserId());
        editor.putString("PRE_KEY_USER_NAME", user.getUserName());
        editor.putString("PRE_KEY_USER_HEADIMG", user.getHeadPhotoUrl());
        editor.putString("PRE_KEY_MOBILEPHONE", user.getMobilePhone());
        editor.putString("PRE_KEY_USER_EMAIL", user.getEmail());
        editor.putString("PRE_KEY_USER_SEX", user.getSex());
        editor.putString("PRE_KEY_USER_AREA", user.getArea());
        editor.commit();
        loginSuccess();
    }

    /**
     * 登录请求
     *
     * @param username 用户名
     * @param password 密码
     */
    private void login(String username, String password) {
        // Reached only after registration returns SUCCESS, using the same number and confirmed
        // password; it has no duplicate-click guard.
        LoginHttpIn request = new LoginHttpIn(username, password);
        request.setActionListener(new HttpIn.ActionListener<LoginHttpOut>() {
            @Override
            public void onSuccess(LoginHttpOut result) {
                String status = result.getStatus();
                if (status.equals("SUCCESS")) {
                    Tools.showToast("登录成功");
                    setUser(result.getBean());
                } else {
                    Tools.showToast(status);
                }
            }

            @Override
            public void onFailure(String errInfo) {
                Tools.showToast(errInfo);
            }
        });
        HttpClient.post(request);
    }

    /**
     * 手机注册
     */
    private void reg() {
        if (!haveClickLoginBTFlag) {
            haveClickLoginBTFlag = true;
            // After checkInput passes, the confirmation equals the password, so either text can be
            // sent.
            passwordConfirm = passwordConfirmET.getText().toString();
            // Passes the number, the password and the string "1".
            RegByMobilePhoneHttpIn request = new RegByMobilePhoneHttpIn(telephoneNum, passwordConfirm, "1");
            request.setActionListener(new HttpIn.ActionListener<RegByMobilePhoneHttpOut>() {
                @Override
                public void onSuccess(RegByMobilePhoneHttpOut result) {
                    // Reset before the status is checked, so both SUCCESS and error replies free
                    // the button again.
                    haveClickLoginBTFlag = false;
                    String status = result.getStatus();
                    if (status.equals("SUCCESS")) {
                        Tools.showToast("注册成功，登录中");
                        login(telephoneNum, passwordConfirm);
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

    /**
     * 绑定手机
     */
    private void bindMobliePhone() {
        if (!haveClickLoginBTFlag) {
            haveClickLoginBTFlag = true;
            // The code comes from the first step's intent extra, unchanged; the password comes
            // from the confirmation field, with true as the last argument.
            BindByMobilePhoneHttpIn request = new BindByMobilePhoneHttpIn(telephoneNum, DataModel.getInstance().getUser().getUserId(), getIntent().getStringExtra("code"),
                    passwordConfirmET.getText().toString(), true);
            request.setActionListener(new HttpIn.ActionListener<BindByMobilePhoneHttpOut>() {
                @Override
                public void onSuccess(BindByMobilePhoneHttpOut result) {
                    if (result.status.equals("SUCCESS")) {
                        Tools.showToast("绑定成功");
                        // Keeps memory and preferences in step with the newly bound number.
                        DataModel.getInstance().getUser().setMobilePhone(telephoneNum);
                        editor.putString("PRE_KEY_MOBILEPHONE", telephoneNum);
                        editor.commit();
                        haveClickLoginBTFlag = false;
                        loginSuccess();
                    } else {
                        haveClickLoginBTFlag = false;
                        Tools.showToast(result.status);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_return:
                closeInputMethodPane();
                finish();
                break;
            case R.id.register_btn:
                closeInputMethodPane();
                if (checkInput()) {
                    // The flag chosen in the first step picks the request: bind for an existing
                    // user, register otherwise.
                    if (getIntent().getBooleanExtra("isBindFlag", false)) {
                        bindMobliePhone();
                    } else {
                        reg();
                    }
                }
                break;
        }
    }

    private void init() {
        initView();
        haveClickLoginBTFlag = false;
        editor = DataModel.getInstance().getPreferences().edit();
        // Null if the extra is absent.
        telephoneNum = getIntent().getStringExtra("telephone");
        // 监听编辑框内容
        passwordConfirmET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                regBT.setEnabled(checkInputNotNull());
            }
        });

    }

    private void initView() {
        setContentView(R.layout.activity_reg_password);
        back = (ImageView) findViewById(R.id.titlebar_return);
        title = (TextView) findViewById(R.id.titlebar_title);
        passwordET = (EditText) findViewById(R.id.login_account);
        passwordConfirmET = (EditText) findViewById(R.id.login_pwd);
        regBT = (Button) findViewById(R.id.register_btn);
        regBT.setOnClickListener(this);
        back.setOnClickListener(this);
        // The register button starts enabled here; the watcher in init updates it after the first
        // change to the confirmation field.
        title.setText(R.string.reg_pass_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 验证输入
     *
     * @return 输入是否有效
     */
    private boolean checkInput() {
        boolean result = false;
        String password = passwordET.getText().toString();
        String confirmPassword = passwordConfirmET.getText().toString();

        // Checks run in order and only the first failure is shown. Example: "abc12" has 5
        // characters and shows the 6-16 message; lengths 6 to 16 inclusive pass. The two passwords
        // are compared only after both are non-empty.
        if (password.length() == 0) {
            Tools.showToast("密码不能为空");
        } else {
            if (!(password.length() >= 6 && password.length() <= 16)) {
                Tools.showToast("密码为6-16位");
            } else {
                if (confirmPassword.length() == 0) {
                    Tools.showToast("确认密码不能为空");
                } else {
                    if (password.equals(confirmPassword)) {
                        result = true;
                    } else {
                        Tools.showToast("密码不一致");
                    }
                }
            }
        }
        return result;
    }

    // 检查无密码输入
    private boolean checkInputNotNull() {
        boolean result = false;
        // Also stores both texts in the password and passwordConfirm fields as a side effect.
        password = passwordET.getText().toString();
        passwordConfirm = passwordConfirmET.getText().toString();
        if (password.length() != 0 && passwordConfirm.length() != 0) {
            result = true;
            return result;
        }
        return result;
    }

    private void closeInputMethodPane() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
