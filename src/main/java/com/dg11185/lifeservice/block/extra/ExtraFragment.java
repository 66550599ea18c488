/*
 * Builds the account tab: user nickname and avatar, the number of bill mail accounts, and two
 * grids of feature entries. onResume redraws the header from DataCache.loginRes and the count from
 * DataCache.mailListRes; if no list is cached, it fetches one and updates the count when the fetch
 * succeeds. Header clicks open child activities with request codes 54, 55 and 56. onActivityResult
 * then replaces the fragments in the left, middle and right frames according to which child
 * returned and what it returned.
 */
package com.dg11185.lifeservice.block.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dg11185.libs.imageloader.core.DisplayImageOptions;
import com.dg11185.libs.imageloader.core.ImageLoader;
import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.file.FileUtils;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.StaticFactory;
import com.dg11185.lifeservice.base.StatisticsFragment;
import com.dg11185.lifeservice.block.extra.draw.PieChartActivity;
import com.dg11185.lifeservice.block.extra.draw.StackedBarActivity;
import com.dg11185.lifeservice.block.main.MainFragment;
import com.dg11185.lifeservice.block.message.MessageFragment;
import com.dg11185.lifeservice.net.CacheConstant;
import com.dg11185.lifeservice.net.request.GetMyMailRequest;
import com.dg11185.lifeservice.net.response.GetMyMailListResponse;
import com.dg11185.lifeservice.net.response.LoginResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.utils.StringUtils;
import com.dg11185.lifeservice.utils.ViewUtils;

public class ExtraFragment extends StatisticsFragment implements View.OnClickListener {
    private ImageView mIconView;
    private TextView mNickName;

    private ViewGroup myAcctsEntry;
    private TextView mAcctCounts;

    private GridView mGrid1;
    private GridView mGrid2;

    /**
     * The avatar is cached on disc, and the default logged-in icon is shown when the URL is empty
     * or loading fails.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisc()
            .showImageForEmptyUri(R.drawable.ic_default_logined)
            .showImageOnFail(R.drawable.ic_default_logined)
            .build();

    public ExtraFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extra, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mAcctCounts = (TextView) view.findViewById(R.id.user_acct_counts);
        // Shows an underlined "0" until updateMyAcctView sets the real count.
        mAcctCounts.setText(textAddUnderLine("0"));

        view.findViewById(R.id.btn_setup).setOnClickListener(this);

        view.findViewById(R.id.entry_user_info).setOnClickListener(this);
        myAcctsEntry = (ViewGroup) view.findViewById(R.id.entry_acct_manag);
        myAcctsEntry.setOnClickListener(this);

        mNickName = (TextView) view.findViewById(R.id.txt_v_nick_name);
        mIconView = (ImageView) view.findViewById(R.id.image_v_icon);

        mGrid1 = (GridView) view.findViewById(R.id.grid_v);
        mGrid1.setAdapter(new SimpleAdapter(mActivity, StaticFactory.extraAnalyzeItems(),
                R.layout.view_grid_item, StaticFactory.GRID_FROM, StaticFactory.GRID_TO));
        mGrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent itIntent = new Intent();
                // Only the first two analysis items open screens: position 0 opens the stacked bar
                // chart and position 1 the pie chart. Other positions do nothing.
                if (position == 0) {
                    itIntent.setClass(getActivity(), StackedBarActivity.class);
                    startActivity(itIntent);
                } else if (position == 1) {
                    itIntent.setClass(getActivity(), PieChartActivity.class);
                    startActivity(itIntent);
                }
            }
        });

        mGrid2 = (GridView) view.findViewById(R.id.grid_v2);
        mGrid2.setAdapter(new SimpleAdapter(mActivity, StaticFactory.extraToolItems(),
                R.layout.view_grid_item, StaticFactory.GRID_FROM, StaticFactory.GRID_TO));
        mGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first tool item opens a screen; every other item shows an "in
                // development" toast.
                if (position == 0) {
                    Intent intent = new Intent(mActivity, KuaiDiActivity.class);
                    startActivity(intent);
                } else {
                    ViewUtils.showToast(mActivity, "开发中...");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a change made in a child activity shows here, such as a cache
        // cleared by an account delete.
        updateLoginView(DataCache.loginRes);
        updateMyAcctView(DataCache.mailListRes);
    }

    private void updateLoginView(LoginResponse res) {
        // With no login response, the nickname and avatar keep whatever they showed before.
        if (res != null) {
            if (StringUtils.isStrNull(res.nickName)) {
                mNickName.setText("点击设置昵称");
            } else {
                mNickName.setText(res.nickName);
            }
            ImageLoader.getInstance().displayImage(res.headPhotoUrl, mIconView, options);
        }
    }

    private CharSequence textAddUnderLine(String text) {
        // Underlines the text by wrapping it in HTML u tags; the text goes into the markup without
        // escaping.
        return Html.fromHtml("<u>" + text + "</u>");
    }

    /**
     * 根据子页面的返回结果刷新分栏页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 55 is the user info screen. Result 14 replaces all three frames with new
            // instances, this fragment included.
            case 55:
                if (resultCode == 14) {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.left_frame, new ExtraFragment())
                            .replace(R.id.middle_frame, new MainFragment())
                            .replace(R.id.right_frame, new MessageFragment())
                            .commit();
                }
                break;
            // Request 54 is login and 56 is account management. On RESULT_OK the cache directory
            // is deleted before the middle and right frames are rebuilt. The left frame, this
            // fragment, is kept and refreshes itself in onResume.
            case 54:
            case 56:
                if (resultCode == Activity.RESULT_OK) {     // 返回成功后，刷新分栏页面
                    // 删除缓存目录
                    FileUtils.deleteDirectory(CacheConstant.getCachePath());
                    getFragmentManager().beginTransaction()
                            .replace(R.id.middle_frame, new MainFragment())
                            .replace(R.id.right_frame, new MessageFragment())
                            .commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches only when a user is logged in and no list is cached, so repeated resumes send no
     * request once a list is cached. A non-SUCCESS status is only logged, and the count keeps its
     * old value.
     */
    private void getMyMailList() {
        if (DataCache.loginRes != null && DataCache.mailListRes == null) {
            String memberId = DataCache.loginRes.memberId;
            final GetMyMailRequest req = new GetMyMailRequest(memberId);
            req.setActionListener(new HttpRequest.ActionListener<GetMyMailListResponse>() {
                @Override
                public void onSuccess(GetMyMailListResponse result) {
                    ResponseBase.logReturn(req, result);
                    String status = result.status;
                    if (status.equals("SUCCESS")) {
                        // 缓存该结果
                        DataCache.mailListRes = result;
                        updateMyAcctView(result);
                    } else {
                        ResponseBase.logNetErr(req, status);
                    }
                }

                @Override
                public void onFailure(int resultCode) {
                    ResponseBase.logNetErr(req, resultCode);
                }
            });
            NetClient.httpPost(req);
        }
    }

    /**
     * Returns true when data is given and false when a fetch was started instead. The count is
     * read from DataCache.mailListRes, not from the parameter; both callers pass that same object
     * or assign it first. For example, a cached list of 3 accounts shows an underlined "3". The
     * view null check covers a call that arrives before initView has run.
     */
    private boolean updateMyAcctView(GetMyMailListResponse data) {
        boolean handled = false;
        if (data != null) {
            if (myAcctsEntry != null && mAcctCounts != null) {
                myAcctsEntry.setVisibility(View.VISIBLE);
                mAcctCounts.setText(textAddUnderLine(DataCache.mailListRes.mailList.size() + ""));
            }
            handled = true;
        } else {
            getMyMailList();
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_user_info:
                // The same entry opens login (request 54) when nobody is logged in, and user info
                // (request 55) otherwise.
                if (DataCache.loginRes == null) {   // 没有登录
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, 54);
                } else {
                    Intent intent = new Intent(mActivity, UserInfoActivity.class);
                    startActivityForResult(intent, 55);
                }
                break;
            case R.id.entry_acct_manag:
                // This intent variable is declared inside the switch and reused by the btn_setup
                // case. The setup screen is started without a request code, so its return causes
                // no refresh.
                Intent intent = new Intent(mActivity, AcctManagerActivity.class);
                startActivityForResult(intent, 56);
                break;
            case R.id.btn_setup:
                intent = new Intent(mActivity, AppSetupActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
