/*
 * Registers a new member by email address or mobile number, with a radio group that switches
 * between the two modes. Changing mode clears every input and swaps the visible field group and
 * labels. The register button validates the inputs for the current mode and then posts a mail or
 * mobile registration request. Both requests share one response listener, which on success returns
 * the registered name in the result extra "keyLoginName" with RESULT_OK and then finishes.
 */
package com.dg11185.lifeservice.block.extra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.net.request.RegByMailRequest;
import com.dg11185.lifeservice.net.request.RegByMobileRequest;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.utils.StringUtils;
import com.dg11185.lifeservice.utils.ViewUtils;

public class RegisterActivity extends SubPageActivity implements View.OnClickListener {

    /**
     * The radio button ids double as mode constants, and changeView and onClick compare against
     * them.
     */
    private static final int REG_BY_MAIL = R.id.radio1;
    private static final int REG_BY_PHONE = R.id.radio2;

    private TextView txt1;
    private TextView txt2;
    private TextView txt3;

    private EditText box1;
    private EditText box2;
    private EditText box3;
    private EditText codeBox;

    private View view1;
    private View view2;

    private Button regBtn;
    private Button getCodeBtn;

    /**
     * This holds the current mode. It starts as mail to match the radio button that onCreate
     * checks.
     */
    private int mCheckedId = REG_BY_MAIL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setSubTitle("注册");

        box1 = (EditText) findViewById(R.id.input1);
        box2 = (EditText) findViewById(R.id.input2);
        box3 = (EditText) findViewById(R.id.input3);
        codeBox = (EditText) findViewById(R.id.input_code);

        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);

        view1 = findViewById(R.id.mail_only);
        view2 = findViewById(R.id.phone_only);

        regBtn = (Button) findViewById(R.id.btn_register);
        regBtn.setOnClickListener(this);

        getCodeBtn = (Button) findViewById(R.id.btn_get_code);
        getCodeBtn.setOnClickListener(this);

        RadioGroup mGroup = (RadioGroup) findViewById(R.id.radio_group);
        // The check runs before the listener is set, so no callback fires for it and changeView
        // does not run for the initial mode.
        mGroup.check(REG_BY_MAIL);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeView(checkedId);
                mCheckedId = checkedId;
            }
        });
    }

    /**
     * 更改注册方式
     *
     * @param radioId
     */
    private void changeView(int radioId) {
        // Every mode change clears all inputs, so values typed in one mode are never submitted in
        // the other. view1 is the mail-only group and view2 is the phone-only group.
        switch (radioId) {
            case REG_BY_MAIL:
                clearInputBox();
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                txt1.setText(R.string.mail);
                txt3.setText(R.string.confirm_passwd);
                break;
            case REG_BY_PHONE:
                clearInputBox();
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                txt1.setText(R.string.phone_num);
                // In phone mode the third box holds the password itself and is not a confirmation.
                txt3.setText(R.string.set_passwd);
                break;
            default:
                break;
        }
    }

    /**
     * 清空输入框
     */
    private void clearInputBox() {
        box1.setText("");
        box2.setText("");
        box3.setText("");
        codeBox.setText("");
    }

    private void regByMail(String mail, String passwd) {
        // The dialog shown here is dismissed by the shared listener on either success or failure.
        showLoading("请稍后...");
        RegByMailRequest req = new RegByMailRequest(mail, passwd);
        req.setActionListener(getActionListener(req, mail));
        NetClient.httpPost(req);
    }

    private void regByPhone(String phone, String passwd, String smsCode) {
        showLoading("请稍后...");
        RegByMobileRequest req = new RegByMobileRequest(phone, passwd, smsCode);
        req.setActionListener(getActionListener(req, phone));
        NetClient.httpPost(req);
    }

    /**
     * registName is handed back to the caller on success. The request's class decides which
     * already-registered message is shown.
     */
    private HttpRequest.ActionListener getActionListener(final HttpRequest req, final String registName) {
        return new HttpRequest.ActionListener<ResponseBase>() {

            @Override
            public void onSuccess(ResponseBase result) {
                dismissLoading();
                ResponseBase.logReturn(req, result);
                String status = result.status;
                if (status.equals("SUCCESS")) {
                    ViewUtils.showToast(mActivity, "注册成功");

                    Intent intent = new Intent();
                    intent.putExtra("keyLoginName", registName);
                    setResult(RESULT_OK, intent);

                    finish();

                } else if (status.equals("MEMBER_EXISTS")) {
                    // The message stays empty if the request is neither of the two known types.
                    String msg = "";
                    if (req instanceof RegByMailRequest) {
                        msg = "邮箱已被注册，请直接登录";
                    } else if (req instanceof RegByMobileRequest) {
                        msg = "手机号已被注册，请直接登录";
                    }
                    ViewUtils.showToast(mActivity, msg);

                } else if (status.equals("ILLEGAL_VC")) {
                    ViewUtils.showToast(mActivity, "验证码错误");

                } else {
                    ViewUtils.showToast(mActivity, status);
                }
            }

            @Override
            public void onFailure(int resultCode) {
                dismissLoading();
                ResponseBase.logNetErr(req, resultCode);
                // A network failure shows a generic error and does not show the result code.
                ViewUtils.showToast(mActivity, R.string.unknown_error);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // The role of each box depends on the mode. In mail mode box1 is the email, box2
                // the password and box3 its confirmation. In phone mode box1 is the number, box3
                // the password and codeBox the SMS code.
                String boxStr1 = box1.getText().toString();  //注册名
                String boxStr2 = box2.getText().toString();  //密码1
                String boxSrt3 = box3.getText().toString();  //密码2
                String codeStr = codeBox.getText().toString();

                if (mCheckedId == REG_BY_MAIL) {  //邮箱注册
                    if (!StringUtils.isEmailValid(boxStr1)) {
                        ViewUtils.showToast(mActivity, "请检查邮件地址是否合法");
                        return;
                    }

                    // checkPasswdStr returns "OK" or a message, and that message is shown to the
                    // user as is.
                    String checkResult = StringUtils.checkPasswdStr(boxStr2);
                    if (!checkResult.equals("OK")) {
                        ViewUtils.showToast(mActivity, checkResult);
                        return;
                    }

                    if (!boxStr2.equals(boxSrt3)) {
                        ViewUtils.showToast(mActivity, "两次输入的密码不一致");
                        return;
                    }

                    regByMail(boxStr1, boxStr2);

                } else if (mCheckedId == REG_BY_PHONE) {  //手机号注册
                    // Phone mode checks the number, then a non-empty code, then the password from
                    // box3, and there is no confirmation match.
                    if (!StringUtils.isMobileNumValid(boxStr1)) {
                        ViewUtils.showToast(mActivity, "请检查手机号码是否合法");
                        return;
                    }

                    if (StringUtils.isStrNull(codeStr)) {
                        ViewUtils.showToast(mActivity, "验证码不能为空");
                        return;
                    }

                    String checkResult = StringUtils.checkPasswdStr(boxSrt3);
                    if (!checkResult.equals("OK")) {
                        ViewUtils.showToast(mActivity, checkResult);
                        return;
                    }

                    regByPhone(boxStr1, boxSrt3, codeStr);
                }
                break;
        }
    }
}
