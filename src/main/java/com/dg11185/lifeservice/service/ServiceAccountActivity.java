/*
 * Shows the signed-in user's bound utility accounts and mail accounts as two collapsible lists,
 * and sends taps on them or on the title-bar button to add or edit screens. Bound accounts come
 * from the local BindDao table. They are reloaded in every onResume and after a non-cancelled
 * UpdateBindActivity result. Mail accounts come from the shared HomeData.emailBeanList cache, and
 * getEmailList refetches them from the server when an add or update screen returns a non-cancelled
 * result. The two open flags record whether each list is expanded, and fetched mail data reaches
 * its adapter only while that list is open.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dg11185.lifeservice.Constants;
import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.data.HomeData;
import com.dg11185.lifeservice.db.bean.Bind;
import com.dg11185.lifeservice.db.dao.BindDao;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.EmailBean;
import com.dg11185.lifeservice.net.support.creditcard.GetEmailListHttpIn;
import com.dg11185.lifeservice.net.support.creditcard.GetEmailListHttpOut;
import com.dg11185.lifeservice.service.adapter.BindAdapter;
import com.dg11185.lifeservice.service.adapter.EmailAdapter;
import com.dg11185.lifeservice.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务账号管理
 */
public class ServiceAccountActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 邮箱列表
     */
    private List<EmailBean> emailList;
    /**
     * 用户账号列表
     */
    private List<Bind> bindList;
    /**
     * 邮箱信息
     */
    private ListView emailListView;
    /**
     * 用户账号信息
     */
    private ListView accountListView;
    /**
     * 用户账号列表适配器
     */
    private BindAdapter bindAdapter;
    /**
     * 邮箱列表适配器
     */
    private EmailAdapter emailAdapter;
    /**
     * True while the account list is visible; onClick flips it each time the account header is
     * tapped, together with the visibility and icon.
     */
    private boolean accountList_open_flag = true;
    /**
     * While false, fetched mail data is kept in emailList but not pushed to the adapter until the
     * header reopens the list.
     */
    private boolean emailList_open_flag = true;
    /**
     * 用户账号收起展开控制
     */
    private ImageView user_account_control;
    /**
     * 邮箱账号收起展开控制
     */
    private ImageView email_account_control;
    /**
     * 发起添加邮箱请求
     */
    public static final int TO_ADD_EMAIL = 2;

    /**
     * Passed in onItemClick; makes onActivityResult reload the email list after an edit screen
     * returns.
     */
    public static final int TO_UPDATE_EMAIL = 1;

    /**
     * Request code for UpdateBindActivity; a non-cancelled result reloads bindList from the local
     * table.
     */
    public static final int TO_UPDATE_BIND = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_account);
        // Runs after setContentView because every lookup in initView reads views from that layout.
        initView();
    }

    public void initView() {
        findViewById(R.id.titlebar_return).setOnClickListener(this);
        ImageView add = (ImageView) findViewById(R.id.titlebar_other);
        add.setImageResource(R.drawable.email_add);
        add.setOnClickListener(this);
        // The shared title bar's extra button is reused here as the add button, which opens the
        // dialog in add().
        add.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.titlebar_title)).setText("服务账号管理");
        accountListView = (ListView) findViewById(R.id.user_account_list);
        emailListView = (ListView) findViewById(R.id.email_account_list);
        user_account_control = (ImageView) findViewById(R.id.user_account_control);
        email_account_control = (ImageView) findViewById(R.id.email_account_control);
        findViewById(R.id.user_account_layout).setOnClickListener(this);
        findViewById(R.id.email_account_layout).setOnClickListener(this);
        // Read from the local table at once, so accounts show without a network call.
        bindList = BindDao.getInstance().getAllBind();
        bindAdapter = new BindAdapter(this, bindList);
        accountListView.setAdapter(bindAdapter);
        accountListView.setOnItemClickListener(this);

        // Starts empty so the adapter always has a list; if the shared cache is null, the list
        // stays empty until getEmailList succeeds.
        emailList = new ArrayList<>();
        emailAdapter = new EmailAdapter(getApplicationContext(), emailList);
        emailListView.setAdapter(emailAdapter);
        emailListView.setOnItemClickListener(this);

        // The shared cache may still be null here; ServiceFragment starts its fetch when it finds
        // it null.
        if (HomeData.emailBeanList != null) {
            emailList = HomeData.emailBeanList;
            // Always true at this point, since the flag starts true and no header tap can come
            // before initView.
            if (emailList_open_flag) {
                emailAdapter.setMsgData(emailList);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An account added through RealEditActivity is in the local table by the time the user
        // comes back here.
        bindList = BindDao.getInstance().getAllBind();
        // onResume also runs right after onCreate, so on first display the table is read twice.
        bindAdapter.updateData(bindList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back-pressing out of a started screen also yields RESULT_CANCELED, so neither list is
        // touched then.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // Adding and updating both refetch the whole list from the server instead of patching
            // the local copy.
            case TO_ADD_EMAIL:
                getEmailList();
                break;

            case TO_UPDATE_EMAIL:
                getEmailList();
                break;
            case TO_UPDATE_BIND:
                // onActivityResult runs before onResume, so after this branch onResume reads the
                // same table again.
                bindList = BindDao.getInstance().getAllBind();
                bindAdapter.updateData(bindList);
                break;

            default:
                break;
        }
    }

    public void getEmailList() {
        // Dereferences getUser() directly; this screen is opened from ServiceFragment only when
        // the user is logged in.
        GetEmailListHttpIn httpIn = new GetEmailListHttpIn(DataModel.getInstance().getUser().getUserId());
        httpIn.setActionListener(new HttpIn.ActionListener<GetEmailListHttpOut>() {
            @Override
            public void onSuccess(GetEmailListHttpOut result) {
                // For any other status, the cache and the list stay unchanged and the user sees no
                // message.
                if (result.status.equals("SUCCESS")) {
                    // Writing the shared cache also steers ServiceFragment, which opens
                    // AddEmailActivity or BankListActivity depending on its size.
                    HomeData.emailBeanList = result.emailBeanList;
                    emailList = result.emailBeanList;
                    // When the list is collapsed, the data waits in emailList and is applied when
                    // the header reopens the list.
                    if (emailList_open_flag) {
                        emailAdapter.setMsgData(emailList);
                    }
                }
            }

            @Override
            public void onFailure(String errInfo) {
                // A failure is only logged; the user gets no message, and the list keeps its
                // previous data.
                Tools.showLog("获取邮箱数据失败");
            }
        });
        // The request is asynchronous, so the listener above runs later, after this method has
        // returned.
        HttpClient.post(httpIn);
    }

    private void add() {
        // The order of Constants.USER_ACCOUNT must match the which cases: 0 to 2 open
        // RealEditActivity with a new Bind, and 3 opens AddEmailActivity.
        AlertDialog dialog = new AlertDialog.Builder(ServiceAccountActivity.this).setItems(
                Constants.USER_ACCOUNT,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                Bind bind = new Bind();
                                // Rows do not map to types one to one: the first row gives type 1
                                // and the second gives type 0, while the third gives type 2.
                                bind.type = 1;
                                Intent intent = new Intent(getApplicationContext(), RealEditActivity.class);
                                intent.putExtra("BIND_DATA", bind);
                                // Started without requesting a result; onResume reloads the list.
                                startActivity(intent);
                            }
                            break;
                            case 1: {
                                Bind bind = new Bind();
                                bind.type = 0;
                                Intent intent = new Intent(getApplicationContext(), RealEditActivity.class);
                                intent.putExtra("BIND_DATA", bind);
                                startActivity(intent);
                            }
                            break;
                            case 2: {
                                Bind bind = new Bind();
                                bind.type = 2;
                                Intent intent = new Intent(getApplicationContext(), RealEditActivity.class);
                                intent.putExtra("BIND_DATA", bind);
                                startActivity(intent);
                            }
                            break;
                            case 3: {
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), AddEmailActivity.class);
                                intent.putExtra("flag", true);
                                // Its result comes back to onActivityResult under TO_ADD_EMAIL,
                                // which refetches the mail list.
                                startActivityForResult(intent, TO_ADD_EMAIL);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                }
        ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        // The window exists once create() has run, so it is anchored to the bottom and given its
        // animation before show().
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_return:
                finish();
                break;
            case R.id.titlebar_other:
                add();
                break;
            case R.id.user_account_layout:
                // Tapping the header toggles visibility and icon; the flag is flipped after, so it
                // tells the state before the tap.
                if (!accountList_open_flag) {
                    accountListView.setVisibility(View.VISIBLE);
                    user_account_control.setBackgroundResource(R.drawable.open);
                } else {
                    accountListView.setVisibility(View.GONE);
                    user_account_control.setBackgroundResource(R.drawable.close);
                }
                accountList_open_flag = !accountList_open_flag;
                break;
            case R.id.email_account_layout:
                if (!emailList_open_flag) {
                    emailListView.setVisibility(View.VISIBLE);
                    if (null != emailListView.getAdapter()) {
                        // Reapplies emailList so any data fetched while the list was collapsed
                        // appears now.
                        emailAdapter.setMsgData(emailList);
                    }
                    email_account_control.setBackgroundResource(R.drawable.open);
                    emailList_open_flag = true;
                } else {
                    email_account_control.setBackgroundResource(R.drawable.close);
                    emailList_open_flag = false;
                    emailListView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, so the parent view tells which list was tapped.
        if (parent == emailListView) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), UpdateEmailActivity.class);
            // Only the address string is passed, not the whole bean.
            intent.putExtra("email", emailList.get(position).email);
            startActivityForResult(intent, TO_UPDATE_EMAIL);
        } else if (parent == accountListView) {
            Intent intent = new Intent();
            intent.setClass(this, UpdateBindActivity.class);
            // The Bind is passed whole as an extra, so it must be a type putExtra accepts, such as
            // Serializable or Parcelable.
            intent.putExtra("BIND_DATA", bindList.get(position));
            startActivityForResult(intent, TO_UPDATE_BIND);
        }
    }
}
