/*
 * Hosts two fragments in a right-side sliding menu: InputEmailFragment fills the main frame and
 * ParseEmailFragment fills the panel behind it. The panel cannot be swiped, so only code can open
 * or close it. Opening the panel calls mParseFrag.start() and closing it calls mParseFrag.reset().
 * The activity also holds a string array that setInputInfo stores and getInputInfo returns, and it
 * swallows the back key.
 */
package com.dg11185.lifeservice.block.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dg11185.lifeservice.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * @ClassName: AddEmailActivity
 * 
 */
public class AddEmailActivity extends SlidingFragmentActivity {

	private InputEmailFragment mEmailFrag;
	private ParseEmailFragment mParseFrag;
	/**
	 * Lives only in memory and is not written to the saved-state bundle, so after the activity is
	 * recreated it stays null until setInputInfo runs again.
	 */
	private String[] mInputInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_middle);
		setBehindContentView(R.layout.layout_right);

		// On a first launch the fragments are created and committed. On recreation the fragment
		// manager has already restored them, and adding new ones here would stack duplicates.
		if(savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			mEmailFrag = new InputEmailFragment();
			mParseFrag = new ParseEmailFragment();
			transaction.replace(R.id.middle_frame, mEmailFrag);
			transaction.replace(R.id.right_frame, mParseFrag);
			transaction.commit();
		}
		else {
			// Restored fragments are found by their container IDs, so these casts depend on the
			// same containers holding the same fragment types as in the first branch.
			mEmailFrag = (InputEmailFragment)getSupportFragmentManager().findFragmentById(R.id.middle_frame);
			mParseFrag = (ParseEmailFragment)getSupportFragmentManager().findFragmentById(R.id.right_frame);
		}

		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		// An offset of 0 lets the opened panel cover the whole screen width.
		getSlidingMenu().setBehindOffset(0);
		// TOUCHMODE_NONE on both sides turns off swipe gestures, so the panel moves only through
		// calls on the sliding menu.
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		getSlidingMenu().setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
		// mParseFrag is only read when these callbacks fire, after onCreate has assigned it in one
		// of the two branches.
		getSlidingMenu().setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				mParseFrag.reset();
			}
		});
		getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				mParseFrag.start();
			}
		});
	}

	public void setInputInfo(String[] infos) {
		mInputInfo = infos;
	}

	public String[] getInputInfo() {
		return mInputInfo;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key on both key-down and key-up, so the default back
		// handling never finishes this activity.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
