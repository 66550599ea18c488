/*
 * Two-button confirmation dialog with a title and a message, set up through chained setters that
 * each return the dialog. init inflates the layout once and sends both buttons' taps to onClick.
 * onClick dismisses the dialog first and then calls onPositiveClick or onNegativeClick on the
 * registered listener, if one is set.
 */
package com.dg11185.lifeservice.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.util.Screen;

public class MyAlertDialog extends Dialog implements View.OnClickListener{
    private TextView mTitle, mMessage;
    private Button mPositive, mNegative;
    private View v;
    private Context mContext;

    /**
     * Optional. Without it, a button tap only dismisses the dialog.
     */
    private MyAlertDialog.OnClickListener mClickListener;

    public MyAlertDialog(Context context) {
        super(context, R.style.wl_CustomDialog);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.view_alert_dialog, null);
        mTitle = (TextView) v.findViewById(R.id.title);
        mMessage = (TextView) v.findViewById(R.id.message);
        mPositive = (Button) v.findViewById(R.id.btn_positive);
        mPositive.setOnClickListener(this);
        mNegative = (Button) v.findViewById(R.id.btn_negative);
        mNegative.setOnClickListener(this);
        setContentView(v);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The target width is three quarters of the screen width, truncated to an int, e.g. a
        // width of 1080 gives 810.
        lp.width = (int) (Screen.getInstance(context).getScreenWidth() * 0.75);
    }

    /**
     * Setters return this so they can be chained, e.g.
     * setTitle(...).setMessage(...).setButtonText(...).setClickListener(...) before show().
     */
    public MyAlertDialog setTitle(String tittle) {
        mTitle.setText(tittle);
        return this;
    }

    public MyAlertDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public MyAlertDialog setButtonText(String positive, String negative) {
        mPositive.setText(positive);
        mNegative.setText(negative);
        return this;
    }

    public MyAlertDialog setClickListener(MyAlertDialog.OnClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids that match neither button fall through with no action.
        switch (v.getId()) {
            case R.id.btn_positive:
                // For both buttons, the dialog is dismissed before the listener is called.
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onPositiveClick();
                }
                break;
            case R.id.btn_negative:
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onNegativeClick();
                }
                break;
        }
    }

    /**
     * Button callbacks. Each tap calls exactly one of the two methods.
     */
    public interface OnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
