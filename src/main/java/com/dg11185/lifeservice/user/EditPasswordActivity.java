/*
 * Lets the user change the password by typing the old password, a new one and its confirmation,
 * with the submit button enabled only while all three are non-empty. A click first runs
 * checkInput, which shows a toast for the first broken rule, and only if it passes does
 * editPassword post the request. haveClickLoginBTFlag stops a second request until the first
 * answers. On SUCCESS the screen closes; otherwise the returned status or error text is shown.
 */
package com.dg11185.lifeservice.user;

import android.app.Activity;
import android.content.Context;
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
import com.dg11185.lifeservice.net.support.user.EditPasswordHttpIn;
import com.dg11185.lifeservice.net.support.user.EditPasswordHttpOut;
import com.dg11185.lifeservice.util.Tools;

/**
 * 修改密码页面
 */
public class EditPasswordActivity extends Activity implements View.OnClickListener {

    private EditText passwordOldET;
    private EditText passwordNewET;
    private EditText passwordConfirmET;
    private Button regBT;

    private ImageView back;
    private TextView title;

    private String passwordConfirm, passwordNew, passwordOld;

    /**
     * True while a change request is in flight; editPassword sends nothing while it is set, and
     * both listener callbacks reset it.
     */
    private boolean haveClickLoginBTFlag;

    private void init() {
        initView();
        haveClickLoginBTFlag = false;
        // Only the confirmation field is watched, so the button's enabled state is recomputed only
        // when that field changes; editing the other two fields alone does not update it.
        passwordConfirmET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                regBT.setEnabled(checkInputNotNull());
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_edit_password);
        back = (ImageView) findViewById(R.id.titlebar_return);
        title = (TextView) findViewById(R.id.titlebar_title);

        passwordOldET = (EditText) findViewById(R.id.password_old);
        // Despite the id, this field holds the new password. passwordConfirmET holds its
        // confirmation.
        passwordNewET = (EditText) findViewById(R.id.login_account);
        passwordConfirmET = (EditText) findViewById(R.id.login_pwd);
        regBT = (Button) findViewById(R.id.register_btn);

        regBT.setOnClickListener(this);
        back.setOnClickListener(this);
        title.setText(R.string.edit_password_titile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing exactly one toast. Both
     * old and new passwords must be 6 to 16 characters, and the new one must equal the
     * confirmation. For example, a 5-character old password fails at the second check even if the
     * new passwords differ.
     */
    private boolean checkInput() {
        boolean flag = false;
        String oldPassword =  passwordOldET.getText().toString();
        String newPassword  =  passwordNewET.getText().toString();
        String confirmPassword  =  passwordConfirmET.getText().toString();

        if (oldPassword.length() == 0) {
            Tools.showToast("原密码不能为空");
        } else if (oldPassword.length() < 6 || oldPassword.length() > 16) {
            Tools.showToast("原密码为6-16位");
        } else if (newPassword.length() == 0) {
            Tools.showToast("新密码不能为空");
        } else if (newPassword.length() < 6 || newPassword.length() > 16) {
            Tools.showToast("新密码为6-16位");
        } else if (confirmPassword.length() == 0) {
            Tools.showToast("确认新密码不能为空");
        } else if (!newPassword.equals(confirmPassword)) {
            Tools.showToast("新密码不一致");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                // The keyboard is hidden whether or not validation then passes.
                closeInputMethodPane();
                if (checkInput()) {
                    editPassword();
                }
                break;
            //关闭按钮
            case R.id.titlebar_return:
                closeInputMethodPane();
                finish();
                break;
            default:
                break;
        }
    }

    private void editPassword() {
        // A click while a request is pending is silently dropped.
        if (!haveClickLoginBTFlag) {
            haveClickLoginBTFlag = true;
            //修改密码
            EditPasswordHttpIn in = new EditPasswordHttpIn(
                    DataModel.getInstance().getUser().getUserId(), passwordOldET.getText().toString(), passwordConfirmET.getText().toString());
            in.setActionListener(new HttpIn.ActionListener<EditPasswordHttpOut>() {
                @Override
                public void onSuccess(EditPasswordHttpOut result) {
                    haveClickLoginBTFlag = false;
                    String status = result.getStatus();
                    if (status.equals("SUCCESS")) {
                        Tools.showToast("修改成功");
                        EditPasswordActivity.this.finish();
                    } else {
                        // Any status other than SUCCESS is shown to the user as it is, and the
                        // screen stays open for another try.
                        Tools.showToast(status);
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    haveClickLoginBTFlag = false;
                    Tools.showToast(errInfo);
                }
            });
            HttpClient.post(in);

        }
    }

    /**
     * 检查输入框是否已经全部输入
     */
    private boolean checkInputNotNull() {
        // Copies the three fields' text into the matching string fields. The result is true only
        // when none of them is empty; a field holding one space counts as filled, and the length
        // rules are left to checkInput.
        passwordOld = passwordOldET.getText().toString();
        passwordNew = passwordNewET.getText().toString();
        passwordConfirm = passwordConfirmET.getText().toString();


        return (passwordOld.length() != 0 && passwordNew.length() != 0 && passwordConfirm.length() != 0);

    }

    /**
     * Hides the soft keyboard of the focused view; it does nothing when there is no input manager
     * or no view has focus.
     */
    private void closeInputMethodPane() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && this.getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
