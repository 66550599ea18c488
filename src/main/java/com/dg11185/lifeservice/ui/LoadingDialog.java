/*
 * Shows a modal loading indicator: a rotating icon above a hint text, on a translucent panel with
 * dp-based padding. Either constructor runs init, which builds the content view once. Each show
 * variant sets the hint and starts the rotation before showing. dismiss stops the rotation before
 * closing. Touches outside the dialog do not close it.
 */
package com.dg11185.lifeservice.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.util.Screen;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageView mLoadingIcon;
    private Animation mRotateAnim;
    private TextView mHintView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    @SuppressWarnings("unused")
    public LoadingDialog(Context context) {
        // This form uses the LoadingDialog style, while the other constructor lets the caller pick
        // a theme.
        super(context, R.style.LoadingDialog);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once and reused by every show call.
        mRotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.wl_image_rotate_anim);
        View v = mInflater.inflate(R.layout.view_loading_dialog, null);
        v.setBackgroundColor(mContext.getResources().getColor(R.color.trans_black));
        Screen mScreen = Screen.getInstance(mContext);
        // padding given in dp
        v.setPadding(mScreen.dpToPx(30), mScreen.dpToPx(20),
                mScreen.dpToPx(30), mScreen.dpToPx(20));
        mLoadingIcon = (ImageView) v.findViewById(R.id.image_v_loading);
        mLoadingIcon.setBackgroundResource(R.drawable.ic_loading);
        mHintView = (TextView) v.findViewById(R.id.txt_v_loading_tip);
        setContentView(v);
        // Touches outside the dialog leave it open. Cancelability by other means is not changed
        // here.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Plain show always resets the hint to the default loading string, so a hint from
        // show(String) or setHint does not carry over to it.
        if (mHintView != null)
            mHintView.setText(R.string.loading);
        if (mLoadingIcon != null)
            mLoadingIcon.startAnimation(mRotateAnim);
        super.show();
    }

    public void show(String hint) {
        if (mHintView != null)
            mHintView.setText(hint);
        if (mLoadingIcon != null)
            mLoadingIcon.startAnimation(mRotateAnim);
        super.show();
    }

    @Override
    public void dismiss() {
        // Clearing the animation means the next show starts the rotation again from the beginning.
        if (mLoadingIcon != null)
            mLoadingIcon.clearAnimation();
        super.dismiss();
    }

    /**
     * Changes the hint without showing the dialog, so it also works while the dialog is already
     * visible.
     */
    public void setHint(String hint) {
        if (mHintView != null)
            mHintView.setText(hint);
    }
}
