/*
 * A loading dialog that inflates the loading layout with a translucent black background and fixed
 * padding. It keeps a rotation animation that runs on the icon while the dialog is shown. show()
 * resets the hint to the default loading string, and show(String) uses the given text. dismiss()
 * clears the animation before closing, and setHint only changes the text. Touching outside does
 * not cancel the dialog.
 */
package com.dg11185.lifeservice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.utils.Screen;
import com.dg11185.lifeservice.utils.ViewUtils;

public class LoadingDialog extends Dialog {

	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private Animation mRotateAnim;
	private ImageView mLoadingIcon;
	private TextView mHintView;
	
	public LoadingDialog(Context context, int theme) {
		super(context,theme);
		init(context);
	}

	public LoadingDialog(Context context){
		super(context, R.style.LoadingDialog);
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
		mInflater = ViewUtils.getInflater(mContext);
		mRotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.wl_image_rotate_anim);
		View view = mInflater.inflate(R.layout.view_loading_dialog,null);
		view.setBackgroundColor(mContext.getResources().getColor(R.color.trans_black));
		Screen mScreen = Screen.getInstance(mContext);
		// The padding is 30 dp on the left and right and 20 dp on the top and bottom, converted to
		// pixels by Screen.
		view.setPadding(mScreen.dpToPx(30),mScreen.dpToPx(20),mScreen.dpToPx(30),mScreen.dpToPx(20));
		mLoadingIcon = (ImageView)view.findViewById(R.id.image_v_loading);
		mLoadingIcon.setBackgroundResource(R.drawable.ic_loading);
		mHintView = (TextView)view.findViewById(R.id.txt_v_loading_tip);
		setContentView(view);

		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show(){
		if(mHintView != null){
			mHintView.setText(R.string.loading);
		}
		if(mLoadingIcon != null){
			// Restarted on every show, because dismiss clears it from the icon.
			mLoadingIcon.startAnimation(mRotateAnim);
		}

		super.show();
	}
	
	public void show(String hint){
		if(mHintView != null){
			mHintView.setText(hint);
		}
		if(mLoadingIcon != null){
			mLoadingIcon.startAnimation(mRotateAnim);
		}
		
		super.show();
	}
	
	@Override
	public void dismiss(){
		if(mLoadingIcon != null){
			mLoadingIcon.clearAnimation();
		}
		
		super.dismiss();
	}
	
	public void setHint(String hint){
		if(mHintView != null){
			mHintView.setText(hint);
		}
	}
}
