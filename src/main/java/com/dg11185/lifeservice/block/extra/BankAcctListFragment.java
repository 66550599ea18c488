/*
 * Lists the user's bill mail accounts held in DataCache.mailListRes and lets the user delete an
 * account or re-enter its password. initView turns the cached response into row maps in mData, and
 * the list adapter and every network callback read and change that same list by row position. A
 * long press confirms a delete through RemoveEmailRequest. A row whose status is "-1" shows a
 * recheck area whose dialog sends UpdateEmailPwdRequest. A successful delete clears the cached
 * response and sets the flag that isChanged reports.
 */
package com.dg11185.lifeservice.block.extra;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsFragment;
import com.dg11185.lifeservice.net.request.GetMyMailRequest;
import com.dg11185.lifeservice.net.request.RemoveEmailRequest;
import com.dg11185.lifeservice.net.response.GetMyMailListResponse;
import com.dg11185.lifeservice.net.response.RemoveEmailResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net925.request.UpdateEmailPwdRequest;
import com.dg11185.lifeservice.utils.Screen;
import com.dg11185.lifeservice.utils.StringUtils;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankAcctListFragment extends StatisticsFragment {
    /**
     * Row map keys: KEY_EMAIL holds the display text bound to R.id.email, and KEY_EMAIL_STATUS
     * holds the account's status string, which getView compares with "-1".
     */
    private final static String KEY_EMAIL = "email";
    private final static String KEY_EMAIL_STATUS = "status";
    // 记录是否有改动
    private boolean mChangedFlag;

    private ListView mListView;
    /**
     * Row maps built by convert, indexed by list position. They stay null when the cache is empty,
     * because only the non-empty branch of initView assigns them.
     */
    private List<Map<String, Object>> mData;

    public BankAcctListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_acct_list, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.list_v);
        // With no cached response or an empty one, only the hint is shown and no adapter or
        // listener is set. Nothing on this screen fetches the list again.
        if (DataCache.mailListRes == null || DataCache.mailListRes.mailList.size() == 0) {
            mListView.setVisibility(View.GONE);
            view.findViewById(R.id.no_bank_acct_hint).setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.no_bank_acct_hint).setVisibility(View.GONE);

            mData = convert(DataCache.mailListRes);
            mListView.setAdapter(new MySimpleAdapter(mActivity, mData, R.layout.view_bank_acct_list_item,
                    new String[]{KEY_EMAIL}, new int[]{R.id.email}));

            // Returning true consumes the long press, so no normal item click follows it.
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    showConfirmDialog(position);
                    return true;
                }
            });
        }
    }

    private List<Map<String, Object>> convert(GetMyMailListResponse res) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        if (res != null) {
            List<GetMyMailListResponse.EmailAccount> mailList = res.mailList;
            for (int i = 0; i < mailList.size(); i++) {
                GetMyMailListResponse.EmailAccount email = mailList.get(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(KEY_EMAIL, "账单邮箱：" + email.email);
                map.put("accountId", email.accountId);
                map.put(KEY_EMAIL_STATUS, email.status);
                data.add(map);
            }
        }
        return data;
    }

    /**
     * Adds a status-driven recheck area to the plain text binding that SimpleAdapter does for
     * KEY_EMAIL.
     */
    private class MySimpleAdapter extends SimpleAdapter {

        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows may be recycled, so the recheck area is shown or hidden for every row drawn.
            View view = super.getView(position, convertView, parent);
            view.setTag(position);
            // Reads the row from mData by position, so mData must be the same list the adapter was
            // built with.
            final String email = (String) mData.get(position).get(KEY_EMAIL);

            // Status must be a non-null String here; only the exact value "-1" shows the recheck
            // button.
            if (((String) mData.get(position).get(KEY_EMAIL_STATUS)).equals("-1")) {
                view.findViewById(R.id.recheck_area).setVisibility(View.VISIBLE);
                view.findViewById(R.id.recheck).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the bare address, with the display prefix removed, to the
                        // password dialog.
                        showModifyDialog(position, email.replace("账单邮箱：", ""));
                    }
                });
            } else {
                view.findViewById(R.id.recheck_area).setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * The position is captured when the dialog opens and used later by removeEmail. The member id
     * comes from DataCache.loginRes, which must be non-null when the user confirms.
     */
    private void showConfirmDialog(final int position) {
        new MyAlertDialog(mActivity).setTitle("删除账单邮箱")
                .setMessage("确定删除？")
                .setClickListener(new MyAlertDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        removeEmail(position, DataCache.loginRes.memberId,
                                ((String)mData.get(position).get(KEY_EMAIL)).replace("账单邮箱：", ""));
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }).show();
    }

    /**
     * The address box is filled and locked, so only the password and the agreement box can change.
     * The dialog object is handed to modifyEmailPwd so that a successful check can close it; a
     * failed check leaves it open for another try.
     */
    private void showModifyDialog(final int position, final String email) {
        final Dialog dialog = new Dialog(mActivity, R.style.wl_CustomDialog);

        View v = mInflater.inflate(R.layout.view_input_email, null);
        final EditText emailBox = (EditText) v.findViewById(R.id.email_box);
        emailBox.setText(email);
        emailBox.setEnabled(false);
        emailBox.setFocusable(false);
        final EditText passwdBox = (EditText) v.findViewById(R.id.passwd_box);
        final CheckBox checkAgree = (CheckBox) v.findViewById(R.id.check_agree);
        Button positiveBtn = (Button) v.findViewById(R.id.btn_positive);
        Button negativeBtn = (Button) v.findViewById(R.id.btn_negative);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_positive:
                        // The empty-password check runs before the agreement check, so an empty
                        // password with an unticked box shows only the password message.
                        if (!StringUtils.isStrNull(passwdBox.getText().toString())) {
                            if (checkAgree.isChecked()) {
                                // 重新输入密码，验证
                                modifyEmailPwd(dialog, position, DataCache.loginRes.memberId, email,
                                        passwdBox.getText().toString());
                            } else {
                                ViewUtils.showToast(mActivity, "请阅读授权协议，并进行授权！");
                            }
                        } else {
                            ViewUtils.showToast(mActivity, "密码不能为空");
                        }
                        break;
                    case R.id.btn_negative:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        positiveBtn.setOnClickListener(listener);
        negativeBtn.setOnClickListener(listener);

        dialog.setContentView(v);
        // Sets the dialog width to 75% of the screen width, for example 1080 px becomes 810, once
        // the content view is installed, since installing it lays the window out again.
        dialog.getWindow().getAttributes().width = (int) (Screen.getInstance(mActivity).getScreenWidth() * 0.75);
        dialog.show();
    }

    /**
     * Checks run in order: address format, then the password through checkPasswdStr, which returns
     * "OK" or a message that is shown as is, then the agreement box. The first failure shows its
     * toast and returns false.
     */
    private boolean checkInput(EditText emailBox, EditText pwdBox, CheckBox checkAgree) {
        String mEmail = emailBox.getText().toString();
        String mPasswd = pwdBox.getText().toString();
        boolean checked = checkAgree.isChecked();

        // 检测输入是否正确
        if (!StringUtils.isEmailValid(mEmail)) {
            ViewUtils.showToast(mActivity, "请输入合法的邮箱账号");
            return false;
        }

        String result = StringUtils.checkPasswdStr(mPasswd);
        if (!result.equals("OK")) {
            ViewUtils.showToast(mActivity, result);
            return false;
        }

        if (!checked) {
            ViewUtils.showToast(mActivity, "请阅读授权协议，并进行授权！");
            return false;
        }
        return true;
    }

    /**
     * True once a delete has succeeded in this fragment instance; it is never reset to false.
     */
    public boolean isChanged() {
        return mChangedFlag;
    }

    /**
     * A null address sends nothing. The loading indicator is dismissed in each callback branch,
     * whether the result is success, server refusal or network failure.
     */
    private void removeEmail(final int position, String memberId, String email) {
        if (email != null) {
            showLoading("正在删除...");
            final RemoveEmailRequest req = new RemoveEmailRequest(memberId, email);
            req.setActionListener(new HttpRequest.ActionListener<RemoveEmailResponse>() {
                @Override
                public void onSuccess(RemoveEmailResponse result) {
                    ResponseBase.logReturn(req, result);
                    String status = result.status;
                    dismissLoading();
                    if (status.equals("SUCCESS")) {
                        // 删除成功，清空缓存并标记已改动
                        DataCache.mailListRes = null;
                        mChangedFlag = true;

                        // Uses the position captured when the dialog opened. Removing a row shifts
                        // every later row down by one.
                        mData.remove(position);
                        SimpleAdapter adapter = (SimpleAdapter) mListView.getAdapter();
                        adapter.notifyDataSetChanged();
                    } else {
                        ViewUtils.showToast(mActivity, "删除失败，请稍后再试");
                    }
                }

                @Override
                public void onFailure(int resultCode) {
                    ResponseBase.logNetErr(req, resultCode);
                    if (resultCode == -404) {
                        ViewUtils.showToast(mActivity, "网络不可用");
                    } else {
                        // Any network failure other than -404 shows the unknown-error text
                        // followed by the numeric code.
                        ViewUtils.showToast(mActivity, getString(R.string.unknown_error) + resultCode);
                    }
                    dismissLoading();
                }
            });
            NetClient.httpPost(req);
        }
    }

    /**
     * The dialog and position come from showModifyDialog.
     */
    private void modifyEmailPwd(final Dialog dialog, final int position, String memberId, String email, String newPwd) {
        showLoading("正在重新验证...");

        final UpdateEmailPwdRequest req = new UpdateEmailPwdRequest(memberId, email, newPwd);
        req.setActionListener(new HttpRequest.ActionListener<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase result) {
                ResponseBase.logReturn(req, result);
                dismissLoading();

                String status = result.status;
                if (status.equals("SUCCESS")) {
                    // 验证成功
                    dialog.dismiss();
                    ViewUtils.showToast(mActivity, "验证成功");

                    // Marks the row verified only in the local list and not in DataCache. The row
                    // then redraws without the recheck area.
                    mData.get(position).put(KEY_EMAIL_STATUS, "1");
                    SimpleAdapter adapter = (SimpleAdapter) mListView.getAdapter();
                    adapter.notifyDataSetChanged();
                } else if (status.equals("ACCOUNT_FAIL")) {
                    // 验证失败
                    ViewUtils.showToast(mActivity, "邮箱密码不正确");
                } else {
                    // Any status other than SUCCESS or ACCOUNT_FAIL is shown to the user as the
                    // raw status string.
                    ViewUtils.showToast(mActivity, status);
                }
            }

            @Override
            public void onFailure(int resultCode) {
                ResponseBase.logNetErr(req, resultCode);
                if (resultCode == -404) {
                    ViewUtils.showToast(mActivity, "网络不可用");
                } else {
                    ViewUtils.showToast(mActivity, getString(R.string.unknown_error) + resultCode);
                }
                dismissLoading();
            }
        });
        // Sets a timeout on the shared NetClient.client just before this post.
        NetClient.client.setTimeout(15000);
        NetClient.httpPost(req);
    }

    /**
     * Fetches the list with a GET and on SUCCESS only replaces DataCache.mailListRes; it neither
     * rebuilds mData nor refreshes the list view.
     */
    private void getMyMailList(String memberId) {
        final GetMyMailRequest req = new GetMyMailRequest(memberId);
        req.setActionListener(new HttpRequest.ActionListener<GetMyMailListResponse>() {
            @Override
            public void onSuccess(GetMyMailListResponse result) {
                String status = result.status;
                dismissLoading();
                if (status.equals("SUCCESS")) {
                    // 缓存该结果
                    DataCache.mailListRes = result;
                }
            }

            @Override
            public void onFailure(int resultCode) {
                dismissLoading();
            }
        });
        NetClient.httpGet(req);
    }
}
