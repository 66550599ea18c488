/*
 * Hosts four tab fragments in one container and swaps between them when a bottom tab is clicked or
 * when the activity resumes. The selected index lives in DataModel.whichTab, so it survives
 * leaving and returning to this screen; curTab only suppresses redundant fragment replacements. A
 * canTouch flag can block all touch input. showMenu and showSecondaryMenu switch tabs by
 * simulating clicks.
 */
package com.dg11185.lifeservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.dg11185.lifeservice.car.CarFragment;
import com.dg11185.lifeservice.home.HomeFragment;
import com.dg11185.lifeservice.service.ServiceFragment;
import com.dg11185.lifeservice.user.UserFragment;

/**
 * 主界面：底部四个标签（首页、服务、车辆、我的），显示DataModel中whichTab指定的标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Position here is the tab index and must line up with the fragments array and with
	 * DataModel.whichTab.
	 */
	private static final int[] TAB_IDS = { R.id.main_tab_home, R.id.main_tab_service, R.id.main_tab_car,
			R.id.main_tab_user };
	private Fragment[] fragments = { new HomeFragment(), new ServiceFragment(), new CarFragment(), new UserFragment() };
	/**
	 * Starts at -1 so the first showTab call always replaces the fragment, whatever index it gets.
	 */
	private int curTab = -1;
	private boolean canTouch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showTab(DataModel.getInstance().getWhichTab());
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				DataModel.getInstance().setWhichTab(i);
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		// Skips the transaction when the tab is already shown, for example on onResume after
		// returning with whichTab unchanged.
		if (index == curTab) {
			return;
		}
		curTab = index;
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragments[index]).commit();
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
	}

	/** 其他版本首页卡片翻转时置为false，翻转完成前不接受触摸 */
	public boolean getCanTouchFlag() {
		return canTouch;
	}

	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While canTouch is false the event is swallowed and false is returned, so no child view
		// receives it.
		return canTouch && super.dispatchTouchEvent(ev);
	}

	/** 其他版本的左侧菜单（账户）：这里是“我的”标签 */
	public void showMenu() {
		// performClick goes through onClick, so whichTab is updated as well as the displayed
		// fragment.
		findViewById(R.id.main_tab_user).performClick();
	}

	/** 其他版本的右侧菜单（消息）：这里是“首页”标签 */
	public void showSecondaryMenu() {
		findViewById(R.id.main_tab_home).performClick();
	}
}
