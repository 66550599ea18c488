/*
 * Drives a three-step animated screen for binding a bill mailbox: verifying the address, searching
 * for bills and parsing them, each shown by its own ProgressArc. start() reads the email and
 * password and runs the first arc. The shared listener mExcuteProgress reacts to each arc's
 * progress: it pauses an arc at a random point to wait for the server, and at 100 it swaps the big
 * and small layouts and starts the next arc. Parse state is kept in mFinishFlag and mQueryTimes,
 * and polls are rescheduled through a Handler after a fixed delay until a query limit is reached.
 * When the third arc reaches 100, the activity returns RESULT_OK and finishes.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.support.creditcard.AddEmailHttpIn;
import com.dg11185.lifeservice.net.support.creditcard.AddEmailHttpOut;
import com.dg11185.lifeservice.ui.LoadingDialog;
import com.dg11185.lifeservice.ui.MyAlertDialog;
import com.dg11185.lifeservice.ui.ProgressArc;
import com.dg11185.lifeservice.util.Tools;

import java.util.Random;

public class ParseEmailActivity extends Activity implements View.OnClickListener{

    /** 解析邮箱账单的最大查询次数 */
    private static final int MAX_TIMES = 20;

    /** 解析邮箱账单的等待延时 */
    private static final long CONNECT_DELAY = 5 * 1000;
    
    /** 动画控件 */
    private ProgressArc mArc1;
    /**
     * Second and third step arcs; mArc3 is the one paused at mRandom2 while the parse result is
     * awaited, and parseSuccess starts it again.
     */
    private ProgressArc mArc2;
    private ProgressArc mArc3;
    
    /** 动画暂停处的随机进度值 */
    private int mRandom1;
    /**
     * Pause point for mArc3, drawn when step three begins, in the same 20 to 80 range as mRandom1.
     */
    private int mRandom2;

    /** 正在执行动画的进度条图标 */
    private ImageView mProgress1;
    private ImageView mProgress2;

    /** 动画完成后的进度条信息 */
    private LinearLayout mSmall1;
    private LinearLayout mSmall2;
    private LinearLayout mSmall3;

    /** 进度条的信息提示 */
    private TextView mText;
    
    /**
     * Expanded areas of the step being animated; reset() and onProgress keep exactly one of them
     * visible, with the matching small layout hidden.
     */
    private LinearLayout mBig1;
    private LinearLayout mBig2;
    private LinearLayout mBig3;

    /**
     * Created on first use by either showLoading overload and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    /** 邮箱账单解析的是否完成的标志 */
    private boolean mFinishFlag;
    /** 邮箱账单解析的次数 */
    private int mQueryTimes;
    /** Runnable 对象用于延迟一段时间后获取解析结果 */
    private Runnable mGetResult;

    /**
     * Supplies the typed account data through getInputInfo() when start() runs.
     */
    private AddEmailActivity mActivity;

    /**
     * Index 0 holds the email address and index 1 its password, as passed to addEmailToAcct.
     */
    private String[] mAcctInfo;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_parse_email);
        
        initView();
    }
    
    private void initView() {
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.primary_light));
        //标题
        ImageButton back = (ImageButton) findViewById(R.id.top_bar_left);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.top_bar_title)).setText("解析账单邮箱");
        
        //进度条的动画
        mArc1 = (ProgressArc) findViewById(R.id.progress_arc1);
        mArc1.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_check_mail));
        mArc2 = (ProgressArc) findViewById(R.id.progress_arc2);
        mArc2.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_search_bill));
        mArc3 = (ProgressArc) findViewById(R.id.progress_arc3);
        mArc3.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_parse_bill));
        mArc1.setOnExcuteProgress(mExcuteProgress);
        mArc2.setOnExcuteProgress(mExcuteProgress);
        mArc3.setOnExcuteProgress(mExcuteProgress);

        //旋转进度条
        mProgress1 = (ImageView) findViewById(R.id.progress1);
        mProgress2 = (ImageView) findViewById(R.id.progress2);
        //动画完成后的进度条
        mSmall1 = (LinearLayout) findViewById(R.id.small1);
        mSmall2 = (LinearLayout) findViewById(R.id.small2);
        mSmall3 = (LinearLayout) findViewById(R.id.small3);
        //正在做动画的进度条
        mBig1 = (LinearLayout) findViewById(R.id.big_area1);
        mBig2 = (LinearLayout) findViewById(R.id.big_area2);
        mBig3 = (LinearLayout) findViewById(R.id.big_area3);
        //进度条的提示文本
        mText = (TextView) findViewById(R.id.txt_v);
    }

    /**
     * Called when the first arc pauses at mRandom1; it posts the current user's id together with
     * the mailbox address and password.
     */
    private void addEmailToAcct(String email, String emailPwd) {
        AddEmailHttpIn httpIn = new AddEmailHttpIn(DataModel.getInstance().getUser().getUserId(), email, emailPwd);
        httpIn.setActionListener(new HttpIn.ActionListener<AddEmailHttpOut>() {
            @Override
            public void onSuccess(AddEmailHttpOut result) {
            }

            @Override
            public void onFailure(String errInfo) {
                // The error is shown and the input screen comes back, where the user may retry.
                dismissLoading();
                Tools.showToast(errInfo);
                finish();
            }
        });
        HttpClient.post(httpIn);
    }

    /**
     * 显示进度提示框
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(ParseEmailActivity.this);
        }
        mLoadingDialog.show();
    }

    /**
     * 显示进度提示框
     * @param hint 提示的文本信息
     */
    public void showLoading(String hint) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(ParseEmailActivity.this);
        }
        // Avoids calling show again on a dialog that is already visible; only its text is
        // replaced.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show(hint);
        } else {
            setLoadingHint(hint);
        }
    }

    /**
     * 进度提示框消失
     */
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 设置进度显示框的提示信息
     */
    public boolean setLoadingHint(String hint) {
        // Returns false and changes nothing when the dialog was never created or is hidden, so
        // callers can tell whether the hint reached the screen.
        boolean showin = false;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setHint(hint);
            showin = true;
        }
        return showin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The top bar back button asks for confirmation instead of leaving at once.
        case R.id.top_bar_left:
            sureToInterrupt();
            break;
        default:
            break;
        }
    }

    /**
     * 当解析尚未完成，点击返回键或“取消”按钮，弹出本对话框
     */
    public void sureToInterrupt() {
        // Confirming finishes without calling setResult, so the caller receives RESULT_CANCELED;
        // cancelling leaves the animations running.
        new MyAlertDialog(ParseEmailActivity.this).setTitle("终止账单解析")
                .setMessage("账单解析还未完成\n确定退出？")
                .setClickListener(new MyAlertDialog.OnClickListener() {

                    @Override
                    public void onPositiveClick() {
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }).show();
    }
    
    private void getEmailParseResult(String bindEmail) {
    }
    
    private void parseSuccess() {
        // Records completion so that when mArc3 later hits mRandom2 it keeps going instead of
        // pausing, and clears the poll counter.
        mFinishFlag = true;
        mQueryTimes = 0;
        // If step two is done, mArc3 may be sitting paused at mRandom2, so it is started again
        // with setDelay(-1, 10); otherwise mArc2 gets that delay, and step three begins once mArc2
        // reaches 100.
        if(mArc2.isFinished()){
            mArc3.setDelay(-1, 10);
            mArc3.start();
        }else{
            mArc2.setDelay(-1, 10);
        }
    }
    
    /**
     * 非解析完成状态处理，如果达到最大查询次数，则提示用户。否则重新延时一段时间再访问后台
     * 
     * @param error 为 true 时，达到最大查询次数后不弹出超时提示
     */
    private void parseNotSuccess(boolean error) {
        if(mQueryTimes < MAX_TIMES){//未达最大查询次数则继续
            // The runnable is built once and keeps the email that was in mAcctInfo[0] at that
            // moment; later polls reuse it.
            if (mGetResult == null) {
                mGetResult = new DelayToGetResult(mAcctInfo[0]);
            }
            // The no-argument Handler binds to the calling thread's Looper, so the poll runs back
            // on that thread after 5000 ms.
            new Handler().postDelayed(mGetResult, CONNECT_DELAY);
        }else if(!error){
            mArc3.pause();
            getTimeOutDialog().show();
        }
    }
    
    /**
     * 开始邮箱账单解析的动画播放，这是第一步。方法 onProgress()会在进度条变化时被触发
     */
    public void start(){
        // Must run before any arc callback, since onProgress and addEmailToAcct both read
        // mAcctInfo.
        mAcctInfo = mActivity.getInputInfo();
        // nextInt(61) yields 0 to 60, so the pause point lies in 20 to 80; for example, a draw of
        // 35 gives 55, where mArc1 pauses to send the request.
        mRandom1 = new Random().nextInt(61) + 20;
        mText.setText("正在验证 " + mAcctInfo[0]);
        ((AnimationDrawable)mProgress1.getBackground()).start();
        mArc1.start();
    }
    
    /**
     * 解析部分是否已完成
     */
    public boolean isParseFinished(){
        return mFinishFlag;
    }

    /**
     * 重置该Activity，复位所有控件到初始状态
     */
    public void reset(){
        // Returns the layouts and progress images to the state in which step one is active.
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
    
    private ProgressArc.OnExcuteProgress mExcuteProgress = new ProgressArc.OnExcuteProgress() {

        @Override
        public void onProgress(ProgressArc arc, int progress) {
            // One listener serves all three arcs, so the reporting arc selects the branch.
            if(arc.equals(mArc1)){
                // Exact equality is used, so the pause fires only if the arc reports exactly the
                // mRandom1 value.
                if(progress == mRandom1){//第一步图标变化，暂停后去验证邮箱
                    mArc1.pause();
                    addEmailToAcct(mAcctInfo[0], mAcctInfo[1]);
                }else if(progress == 100){//第二步图标变化，开始进行搜索
                    // Step one is done: its area collapses, step two expands, and the spinning
                    // animation moves from the first progress image to the second.
                    mBig1.setVisibility(View.GONE);
                    mSmall1.setVisibility(View.VISIBLE);
                    mBig2.setVisibility(View.VISIBLE);
                    mText.setText("正在搜索账单" + mAcctInfo[0]);
                    mArc2.setDelay(-1, 100);
                    mArc2.start();
                    mSmall2.setVisibility(View.GONE);
                    ((AnimationDrawable)mProgress1.getBackground()).stop();
                    mProgress1.setBackgroundResource(R.drawable.ic_progress0);
                    mProgress2.setBackgroundResource(R.drawable.ic_progress);
                    ((AnimationDrawable)mProgress2.getBackground()).start();
                }
            }else if(arc.equals(mArc2)){//第三步图标变化，开始解析动画
                if(progress == 100){
                    mBig2.setVisibility(View.GONE);
                    mSmall2.setVisibility(View.VISIBLE);
                    mBig3.setVisibility(View.VISIBLE);
                    mText.setText("正在解析账单" + mAcctInfo[0]);
                    // Only mArc3 receives setFinishDelay(2000), because reaching 100 on it closes
                    // the screen.
                    mArc3.setDelay(-1, 200);
                    mArc3.setFinishDelay(2000);
                    // Drawn here, before mArc3 starts, so the pause point is fixed before progress
                    // can reach it.
                    mRandom2 = new Random().nextInt(61) + 20;
                    mArc3.start();
                    mSmall3.setVisibility(View.GONE);
                    ((AnimationDrawable)mProgress2.getBackground()).stop();
                    mProgress2.setBackgroundResource(R.drawable.ic_progress0);
                }
            }else if(arc.equals(mArc3)){//解析未完成时暂停，完成后结束页面
                if(progress == mRandom2){
                    // If the result has already arrived, the arc keeps running with the shorter
                    // delay; otherwise it waits here until parseSuccess starts it again.
                    if(mFinishFlag){
                        mArc3.setDelay(-1, 10);
                    }else{
                        mArc3.pause();
                    }
                }else if(progress == 100){
                    // The last arc reaching 100 is the only place RESULT_OK is set.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    };
    
    /**
     * 获取解析状态时，延时一段时间，再请求获取解析状态
     */
    private class DelayToGetResult implements Runnable {
        /**
         * Email captured at construction and passed to getEmailParseResult on every run.
         */
        private String email;

        public DelayToGetResult(String email) {
            this.email = email;
        }

        @Override
        public void run() {
            getEmailParseResult(email);
        }
    };
    
    /**
     * Builds a new dialog on every call.
     */
    private MyAlertDialog getTimeOutDialog() {
        return new MyAlertDialog(ParseEmailActivity.this).setTitle("超时")
                .setMessage("邮箱邮件过多，后台将持续为您解析\n您可以稍候刷新试试，还是继续等待？")
                .setButtonText("稍候刷新", "继续等待")
                .setClickListener(new MyAlertDialog.OnClickListener() {

                    @Override
                    public void onPositiveClick() {
                        // The positive button leaves the screen without a result, while the
                        // message says parsing continues in the background.
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        // Sets the counter to MAX_TIMES / 2 = 10, below the limit checked in
                        // parseNotSuccess, and posts another poll after the same 5 s delay.
                        mQueryTimes = MAX_TIMES / 2;
                        if (mGetResult == null) {
                            mGetResult = new DelayToGetResult(mAcctInfo[0]);
                        }
                        new Handler().postDelayed(mGetResult, CONNECT_DELAY);
                    }
                });
    }

    /**
     * Both click handlers are empty, so the dialog offers no follow-up action.
     */
    private MyAlertDialog getAlreadyAddDialog() {
        return new MyAlertDialog(ParseEmailActivity.this).setTitle("绑定失败")
                .setMessage("你已绑定该邮箱，请返回主界面刷新试试")
                .setClickListener(new MyAlertDialog.OnClickListener() {

                    @Override
                    public void onPositiveClick() {
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
    }
}
