/*
 * Runs a gesture-passcode screen that, depending on the "keyMode" extra, checks the saved gesture
 * before entering the main screen, sets a new one, deletes the saved one, or verifies the old one
 * before setting a replacement. The saved gesture lives in public preferences under
 * "keyGesturePasswd" and is loaded once into gestureCode when the screen is created. Every
 * finished gesture goes to one listener that branches on the current mode. Reset mode, once the
 * old gesture matches, switches the mode to set mode, so later gestures run through the two-entry
 * setup. The forget link offers to log out, clears the saved login name and password, and opens
 * the main screen.
 */
package com.dg11185.lifeservice.block.extra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.libs.imageloader.core.DisplayImageOptions;
import com.dg11185.libs.imageloader.core.ImageLoader;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.MainActivity;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsActivity;
import com.dg11185.lifeservice.utils.Screen;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.view.GestureLockView;
import com.dg11185.lifeservice.view.MyAlertDialog;

public class GestureLockActivity extends StatisticsActivity implements View.OnClickListener {
    /**
     * Any mode other than 1 or 2 shows the enter-original-gesture hint, and a value outside 1 to 4
     * matches no case in the gesture listener, so gestures then have no effect.
     */
    public static final int MODE_APP_LAUNCH = 1;
    public static final int MODE_SET_PASSWD = 2;
    public static final int MODE_DELETE_PASSWD = 3;
    public static final int MODE_RESET_PASSWD = 4;

    private TextView labelView;
    private TextView forgetPasswd;
    private GestureLockView lockView;
    private TextView userName;
    private ImageView userIcon;

    /**
     * Changed after creation: a verified reset sets it to MODE_SET_PASSWD.
     */
    private int mode;
    /**
     * Number of accepted entries in the setup flow; a mismatched second entry puts it back to 1.
     */
    private int times = 0;
    /**
     * Null when nothing is saved; in setup the first accepted entry overwrites it in memory, and
     * the second entry is compared against that value.
     */
    private String gestureCode;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheOnDisc()
        .showImageForEmptyUri(R.drawable.ic_default_logined)
        .showImageOnFail(R.drawable.ic_default_logined)
        .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gesture_lock);

        // With no extra, the screen acts as the launch check.
        mode = getIntent().getIntExtra("keyMode", MODE_APP_LAUNCH);

        labelView = (TextView) findViewById(R.id.hint);
        forgetPasswd = (TextView) findViewById(R.id.forget_passwd);
        userName = (TextView) findViewById(R.id.user_name);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        forgetPasswd.setOnClickListener(this);

        lockView = (GestureLockView) findViewById(R.id.lock_view);
        // Width is 75% of the screen width, e.g. 1080 px gives 810 px.
        lockView.getLayoutParams().width = (int) (Screen.getInstance(mActivity).getScreenWidth() * 0.75);

        gestureCode = getPublicPreferences().getString("keyGesturePasswd", null);

        if(mode == MODE_APP_LAUNCH) {
            forgetPasswd.setVisibility(View.VISIBLE);
            labelView.setText("请输入手势密码");
            userName.setVisibility(View.VISIBLE);
            userName.setText(getPublicPreferences().getString("keyLoginName", ""));
            userIcon.setVisibility(View.VISIBLE);
            // An exception here, such as DataCache.loginRes being null, is only printed, so the
            // screen still opens with the icon left unloaded.
            try {
                ImageLoader.getInstance().displayImage(DataCache.loginRes.headPhotoUrl, userIcon);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }else if(mode == MODE_SET_PASSWD){
            labelView.setText("您还未设置手势密码，请输入手势密码");
        }else{
            labelView.setText("请输入原手势密码");
        }

        lockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void OnGestureFinish(String result) {
                // Reads the mode field at the time of each gesture, not the value from onCreate.
                switch (mode) {
                    case MODE_APP_LAUNCH:
                        // When no gesture is saved, gestureCode is null and this comparison is
                        // false.
                        if(result.equals(gestureCode)) {
                            labelView.setTextColor(getResources().getColor(R.color.font_white));
                            labelView.setText("验证成功");
                            Intent intent = new Intent(mActivity, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            labelView.setTextColor(getResources().getColor(R.color.trans_red));
                            labelView.setText("手势密码不正确，请重新输入");
                            // Reports the failed attempt back to the lock view.
                            lockView.setResult(false);
                        }
                        break;
                    case MODE_SET_PASSWD:
                        initPasswd(result);
                        break;
                    case MODE_DELETE_PASSWD:
                        if(result.equals(gestureCode)) {
                            ViewUtils.showToast(mActivity, "手势密码删除成功");
                            // The stored gesture is removed with a synchronous commit before the
                            // screen closes.
                            getPublicPreferences().edit().remove("keyGesturePasswd").commit();
                            finish();
                        }else {
                            labelView.setTextColor(getResources().getColor(R.color.trans_red));
                            labelView.setText("原手势密码不正确，请重新输入");
                            lockView.setResult(false);
                        }
                        break;
                    case MODE_RESET_PASSWD:
                        if(result.equals(gestureCode)) {
                            labelView.setTextColor(getResources().getColor(R.color.font_white));
                            labelView.setText("验证成功，请设置新手势密码");
                            // times is still 0 here, so the next accepted gesture is the first of
                            // the two setup entries.
                            mode = MODE_SET_PASSWD;
                        }else {
                            labelView.setTextColor(getResources().getColor(R.color.trans_red));
                            labelView.setText("原手势密码不正确，请重新输入");
                            lockView.setResult(false);
                        }
                        break;
                }
            }

            // The new gesture has to be entered twice identically before it is saved
            private void initPasswd(String result) {
                // A result shorter than 4 characters is rejected and times is left unchanged, e.g.
                // "123".
                if(result.length() < 4) {
                    labelView.setTextColor(getResources().getColor(R.color.trans_red));
                    labelView.setText("手势密码过于简单，请重新输入");
                    lockView.setResult(false);
                }else {
                    times++;
                    if(times == 1) {
                        labelView.setTextColor(getResources().getColor(R.color.font_white));
                        labelView.setText("请再次输入手势密码");
                        // The first entry is kept only in memory until the second entry matches
                        // it.
                        gestureCode = result;
                    }else if(times == 2) {
                        if(result.equals(gestureCode)) {
                            ViewUtils.showToast(mActivity, "设置成功");
                            getPublicPreferences().edit().putString("keyGesturePasswd", result).commit();
                            finish();
                        }else {
                            // Drops times from 2 back to 1, so the first entry stays the reference
                            // and only the second entry has to be redone.
                            times--;
                            labelView.setTextColor(getResources().getColor(R.color.trans_red));
                            labelView.setText("与上次输入不一致，请重新输入");
                            lockView.setResult(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_passwd:
                // Only the positive button acts; the negative button just closes the dialog.
                MyAlertDialog dialog = new MyAlertDialog(mActivity).setTitle("忘记手势密码")
                    .setMessage("是否自动退出账单并自动清除手势密码")
                    .setClickListener(new MyAlertDialog.OnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            UserInfoActivity.logout(mActivity);
                            // Removing the saved name and password means the login screen opens
                            // with empty fields.
                            getPublicPreferences().edit().remove("keyLoginName").remove("keyPassword").commit();

                            // Opens the main screen and closes this one.
                            Intent intent = new Intent(mActivity, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                dialog.show();
                break;
        }
    }
}
