/*
 * Collects an email address and password, checks them locally, then posts a request that binds
 * that mailbox to the current user. A bind that answers "SUCCESS" triggers a mailbox-parse request
 * and then either opens BankListActivity or returns to the caller, depending on the "flag" extra
 * read at creation. The isAdd field is shared between the tap handler and the request callbacks so
 * that only one bind is posted at a time. Other controls open the protocol screen or close the
 * activity.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.data.HomeData;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.support.creditcard.AddEmailHttpIn;
import com.dg11185.lifeservice.net.support.creditcard.AddEmailHttpOut;
import com.dg11185.lifeservice.net.support.creditcard.ParseEmailHttpIn;
import com.dg11185.lifeservice.net.support.creditcard.ParseEmailHttpOut;
import com.dg11185.lifeservice.user.ProtocolActivity;
import com.dg11185.lifeservice.util.StringUtils;
import com.dg11185.lifeservice.util.Tools;

public class AddEmailActivity extends Activity implements View.OnClickListener{

    /**
     * Set when a bind is posted; cleared on network failure or a non-"SUCCESS" status. It is left
     * set on success because the activity finishes then.
     */
    private boolean isAdd = false;
    /**
     * Chooses the exit path after a successful bind: true returns a result to the caller, false
     * starts BankListActivity.
     */
    private boolean isFromBankList;
    private EditText emailBox;
    private EditText pwdBox;
    /**
     * Holds the last email and password pair captured by checkInput, with the email at index 0 and
     * the password at index 1. It is stored even when validation then fails.
     */
    private String[] mInputInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_input_email);

        // A missing extra counts as false, so the activity opens the bank list itself.
        isFromBankList = getIntent().getBooleanExtra("flag",false);

        emailBox = ((EditText) findViewById(R.id.email_box));
        pwdBox = ((EditText) findViewById(R.id.passwd_box));
        findViewById(R.id.btn_import).setOnClickListener(this);
        TextView vProtocol = ((TextView) findViewById(R.id.txt_protocol));
        // Paint.setFlags replaces all existing paint flags, which is why anti-aliasing is switched
        // back on right after underlining.
        vProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vProtocol.getPaint().setAntiAlias(true);
        vProtocol.setOnClickListener(this);

        findViewById(R.id.top_bar).setBackgroundColor(this.getResources().getColor(R.color.primary_light));
        ImageButton back = (ImageButton) findViewById(R.id.top_bar_left);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.back);
        ((TextView)findViewById(R.id.top_bar_title)).setText("添加信用卡账单");
    }

    public void setInputInfo(String[] str) {
        mInputInfo = str;
    }

    public String[] getInputInfo() {
        return mInputInfo;
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_import:
                // The keyboard is hidden only when validation passes. Invalid input keeps the
                // keyboard up and shows a toast from checkInput.
                if(checkInput()) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    addEmailToAcct(emailBox.getText().toString(), pwdBox.getText().toString());
                }
                break;
            case R.id.txt_protocol:
                Intent intent = new Intent(getApplicationContext(), ProtocolActivity.class);
                intent.putExtra("flag",true);
                startActivity(intent);
                break;
            case R.id.top_bar_left:
                finish();
        }
    }

    // 绑定邮箱请求
    private void addEmailToAcct(final String email, String emailPwd) {
        // isAdd stays set while a bind request is in flight, so repeated taps only show a toast.
        if (isAdd) {
            Tools.showToast("正在绑定邮箱数据，请稍候");
        } else {
            isAdd = true;

            // Uses the user held by the DataModel singleton, so a logged-in user must exist before
            // the import button is used.
            AddEmailHttpIn httpIn = new AddEmailHttpIn(DataModel.getInstance().getUser().getUserId(), email, emailPwd);
            httpIn.setActionListener(new HttpIn.ActionListener<AddEmailHttpOut>() {
                @Override
                public void onFailure(String msg) {
                    showError(msg);
                    isAdd = false;
                }

                @Override
                public void onSuccess(AddEmailHttpOut response) {
                    // Any other status is shown as a failure, and the user may try again.
                    if(response.status.equals("SUCCESS")) {
                        HomeData.getEmailList();
                        // The bound address, not the box, which may have been edited meanwhile.
                        parseEmail(email);

                        Intent intent = new Intent();
                        // Both paths pass the email under "email" and finish this screen, so back
                        // navigation never returns here after a bind.
                        if(!isFromBankList) {
                            intent.setClass(AddEmailActivity.this, BankListActivity.class);
                            intent.putExtra("email", email);
                            startActivity(intent);
                            finish();
                        }else {
                            intent.putExtra("email",email);
                            // The caller must match on result code 3 to pick up the bound email.
                            setResult(3,intent);
                            finish();
                        }
                    }else {
                        showError("邮箱绑定失败，请重试");
                        isAdd = false;
                    }
                }
            });
            HttpClient.post(httpIn);
        }
    }

    /**
     * A modal alert whose only button dismisses it. It is shared by network failures and rejected
     * binds.
     */
    private void showError(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(AddEmailActivity.this).setTitle("邮箱绑定异常")
                .setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    public void parseEmail(String email){
        // This is a one-way request: success is ignored and failure is only logged. Navigation in
        // the bind callback goes ahead without waiting for it.
        ParseEmailHttpIn httpIn = new ParseEmailHttpIn(DataModel.getInstance().getUser().getUserId(),email);
        httpIn.setActionListener(new HttpIn.ActionListener<ParseEmailHttpOut>() {
            @Override
            public void onSuccess(ParseEmailHttpOut response) {

            }

            @Override
            public void onFailure(String msg) {
                Tools.showLog("解析邮箱数据失败");
            }
        });
        HttpClient.post(httpIn);
    }

    // 检查输入内容的合法性
    private boolean checkInput() {
        // The email is checked first, and the password only when the email is valid, so at most
        // one toast appears per tap.
        boolean isVailid = false;

        String mEmail = emailBox.getText().toString();
        String mPasswd = pwdBox.getText().toString();

        setInputInfo(new String[] {mEmail, mPasswd});

        if(!StringUtils.isEmailValid(mEmail)) {
            Tools.showToast("请输入合法的邮箱账号");
        }else {
            String result = StringUtils.checkPasswdStr(mPasswd);
            // checkPasswdStr returns "OK" for an acceptable password; any other string is the
            // message shown to the user unchanged.
            if(!result.equals("OK")) {
                Tools.showToast(result);
            }else {
                isVailid = true;
            }
        }
        return isVailid;
    }
}
