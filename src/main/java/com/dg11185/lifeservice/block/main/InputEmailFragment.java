/*
 * Collects a mail address, its password and an agreement checkbox, then hands them to the hosting
 * AddEmailActivity. When import is clicked, checkInput first stores the typed pair through
 * setInputInfo. It then validates the email format, the password rule and the agreement, in that
 * order. Only when all three pass does it hide the soft keyboard and call showSecondaryMenu to
 * move on. The back button finishes the whole activity.
 */
package com.dg11185.lifeservice.block.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsFragment;
import com.dg11185.lifeservice.utils.StringUtils;
import com.dg11185.lifeservice.utils.ViewUtils;

/**
 *
 * 输入邮箱信息界面
 *
 */
public class InputEmailFragment extends StatisticsFragment implements View.OnClickListener {
    /**
     * The host must be an AddEmailActivity, or the cast in onCreateView throws.
     */
    private AddEmailActivity mActivity;
    private EditText emailBox;
    private EditText pwdBox;
    private CheckBox checkAgree;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (AddEmailActivity) super.mActivity;
        // Inflated with the base class's mInflater and a null parent, not the supplied container.
        View view = mInflater.inflate(R.layout.fragment_input_email, null);
        checkAgree = (CheckBox) view.findViewById(R.id.check_agree);
        emailBox = (EditText) view.findViewById(R.id.email_box);
        pwdBox = (EditText) view.findViewById(R.id.passwd_box);

        view.findViewById(R.id.btn_import).setOnClickListener(this);
        view.findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.main_blue));
        ImageButton back = (ImageButton) view.findViewById(R.id.top_bar_left);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.ic_back);
        back.setBackgroundResource(R.drawable.sel_transparent_transblack);
        TextView title = (TextView) view.findViewById(R.id.top_bar_title);
        title.setText("添加信用卡账单");
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                // Back closes the whole host activity, not just this fragment.
                mActivity.finish();
                break;
            case R.id.btn_import:
                if (checkInput()) {
                    // The keyboard is hidden only after validation passes, so it stays up while
                    // the user fixes input.
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//软键盘自行收起
                    mActivity.showSecondaryMenu();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast for the first failing check only and returns true only when every check
     * passes.
     */
    private boolean checkInput() {
        boolean flag = false;
        String mEmail = emailBox.getText().toString();
        String mPasswd = pwdBox.getText().toString();
        // Stored before validation, so the activity always holds the latest typed values, even
        // invalid ones.
        mActivity.setInputInfo(new String[]{mEmail, mPasswd});
        boolean isAgree = checkAgree.isChecked();

        if (!StringUtils.isEmailValid(mEmail)) {
            ViewUtils.showToast(mActivity, "请输入合法的邮箱账号");
        } else {
            String result = StringUtils.checkPasswdStr(mPasswd);
            // checkPasswdStr returns "OK" on success; any other return is itself the message shown
            // to the user.
            if (!result.equals("OK")) {
                ViewUtils.showToast(mActivity, result);
            } else {
                if (!isAgree) {
                    ViewUtils.showToast(mActivity, "请阅读授权协议，并进行授权！");
                } else {
                    flag = true;
                }
            }
        }
        return flag;
    }
}
