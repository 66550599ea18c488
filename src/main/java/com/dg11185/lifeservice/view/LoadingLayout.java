/*
 * A FrameLayout that places a "load failed" or a "no data" view over its other children and
 * reports each state to an optional LoadStateHandler. Each overlay is inflated on first use, then
 * kept and re-added or removed as a child. Attaching one overlay removes the other, and loading,
 * success and reload remove both, so at most one is attached at a time. Tapping the failed overlay
 * calls onReload.
 */
package com.dg11185.lifeservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.R;

public class LoadingLayout extends FrameLayout {
	
	private Context mContext;
	
	private View mFailedView;
	private View mNoDataView;
	private LoadStateHandler mHandler;
	
	public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		init(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public LoadingLayout(Context context) {
		super(context);
		
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
	}
	
	/**
	 * 加载中
	 */
	public boolean onLoading(){
		remove(mFailedView);
		// Only removing the no-data view sets the result; removing the failed view does not count.
		boolean flag = remove(mNoDataView);
		if(mHandler != null){
			mHandler.onLoading();
		}
		return flag;
	}
	
	/**
	 * 加载完成
	 */
	public boolean onLoadSuccess(){
		remove(mFailedView);
		boolean flag = remove(mNoDataView);
		if(mHandler != null){
			mHandler.onLoadSuccess();
		}
		return flag;
	}
	
	/**
	 * 加载失败
	 */
	public boolean onLoadFailed(String failedHint){
		boolean flag = false;
		flag |= remove(mNoDataView);
		// The hint update and the handler call happen only when the overlay is newly attached. A
		// second call while it is already shown keeps the old hint and skips the handler.
		if(mFailedView == null){
			mFailedView = inflate(mContext, R.layout.view_load_failed_in_bg, null);
			mFailedView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onReload();
				}
			});
			addView(mFailedView);
			setFailedHint(failedHint);
			flag = true;
			if(mHandler != null){
				mHandler.onLoadFailed();
			}
		}else if(indexOfChild(mFailedView) == -1){
			addView(mFailedView);
			setFailedHint(failedHint);
			flag = true;
			if(mHandler != null){
				mHandler.onLoadFailed();
			}
		}
		return flag;
	}
	
	/**
	 * 无数据
	 */
	public boolean onNoData(String noDataHint){
		boolean flag = false;
		flag  |= remove(mFailedView);
		if(mNoDataView == null){
			mNoDataView = inflate(mContext, R.layout.view_no_data_in_bg, null);
			addView(mNoDataView);
			setNoDataHint(noDataHint);
			flag = true;
			if(mHandler != null){
				mHandler.onNoData();
			}
		}else if(indexOfChild(mNoDataView) == -1){
			addView(mNoDataView);
			setNoDataHint(noDataHint);
			flag = true;
			if(mHandler != null){
				mHandler.onNoData();
			}
		}
		return flag;
	}
	
	/**
	 * 取消加载
	 */
	public void cancelLoading(){
		// Cancelling is handled as success: both overlays are cleared and the handler gets
		// onLoadSuccess.
		onLoadSuccess();
	}
	
	/**
	 * 重新加载
	 */
	public boolean onReload(){
		remove(mFailedView);
		boolean flag = remove(mNoDataView);
		if(mHandler != null){
			mHandler.onReload();
		}
		return flag;
	}
	
	private boolean remove(View view){
		boolean flag = false;
		// Accepts null and views that are not children, returning false for both.
		if(view != null && indexOfChild(view) != -1){
			removeView(view);
			flag = true;
		}
		return flag;
	}

	private void setFailedHint(String failedHint){
		if(mFailedView != null){
			// A null hint falls back to the click_and_reload string; an empty string is shown as
			// given.
			failedHint = failedHint == null ? getResources().getString(R.string.click_and_reload) : failedHint;
			TextView txtvFailedHint = (TextView)mFailedView.findViewById(R.id.txt_v_load_failed_tip);
			txtvFailedHint.setText(failedHint);
		}
	}
	
	private void setNoDataHint(String noDataHint){
		if(mNoDataView != null){
			// A null hint falls back to the no_data string.
			noDataHint = noDataHint == null ? getResources().getString(R.string.no_data) : noDataHint;
			TextView txtvNoData = (TextView)mNoDataView.findViewById(R.id.txt_v_no_data);
			txtvNoData.setText(noDataHint);
		}
	}
	
	public void setLoadStateHandler(LoadStateHandler handler){
		mHandler = handler;
	}
	
	public interface LoadStateHandler{
		/**
		 * Each callback fires synchronously from the public method of the same name, after the
		 * overlays have changed.
		 */
		public void onLoading();
		
		public void onLoadSuccess();
		
		public void onLoadFailed();
		
		public void onNoData();
		
		public void onReload();
	}
}
