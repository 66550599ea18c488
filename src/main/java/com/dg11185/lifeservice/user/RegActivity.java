/*
 * Collects a phone number and an SMS code in one of three modes chosen from the launching intent:
 * registering, binding a phone to the current user, or changing that user's phone. The code button
 * starts a 30-second countdown and sends the code request for the mode. A background thread posts
 * one message per second to the handler, which drives the countdown on the handler's thread. A
 * successful code reply fills the code field. The submit button validates the input, then either
 * checks the code and opens the password step, opens the password step for binding, or changes the
 * phone directly, and success ends this screen with RESULT_OK.
 */
package com.dg11185.lifeservice.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dg11185.lifeservice.net.support.user.BindByMobilePhoneHttpIn;
import com.dg11185.lifeservice.net.support.user.BindByMobilePhoneHttpOut;
import com.dg11185.lifeservice.net.support.user.BindSendCodeHttpIn;
import com.dg11185.lifeservice.net.support.user.BindSendCodeHttpOut;
import com.dg11185.lifeservice.net.support.user.RegCheckRegisterMsgCodeHttpIn;
import com.dg11185.lifeservice.net.support.user.RegCheckRegisterMsgCodeHttpOut;
import com.dg11185.lifeservice.net.support.user.RegSendCodeHttpIn;
import com.dg11185.lifeservice.net.support.user.RegSendCodeHttpOut;
import com.dg11185.lifeservice.util.Tools;

/**
 * 用户注册第一步，手机绑定
 */

public class RegActivity extends Activity implements View.OnClickListener {

    private EditText telephoneET, codeET;
    private Button regBT;
    private Button codeBT;

    private TextView title, regPotocolTV;

    // 定时器线程，界面销毁时置空，线程随之结束
    private volatile Thread timerThread;

    // 是否设置验证码控件的状态
    private Boolean haveSetCodeStateFlag, haveSendCodeFlag;

    // 防止重复点击按钮
    private boolean haveClickBTFlag;

    private ImageView back;

    private String telephone, code;

    // 当前模式：注册、绑定或更改
    private String whichMode;

    // 时间
    private static int CODETIME = 30;
    private int timeNumber;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * setSendCodeState runs there and not on the timer thread.
     */
    Handler handler = new Handler() {@Override
    public void handleMessage(Message msg) {
        // The timer thread keeps ticking after a countdown ends, so ticks that arrive while no
        // countdown is active are dropped here.
        if (haveSetCodeStateFlag) {
            if (msg.what == 1) {
                setSendCodeState();
            }
        }
    }
    };

    /**
     * 登录成功
     */
    private void loginSuccess() {
        // Passes no data back; the caller only sees RESULT_OK.
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child that returns RESULT_OK finishes this screen as
        // well, passing success up the chain.
        if (resultCode == RESULT_OK) {
            loginSuccess();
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
                    gotoWhich();
                }
                break;
            case R.id.code_button:// 获取验证码按钮
                setSendCodeState();
                break;
            case R.id.reg_potocol: {// 用户协议
                gotoProtocolActivity();
                break;
            }
        }
    }

    /**
     * 注册和修改执行不同的方法
     */
    private void gotoWhich() {
        // whichMode is set in init before any click can arrive, so it is never null here.
        if (whichMode.equals("USER_REG")) {// 注册
            checkRegisterMsgCode();
        } else if (whichMode.equals("USER_BIND")) {// 绑定
            // Bind mode does not check the code on the server at this point; the code travels to
            // the password step and is sent with the bind request.
            gotoRegPasswordActivity(true);
        } else if (whichMode.equals("USER_CHANGE")) {// 更改
            changeMobliePhone();
        }
    }

    /**
     * 更改手机号
     */
    private void changeMobliePhone() {
        // The listener resets the flag on every path, so a new tap is possible once a reply or
        // error arrives.
        if (!haveClickBTFlag) {
            haveClickBTFlag = true;
            // Sends the number, the current user id and the typed code, with an empty string and
            // false as the last two arguments.
            BindByMobilePhoneHttpIn request = new BindByMobilePhoneHttpIn(telephoneET.getText().toString(), DataModel.getInstance().getUser().getUserId(), codeET
                    .getText().toString(), "", false);
            request.setActionListener(new HttpIn.ActionListener<BindByMobilePhoneHttpOut>() {
                @Override
                public void onSuccess(BindByMobilePhoneHttpOut result) {
                    if (result.status.equals("SUCCESS")) {
                        Tools.showToast("修改成功");
                        // Keeps the in-memory user and the stored preference in step with the new
                        // number before closing with RESULT_OK.
                        DataModel.getInstance().getUser().setMobilePhone(telephoneET.getText().toString());
                        DataModel.getInstance().getPreferences().edit().putString("PRE_KEY_MOBILEPHONE", telephoneET.getText().toString()).commit();
                        haveClickBTFlag = false;
                        loginSuccess();
                    } else {
                        haveClickBTFlag = false;
                        Tools.showToast(result.status);
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    haveClickBTFlag = false;
                    Tools.showToast(errInfo);
                }
            });
            HttpClient.post(request);
        }
    }

    /**
     * 绑定获取验证码
     */
    private void bindSendCode() {
        // Used for both bind and change modes; a SUCCESS reply puts the returned code into the
        // code field.
        final BindSendCodeHttpIn request = new BindSendCodeHttpIn(telephoneET.getText().toString());
        request.setActionListener(new HttpIn.ActionListener<BindSendCodeHttpOut>() {
            @Override
            public void onSuccess(BindSendCodeHttpOut result) {
                String status = result.getStatus();
                if (status.equals("SUCCESS")) {
                    setCode(result.getMsgCode());
                    // Marks that a code belongs to the current number; editing the number
                    // afterwards clears the code field.
                    haveSendCodeFlag = true;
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
     * 校验注册验证码
     */
    private void checkRegisterMsgCode() {
        // Used only in registration mode.
        if (!haveClickBTFlag) {
            haveClickBTFlag = true;
            RegCheckRegisterMsgCodeHttpIn request = new RegCheckRegisterMsgCodeHttpIn(telephoneET.getText().toString(), codeET.getText().toString());
            request.setActionListener(new HttpIn.ActionListener<RegCheckRegisterMsgCodeHttpOut>() {
                @Override
                public void onSuccess(RegCheckRegisterMsgCodeHttpOut result) {
                    Tools.showToast("验证成功");
                    haveClickBTFlag = false;
                    gotoRegPasswordActivity(false);
                }

                @Override
                public void onFailure(String errInfo) {
                    haveClickBTFlag = false;
                    Tools.showToast(errInfo);
                }
            });
            HttpClient.post(request);
        }
    }

    private void gotoProtocolActivity() {
        Intent intent = new Intent(RegActivity.this, ProtocolActivity.class);
        startActivity(intent);
    }

    /**
     * 进入下一步
     */
    private void gotoRegPasswordActivity(boolean isBindFlag) {
        // Hands over the number and code as the typed text at the moment of the call.
        Intent intent = new Intent(RegActivity.this, RegPasswordActivity.class);
        intent.putExtra("telephone", telephoneET.getText().toString());
        intent.putExtra("code", codeET.getText().toString());
        intent.putExtra("isBindFlag", isBindFlag);
        // Request code 1; the result returns through onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * 验证码控件的状态更新
     */
    private void setSendCodeState() {
        // Called once from the code button to start a countdown, then once per handler tick while
        // it runs.
        if (haveSetCodeStateFlag) {
            // Trace: a start sets 30, and ticks show 29 down to 1. The tick that finds 1 ends the
            // countdown and offers a resend, about 30 seconds after the start.
            if (timeNumber > 1) {
                --timeNumber;
                codeBT.setText(timeNumber + "秒后");
            } else {
                haveSetCodeStateFlag = false;
                codeBT.setTextColor(getResources().getColor(R.color.primary));
                codeBT.setEnabled(true);
                codeBT.setText("重新发送");
            }
        } else {
            timeNumber = CODETIME;
            haveSetCodeStateFlag = true;
            codeBT.setEnabled(false);
            codeBT.setTextColor(getResources().getColor(R.color.user_icon_default_gray));
            codeBT.setText(timeNumber + "秒后");
            // Only one timer thread is ever started; later countdowns reuse it, because it runs
            // until onDestroy.
            if (timerThread == null) {
                timerThread = new Thread(new ThreadShow());
                timerThread.start();
            }
            // The code request goes out after the countdown has started, so the button stays
            // locked even if the request then fails.
            if (whichMode.equals("USER_REG")) {// 注册
                reg();

            } else if (whichMode.equals("USER_BIND")) {// 绑定
                bindSendCode();
            } else if (whichMode.equals("USER_CHANGE")) {// 更改
                bindSendCode();
            }
        }
    }

    /**
     * 获取验证码
     */
    private void reg() {
        // Registration counterpart of bindSendCode, with the same handling of SUCCESS and errors.
        RegSendCodeHttpIn request = new RegSendCodeHttpIn(telephoneET.getText().toString());
        request.setActionListener(new HttpIn.ActionListener<RegSendCodeHttpOut>() {
            @Override
            public void onSuccess(RegSendCodeHttpOut result) {
                String status = result.getStatus();
                if (status.equals("SUCCESS")) {
                    setCode(result.getMsgCode());
                    haveSendCodeFlag = true;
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

    class ThreadShow implements Runnable {

        @Override
        public void run() {
            // Exits once timerThread no longer points to this thread, after at most one more sleep
            // and message.
            while (timerThread == Thread.currentThread()) {
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    // Any exception during the sleep, such as an interrupt, is printed and the
                    // loop goes on.
                    Thread.sleep(1 * 1000);// 线程暂停1秒，单位毫秒
                    handler.sendMessage(msg);// 发送消息
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setCode(String code) {
        // Setting the text fires the code field watcher, so the submit button is re-evaluated.
        codeET.setText(code);
    }

    private void init() {
        initView();
        // Both flags are Boolean objects and are unboxed in conditions, so they must be given
        // values before any tick or text change.
        haveSetCodeStateFlag = false;
        haveSendCodeFlag = false;
        haveClickBTFlag = false;
        telephoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence editable, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence editable, int i, int i1, int i2) {
                // Once a code was received, any edit to the number clears the code and disables
                // submit. This stops a code from being submitted with a different number.
                if (haveSendCodeFlag) {
                    haveSendCodeFlag = false;
                    codeET.setText(null);
                    regBT.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        codeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 检查无密码输入
                regBT.setEnabled(checkInputNotNull());
            }
        });

        if (getIntent().getBooleanExtra("EditPhoneFlag", false)) {
            String phoneString = DataModel.getInstance().getUser().getMobilePhone();
            // A missing number, an empty one or the literal text "null" counts as no phone bound
            // yet, which selects bind mode; otherwise change mode.
            if (phoneString == null || phoneString.length() == 0 || phoneString.equals("null")) {
                title.setText(R.string.edit_bind_phone_title);
                regBT.setText(R.string.edit_next_button);
                whichMode = "USER_BIND";
            } else {
                title.setText(R.string.edit_change_phone_title);
                regBT.setText(R.string.edit_change_phone_button);
                whichMode = "USER_CHANGE";
            }
        } else {
            // Without EditPhoneFlag the screen registers; the title stays as set in initView.
            whichMode = "USER_REG";
        }
    }

    private void initView() {
        setContentView(R.layout.activity_reg_phone);
        back = (ImageView) findViewById(R.id.titlebar_return);
        title = (TextView) findViewById(R.id.titlebar_title);
        telephoneET = (EditText) findViewById(R.id.login_account);
        codeET = (EditText) findViewById(R.id.login_pwd);
        regBT = (Button) findViewById(R.id.register_btn);
        codeBT = (Button) findViewById(R.id.code_button);
        regPotocolTV = (TextView) findViewById(R.id.reg_potocol);
        codeBT.setOnClickListener(this);
        regBT.setOnClickListener(this);
        back.setOnClickListener(this);
        regPotocolTV.setOnClickListener(this);
        title.setText(R.string.register);
        // 禁用注册按钮
        regBT.setEnabled(false);
        // 设置下划线
        regPotocolTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer loop; a tick already in flight may still post one message.
        timerThread = null;
    }

    /**
     * 验证输入
     *
     * @return 输入是否有效
     */
    private boolean checkInput() {
        boolean result = false;
        String phone = telephoneET.getText().toString();
        String smsCode = codeET.getText().toString();
        // Checks run in order and only the first failure is shown. Example: a 10-digit number
        // shows the 11-digit message and the code is not looked at.
        if (phone.length() == 0) {
            Tools.showToast("手机号不能为空");
        } else {
            if (phone.length() != 11) {
                Tools.showToast("手机号为11位");
            } else {
                if (smsCode.length() == 0) {
                    Tools.showToast("验证码不能为空");
                } else {
                    if (smsCode.length() != 6) {
                        Tools.showToast("验证码为6位");
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 检查无密码输入
     *
     * @return 是否有输入
     */
    private boolean checkInputNotNull() {
        boolean result = false;
        // Also stores both texts in the telephone and code fields as a side effect.
        telephone = telephoneET.getText().toString();
        code = codeET.getText().toString();
        if (telephone.length() != 0 && code.length() != 0) {
            result = true;
            return result;
        }
        return result;
    }

    /**
     * 收起键盘
     */
    private void closeInputMethodPane() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
