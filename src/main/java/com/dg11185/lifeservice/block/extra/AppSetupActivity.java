/*
 * Settings page built on the sub-page layout: a push-notification checkbox plus a list whose rows
 * are handled by position. Row 0 sets up, modifies or deletes a gesture password, row 1 clears the
 * cache directory, row 2 checks for a new version, and row 4 opens feedback; every other position
 * does nothing. The rows come from StaticFactory.appSetup(), and the maps at index 1 and 2 are
 * filled in place with the cache size and the version text, then the adapter is refreshed. The
 * checkbox state is written to the shared preferences each time the page pauses.
 */
package com.dg11185.lifeservice.block.extra;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dg11185.libs.utils.file.FileUtils;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.StaticFactory;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.net.CacheConstant;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.view.MyAlertDialog;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AppSetupActivity extends SubPageActivity
{
	private SimpleAdapter mAdapter;
	/**
	 * The row maps are cast to raw Map and changed in place, so the adapter shows new values only
	 * after notifyDataSetChanged.
	 */
	private List<? extends Map<String, ?>> mItemList;
	private Dialog mDialog;
	private CheckBox mCheckPush;
	private MyAlertDialog mAlertDialog;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Goes through SubPageActivity's override, so this layout sits in the container under the
		// top bar.
		setContentView( R.layout.activity_app_setup );
		
		setSubTitle( "设置" );
		
		mCheckPush = (CheckBox) findViewById( R.id.check_push );
		mCheckPush.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
			{
				PushAgent mPush = PushAgent.getInstance(mActivity);
				if ( isChecked )
				{
					mPush.enable();
				}
				else
				{
					mPush.disable();
				}
			}
		} );
		
		// Only turns the box off; when push is enabled the layout's initial checked state is kept.
		if ( !PushAgent.getInstance( mActivity ).isEnabled() )
			mCheckPush.setChecked( false );
		
		ListView mList = (ListView) findViewById( R.id.list_v2 );
		mList.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				switch ( position )
				{
					case 0:
					{
						// A null loginRes means no user is logged in, so the user is sent to log
						// in and the password flow stops.
						if ( DataCache.loginRes == null )
						{
							ViewUtils.showToast( mActivity, "请先登录！" );
							Intent intent = new Intent( mActivity, LoginActivity.class );
							startActivity( intent );
							return;
						}
						
						// No stored value means no gesture password exists, so the lock screen
						// opens in set mode; otherwise the bottom dialog offers modify or delete.
						String gesturePasswd = getPublicPreferences().getString( "keyGesturePasswd", null );
						
						if ( gesturePasswd == null )
						{
							Intent intent = new Intent( mActivity, GestureLockActivity.class );
							intent.putExtra( "keyMode", GestureLockActivity.MODE_SET_PASSWD );
							startActivity( intent );
						}
						else
						{
							getDialog().show();
						}
					}
						break;
					case 1:
					{
						mAlertDialog = getAlertDialog();
						mAlertDialog.setTitle( "清空缓存" ).setMessage( "确定清空缓存" ).
								setClickListener( new MyAlertDialog.OnClickListener()
								{
									@Override
									public void onPositiveClick()
									{
										// If deletion fails, no toast is shown and the row keeps
										// its old size.
										showLoading( "正在清空缓存..." );
										
										// 删除缓存目录
										if ( FileUtils.deleteDirectory( CacheConstant.getCachePath() ) )
										{
											ViewUtils.showToast( mActivity, "缓存已清空" );
											((Map) mItemList.get( 1 )).put( "keyExtra", getCacheSize() );
											mAdapter.notifyDataSetChanged();
										}
										
										// Runs whether deletion succeeded or failed.
										dismissLoading();
									}
									
									@Override
									public void onNegativeClick()
									{
									}
								} ).show();
					}
						break;
					case 2:
					{
						// 检测新版本
						showLoading( "版本检测中..." );
						// Set before forceUpdate so the result reaches this listener; the loading
						// dialog is closed first for every status.
						UmengUpdateAgent.setUpdateListener( new UmengUpdateListener()
						{
							@Override
							public void onUpdateReturned( int updateStatus, UpdateResponse updateInfo )
							{
								dismissLoading();
								// Status values other than 0 to 3 only close the loading dialog.
								switch ( updateStatus )
								{
									case 0: // 有更新
										UmengUpdateAgent.showUpdateDialog( mActivity, updateInfo );
										break;
									case 1: // 无更新
										ViewUtils.showToast( mActivity, "当前已是最新版！" );
										break;
									case 2: // none wifi
										ViewUtils.showToast( mActivity, "为节省您的流量，请在Wifi环境下更新" );
										break;
									case 3: // time out
										ViewUtils.showToast( mActivity, "连接超时，请检查网路" );
										break;
								}
							}
						} );
						
						UmengUpdateAgent.forceUpdate( mActivity );
					}
						break;
					// Position 3 has no case and falls to default, so tapping it does nothing.
					case 4: // 去留言
					{
						FeedbackAgent agent = new FeedbackAgent( mActivity );
						agent.startFeedbackActivity();
					}
						break;
					default:
						break;
				}
			}
		} );
		// Built after the click listener is set; the listener reads mItemList only when a row is
		// tapped.
		mItemList = StaticFactory.appSetup();

		mAdapter = new SimpleAdapter( mActivity, mItemList,
				R.layout.view_list_item, StaticFactory.LIST_FROM, StaticFactory.LIST_TO );
		mList.setAdapter( mAdapter );

		// 设置显示内容
		((Map) mItemList.get( 1 )).put( "keyExtra", getCacheSize() );
		((Map) mItemList.get( 2 )).put( "keyExtra", getVersionName() );
		mAdapter.notifyDataSetChanged();
	}
	
	private String getCacheSize()
	{
		File file = new File( CacheConstant.getCachePath() );
		// Sums the directory's size, then formats it through FileUtils.getFileSize for display.
		return FileUtils.getFileSize( FileUtils.getDirSize( file ) );
	}
	
	/**
	 * Built once and reused; both buttons share one listener that picks the lock-screen mode by
	 * view id, starts it, then closes the dialog.
	 */
	private Dialog getDialog()
	{
		if ( mDialog == null )
		{
			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					Intent intent = new Intent( mActivity, GestureLockActivity.class );
					switch ( v.getId() )
					{
						case R.id.btn_modify:
							intent.putExtra( "keyMode", GestureLockActivity.MODE_RESET_PASSWD );
							startActivity( intent );
							mDialog.dismiss();
							break;
						case R.id.btn_delete:
							intent.putExtra( "keyMode", GestureLockActivity.MODE_DELETE_PASSWD );
							startActivity( intent );
							mDialog.dismiss();
							break;
					}
				}
			};
			
			View view = mInflater.inflate( R.layout.view_modify_or_delete_gesture, null );
			view.findViewById( R.id.btn_modify ).setOnClickListener( listener );
			view.findViewById( R.id.btn_delete ).setOnClickListener( listener );
			
			mDialog = new Dialog( mActivity, R.style.LoadingDialog );
			mDialog.setContentView( view,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
			
			Window dialogWindow = mDialog.getWindow();
			dialogWindow.setGravity( Gravity.BOTTOM );
			dialogWindow.setWindowAnimations( R.style.BottomDialogAnim );
			
			WindowManager.LayoutParams lP = dialogWindow.getAttributes();
			// Sets the dialog's width to the display width, so with bottom gravity it spans the
			// screen's lower edge.
			lP.width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		}
		return mDialog;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Saved on every pause under "keyCheckPush"; commit writes synchronously.
		getPublicPreferences().edit().putBoolean( "keyCheckPush", mCheckPush.isChecked() ).commit();
	}
	
	public String getVersionName()
	{
		String str = null;
		try
		{
			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo( pkName, 0 ).versionName;
			// Any failure while reading package info returns a fixed error text instead, so the
			// row never shows null.
			str = "当前版本：" + versionName;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			str = "获取版本失败";
		}
		return str;
	}
	
}
