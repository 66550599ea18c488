/*
 * A dialog in the shared custom style whose window width is 90% of the screen width, truncated to
 * an int (1080 px gives 972). Callers supply the content.
 */
package com.dg11185.lifeservice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.utils.Screen;

public class FullWidthDialog extends Dialog {

	public FullWidthDialog(Context context) {
		super(context, R.style.wl_CustomDialog);
		
		init(context);
	}

	private void init(Context context){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int)(Screen.getInstance(context).getScreenWidth() * 0.9);
	}
}
