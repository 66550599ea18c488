/*
 * Runs a three-stage animated progress screen (verify, search, parse) while it binds a mail
 * account and polls the server for the bill parse result. start reads the address and password
 * from the activity and starts arc 1, which pauses at a random point. At that point addEmailToAcct
 * sends the bind request; on SUCCESS it starts polling and resumes arc 1. Each arc that reaches
 * 100 expands the next stage. Arc 3 pauses at its own random point until polling sets mFinishFlag,
 * then completes and returns RESULT_OK. Failed polls repeat every CONNECT_DELAY through a Handler
 * up to MAX_TIMES, and reset must run before another attempt to clear that state and any pending
 * poll.
 */
package com.dg11185.lifeservice.block.main;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsFragment;
import com.dg11185.lifeservice.net.request.AddEmailRequest;
import com.dg11185.lifeservice.net.request.ParseBillRequest;
import com.dg11185.lifeservice.net.response.AddEmailResponse;
import com.dg11185.lifeservice.net.response.ParseBillResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.utils.LogUtils;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.view.MyAlertDialog;
import com.dg11185.lifeservice.view.ProgressArc;

import java.util.Random;

/**
 *
 * 邮箱解析界面
 *
 */
public class ParseEmailFragment extends StatisticsFragment implements View.OnClickListener {
    /**
     * Milliseconds between one failed poll and the next.
     */
    private static final long CONNECT_DELAY = 5000;
    /**
     * Poll limit per round: mQueryTimes is incremented before each request, so after the 20th
     * failed request the count is 20, no retry is posted, and the timeout dialog appears.
     */
    private static final int MAX_TIMES = 20;

    private LinearLayout mBig1;
    private LinearLayout mSmall1;
    private LinearLayout mSmall2;
    private LinearLayout mBig2;
    private LinearLayout mBig3;
    private LinearLayout mSmall3;

    private ProgressArc mArc1;
    private ProgressArc mArc2;
    private ProgressArc mArc3;

    private ImageView mProgress1;
    private ImageView mProgress2;
    private TextView mText;

    /**
     * Index 0 is the mail address and index 1 the password, taken in start(); every arc callback
     * indexes it, so start must run first.
     */
    private String[] mAcctInfo;
    private int mQueryTimes;
    /**
     * Pause points for arcs 1 and 3, each drawn as nextInt(61) + 20, giving 20 to 80 inclusive.
     */
    private int mRandom1;
    private int mRandom2;
    /**
     * Set only by parseSuccess and cleared only by reset; arc 3 reads it at mRandom2 to decide
     * whether to pause.
     */
    private boolean mFinishFlag;
    private AddEmailActivity mActivity;
    /**
     * A single pending poll Runnable, created on the first failed poll and reused until reset
     * drops it.
     */
    private Runnable mGetResult;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    private Handler mHandler = new Handler();
    private LogUtils mLog = LogUtils.getDefault();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parse_email, null);
        mActivity = (AddEmailActivity) super.mActivity;

        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.main_blue));
        ImageButton back = (ImageButton) view.findViewById(R.id.top_bar_left);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.ic_back);
        back.setBackgroundResource(R.drawable.sel_transparent_transblack);
        TextView title = (TextView) view.findViewById(R.id.top_bar_title);
        title.setText("解析账单邮箱");
        mArc1 = (ProgressArc) view.findViewById(R.id.progress_arc1);
        mArc1.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_check_mail));
        mArc2 = (ProgressArc) view.findViewById(R.id.progress_arc2);
        mArc2.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_search_bill));
        mArc3 = (ProgressArc) view.findViewById(R.id.progress_arc3);
        mArc3.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_parse_bill));

        mArc1.setOnExcuteProgress(mExcuteProgress);
        mArc2.setOnExcuteProgress(mExcuteProgress);
        mArc3.setOnExcuteProgress(mExcuteProgress);

        mProgress1 = (ImageView) view.findViewById(R.id.progress1);
        mProgress2 = (ImageView) view.findViewById(R.id.progress2);
        mSmall1 = (LinearLayout) view.findViewById(R.id.small1);
        mSmall2 = (LinearLayout) view.findViewById(R.id.small2);
        mSmall3 = (LinearLayout) view.findViewById(R.id.small3);
        mBig1 = (LinearLayout) view.findViewById(R.id.big_area1);
        mBig2 = (LinearLayout) view.findViewById(R.id.big_area2);
        mBig3 = (LinearLayout) view.findViewById(R.id.big_area3);

        mText = (TextView) view.findViewById(R.id.txt_v);
    }

    /**
     * One listener shared by all three arcs; the arc argument tells which stage is reporting.
     */
    private ProgressArc.OnExcuteProgress mExcuteProgress = new ProgressArc.OnExcuteProgress() {
        @Override
        public void onProgress(ProgressArc arc, int progressValue) {
            if (arc.equals(mArc1)) {
                // Arc 1 stops at its random point until the bind request answers; only the SUCCESS
                // branch restarts it.
                if (progressValue == mRandom1) {
                    mArc1.pause();
                    addEmailToAcct(mAcctInfo[0], mAcctInfo[1]);

                } else if (progressValue == 100) {
                    mBig1.setVisibility(View.GONE);
                    mSmall1.setVisibility(View.VISIBLE);
                    mBig2.setVisibility(View.VISIBLE);
                    mText.setText("正在搜索账单" + mAcctInfo[0]);
                    mArc2.setDelay(-1, 100);
                    mArc2.start();
                    mSmall2.setVisibility(View.GONE);
                    mProgress1.setBackgroundResource(R.drawable.ic_progress0);
                    mProgress2.setBackgroundResource(R.drawable.ic_progress);
                    ((AnimationDrawable)mProgress2.getBackground()).start();
                }

            } else if (arc.equals(mArc2)) {
                if (progressValue == 100) {
                    mBig2.setVisibility(View.GONE);
                    mSmall2.setVisibility(View.VISIBLE);
                    mBig3.setVisibility(View.VISIBLE);
                    mText.setText("正在解析账单" + mAcctInfo[0]);
                    mArc3.setDelay(-1, 200);
                    mArc3.setFinishDelay(2000);
                    // Drawn before arc 3 starts, so each run compares against a fresh pause point,
                    // for example 20 + 37 = 57.
                    mRandom2 = new Random().nextInt(61) + 20;
                    mArc3.start();
                    mSmall3.setVisibility(View.GONE);
                }

            } else if (arc.equals(mArc3)) {
                if (progressValue == mRandom2) {
                    // If polling already succeeded, arc 3 runs straight through faster; otherwise
                    // it waits here until parseSuccess restarts it.
                    if (mFinishFlag) {
                        mArc3.setDelay(-1, 10);
                    } else {
                        mArc3.pause();
                    }

                } else if (progressValue == 100) {
                    // Reaching 100 on arc 3 is the only path that reports RESULT_OK to the caller.
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
            }
        }
    };

    private void addEmailToAcct(final String email, final String emailPwd) {
        // With no login response, no request is sent and arc 1 stays paused at mRandom1.
        if (DataCache.loginRes != null) {
            final AddEmailRequest req = new AddEmailRequest(DataCache.loginRes.memberId, email, emailPwd);
            req.setActionListener(new HttpRequest.ActionListener<AddEmailResponse>() {
                @Override
                public void onSuccess(AddEmailResponse result) {
                    ResponseBase.logReturn(req, result);
                    String status = result.status;
                    // Clears the cached mail list, sends the first poll right away and resumes arc
                    // 1 with a shorter step delay.
                    if (status.equals("SUCCESS")) {
                        DataCache.mailListRes = null;
                        getEmailParseResult(mAcctInfo[0]);
                        mArc1.setDelay(-1, 10);
                        mArc1.start();
                    } else if (status.equals("ACCOUNT_EXISTS")) {
                        getAlreadyAddDialog().show();
                    } else if (status.equals("ACCOUNT_FAIL")) {
                        mActivity.showContent();
                        ViewUtils.showToast(mActivity, "请检查邮箱密码或POP设置");
                    } else if (status.equals("ACCOUNT_UNSUPPORTED")) {
                        ViewUtils.showToast(mActivity, "暂不支持该类型邮箱");
                    } else {
                        mActivity.showContent();
                        ViewUtils.showToast(mActivity, status);
                    }
                }

                @Override
                public void onFailure(int resultCode) {
                    mActivity.showContent();
                    ResponseBase.logNetErr(req, resultCode);
                    // Only result codes 0, -404 and 1 get a toast; any other code fails silently
                    // apart from the log.
                    switch (resultCode) {
                        case 0:
                            ViewUtils.showToast(mActivity, getString(R.string.network_timeout));
                            break;
                        case -404:
                            ViewUtils.showToast(mActivity, R.string.network_disabled);
                            break;
                        case 1:
                            ViewUtils.showToast(mActivity, getString(R.string.unknown_error));
                            break;
                    }
                    dismissLoading();
                }
            });
            // Sets the timeout on the static NetClient.client instance rather than on this
            // request.
            NetClient.client.setTimeout(15000);
            NetClient.httpPost(req);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                sureToInterrupt();
                break;
            default:
                break;
        }
    }

    /**
     * Confirming switches the sliding menu to its content; reset is not called here, and
     * cancelling does nothing.
     */
    public void sureToInterrupt() {
        new MyAlertDialog(mActivity).setTitle("终止账单解析")
                .setMessage("账单解析还未完成\n确定退出？")
                .setClickListener(new MyAlertDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        mActivity.getSlidingMenu().showContent();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).show();
    }

    /**
     * Binds the address at creation, so later posts of the same instance keep polling that
     * address.
     */
    private class DelayToGetResult implements Runnable {
        private String email;
        public DelayToGetResult(String email) {
            this.email = email;
        }

        @Override
        public void run() {
            getEmailParseResult(email);
        }
    }
    
    /**
     * A null address sends nothing and does not count as a try; memberId is read without a null
     * check, relying on the login check in addEmailToAcct.
     */
    private void getEmailParseResult(String email) {
        if (email != null) {
            mQueryTimes++;
            final ParseBillRequest req = new ParseBillRequest(DataCache.loginRes.memberId, email);
            req.setActionListener(new HttpRequest.ActionListener<ParseBillResponse>() {
                @Override
                public void onSuccess(ParseBillResponse result) {
                    ResponseBase.logReturn(req, result);
                    if (result.status.equals("SUCCESS")) {
                        parseSuccess();
                    } else {
                        // A non-SUCCESS status and a network failure are handled alike, as a retry
                        // with error false.
                        parseNotSuccess(false);
                    }
                }

                @Override
                public void onFailure(int resultCode) {
                    ResponseBase.logNetErr(req, resultCode);
                    parseNotSuccess(false);
                }
            });
            NetClient.httpPost(req);
        }
    }

    /**
     * Marks the parse as done and clears the count. If arc 2 is still running, it is only sped up,
     * and arc 3 later sees mFinishFlag at mRandom2; otherwise arc 3, usually paused at mRandom2,
     * is restarted quickly.
     */
    private void parseSuccess() {
        mFinishFlag = true;
        mQueryTimes = 0;
        if (!mArc2.isFinished()) {
            mArc2.setDelay(-1, 10);
        } else {
            mArc3.setDelay(-1, 10);
            mArc3.start();
        }
    }

    /**
     * Within the shown code every call passes false, so reaching the limit always pauses arc 3 and
     * shows the timeout dialog.
     */
    private void parseNotSuccess(boolean error) {
        if (mQueryTimes < MAX_TIMES) {
            // The same Runnable is reused within a run, bound to its email; reset() drops it.
            if (mGetResult == null) {
                mGetResult = new DelayToGetResult(mAcctInfo[0]);
            }
            // Posted on the fragment's own Handler, so reset() can remove a pending poll.
            mHandler.postDelayed(mGetResult, CONNECT_DELAY);
        } else {
            if (!error) {
                mArc3.pause();
                getTimeOutDialog().show();
            }
        }
    }

    /**
     * The view must already exist, since this uses mText, mProgress1 and mArc1 set up in initView.
     */
    public void start() {
        mAcctInfo = mActivity.getInputInfo();
        //开始验证
        mRandom1 = new Random().nextInt(61) + 20;
        mText.setText("正在验证 " + mAcctInfo[0]);
        ((AnimationDrawable) mProgress1.getBackground()).start();
        mArc1.start();
    }

    public boolean isParseFinished() {
        return mFinishFlag;
    }

    /**
     * Resets the visuals, mFinishFlag and mQueryTimes, and removes any posted poll.
     */
    public void reset() {
        // Removing the pending poll first stops an old round from counting against or completing a
        // new one.
        mHandler.removeCallbacks(mGetResult);
        mGetResult = null;
        mFinishFlag = false;
        mQueryTimes = 0;
        mArc1.reset();
        mArc2.reset();
        mArc3.reset();
        mBig1.setVisibility(View.VISIBLE);
        mSmall1.setVisibility(View.GONE);
        mBig2.setVisibility(View.GONE);
        mSmall2.setVisibility(View.VISIBLE);
        mBig3.setVisibility(View.GONE);
        mSmall3.setVisibility(View.VISIBLE);
        mProgress1.setBackgroundResource(R.drawable.ic_progress);
        mProgress2.setBackgroundResource(R.drawable.ic_progress0);
    }

    /**
     * "Refresh later" finishes the activity without RESULT_OK. "Keep waiting" sets the count to
     * 10, so ten more polls run (11 up to 20) before this dialog returns.
     */
    private MyAlertDialog getTimeOutDialog() {
        return new MyAlertDialog(mActivity)
                .setTitle("超时")
                .setMessage("邮箱邮件过多，后台将持续为您解析\n您可以稍候刷新试试，还是继续等待？")
                .setButtonText("稍候刷新", "继续等待")
                .setClickListener(new MyAlertDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        mActivity.finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        mQueryTimes = MAX_TIMES / 2;
                        if (mGetResult == null) {
                            mGetResult = new DelayToGetResult(mAcctInfo[0]);
                        }
                        mHandler.postDelayed(mGetResult, CONNECT_DELAY);
                    }
                });
    }

    /**
     * Both buttons only return the sliding menu to its content; the arc stays paused.
     */
    private MyAlertDialog getAlreadyAddDialog() {
        return new MyAlertDialog(mActivity)
                .setTitle("绑定失败")
                .setMessage("你已绑定该邮箱，请返回主界面刷新试试")
                .setClickListener(new MyAlertDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        mActivity.showContent();
                    }

                    @Override
                    public void onNegativeClick() {
                        mActivity.showContent();
                    }
                });
    }
}
