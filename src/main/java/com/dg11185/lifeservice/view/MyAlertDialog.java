/*
 * A two-button alert dialog built from the shared alert layout at 75% of the screen width. The
 * setters return the dialog so calls can be chained before show(). A click on either button
 * dismisses the dialog, then calls onPositiveClick or onNegativeClick on the listener if one is
 * set.
 */
package com.dg11185.lifeservice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.utils.Screen;
import com.dg11185.lifeservice.utils.ViewUtils;

public class MyAlertDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	
	private View mView;
	
	private TextView mTitle;
	private TextView mMessage;
	private Button mPostive;
	private Button mNegative;
	
	private OnClickListener mClickListener;
	
	public MyAlertDialog(Context context) {
		super(context, R.style.wl_CustomDialog);
		
		init(context);
	}

	private void init(Context context){
		mContext = context;
		
		mView = ViewUtils.getInflater(mContext).inflate(R.layout.view_alert_dialog, null);
		
		mTitle = (TextView)mView.findViewById(R.id.title);
		mMessage = (TextView)mView.findViewById(R.id.message);
		mPostive = (Button)mView.findViewById(R.id.btn_positive);
		mPostive.setOnClickListener(this);
		mNegative = (Button)mView.findViewById(R.id.btn_negative);
		mNegative.setOnClickListener(this);
		setContentView(mView);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The width is truncated to an int; a 720 px screen gives 540 px.
		lp.width = (int)(Screen.getInstance(context).getScreenWidth() * 0.75);
	}
	
	public MyAlertDialog setTitle(String tittle){
		mTitle.setText(tittle);
		return this;
	}
	
	public MyAlertDialog setMessage(String message){
		mMessage.setText(message);
		return this;
	}
	
	public MyAlertDialog setButtonText(String positive, String negative){
		mPostive.setText(positive);
		mNegative.setText(negative);
		return this;
	}
	
	public MyAlertDialog setClickListener(OnClickListener listener){
		mClickListener = listener;
		return this;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from views with other ids fall through to default and are ignored.
		switch(v.getId()){
		case R.id.btn_positive:
			dismiss();
			if(mClickListener != null){
				mClickListener.onPositiveClick();
			}
			break;
		case R.id.btn_negative:
			dismiss();
			if(mClickListener != null){
				mClickListener.onNegativeClick();
			}
			break;
		default:
			break;
		}	
	}

	/**
	 * ConfirmDialog also takes its listener as this type.
	 */
	public static interface OnClickListener{
		public void onPositiveClick();
		
		public void onNegativeClick();
	}
}
