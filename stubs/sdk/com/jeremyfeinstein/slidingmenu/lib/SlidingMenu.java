package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served by any registry): a frame that holds the content
 * above and the menu behind it, and shows one or the other when the code asks, without dragging or
 * animation (touch modes are kept but nothing is dragged).
 */
public class SlidingMenu extends FrameLayout {
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View content;
	private View menu;
	private int mode;
	private int touchModeAbove;
	private int touchModeBehind;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		view.setVisibility(View.GONE);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The width of the content left showing beside the open menu, on the side away from the menu. */
	public void setBehindOffset(int offset) {
		LayoutParams params = (LayoutParams) menu.getLayoutParams();
		params.leftMargin = mode == RIGHT ? offset : 0;
		params.rightMargin = mode == RIGHT ? 0 : offset;
		menu.setLayoutParams(params);
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setTouchModeBehind(int mode) {
		touchModeBehind = mode;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	/**
	 * Shown at once here; the library slides the menu open and calls onOpened when the slide ends.
	 */
	public void showMenu() {
		if (menu == null || isMenuShowing()) {
			return;
		}
		menu.setVisibility(View.VISIBLE);
		menu.bringToFront();
		if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	public void showContent() {
		if (!isMenuShowing()) {
			return;
		}
		menu.setVisibility(View.GONE);
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}
}
