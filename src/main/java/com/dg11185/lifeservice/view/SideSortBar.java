/*
 * A vertical index bar that draws each entry of the index table in an equal-height row. It maps
 * the touch y position to a row and reports row changes and the release to a listener.
 * mSelectedIndex links touch and drawing: the chosen row is drawn in selectedColor, and -1 means
 * no row. The background switches to the focused drawable while touched and back to the normal one
 * on release.
 */
package com.dg11185.lifeservice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dg11185.lifeservice.utils.Screen;

/**
 * 排序栏,用于辅助索引
 */
public class SideSortBar extends View {
	public static final String[] DEFAULT_INDEXS = { "$", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * Static, so setIndexs changes the table for every SideSortBar instance.
	 */
	private static String[] mIndexs = DEFAULT_INDEXS;
	private int mSelectedIndex = -1;
	private Paint paint = new Paint();
	private int normalColor = Color.DKGRAY;
	private int selectedColor = Color.WHITE;
	private float textSize = 20f;
	private Drawable mNoramlBg = new ColorDrawable(Color.TRANSPARENT);
	private Drawable mFoucusedBg = new ColorDrawable(Color.GRAY);
	private int drawTimes = 0;
	private OnTouchIndexListener mTouchListener;

	/**
	 * 索引触摸监听
	 */
	public interface OnTouchIndexListener {

		/**
		 * 按键按下
		 * 
		 * @param index
		 *            按下的位置
		 * @param indexName
		 *            按下的文字
		 */
		void onTouchIndex(int index, String indexName);

		/**
		 * 按键抬起
		 */
		void onReleaseTouch();
	}

	public SideSortBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideSortBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideSortBar(Context context) {
		super(context);
	}

	/**
	 * 设置索引表
	 */
	public void setIndexs(String[] indexs) {
		mIndexs = indexs;
		invalidate();
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param normalColor
	 *            普通颜色
	 * @param selectedColor
	 *            选中颜色
	 */
	public void setIndexsColor(int normalColor, int selectedColor) {
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
		invalidate();
	}

	/**
	 * 设置文字大小
	 */
	public void setTextSize(float size) {
		this.textSize = size;
		invalidate();
	}

	/**
	 * 设置背景
	 */
	public void setBackground(Drawable normal, Drawable foucused) {
		this.mNoramlBg = normal;
		this.mFoucusedBg = foucused;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer height per row: with 560 px and the 28 default entries each row is 20 px, and
		// any leftover pixels stay empty at the bottom.
		int singleHeight = height / mIndexs.length;// 单个的高度

		for (int i = 0; i < mIndexs.length; i++) {
			paint.setColor(normalColor);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(Screen.getInstance(getContext()).dpToPx(20));

			if (i == mSelectedIndex) {
				paint.setColor(selectedColor);
				paint.setFakeBoldText(true);
			}
			// 计算x坐标，使得文字居中
			float xPos = width / 2 - paint.measureText(mIndexs[i]) / 2;
			// The baseline sits at the row's bottom edge, so row 2 with 20 px rows draws at y=60.
			float yPos = singleHeight * i + singleHeight;// 文字基线位于单元格底部

			canvas.drawText(mIndexs[i], xPos, yPos, paint);
			// Reset after each row, so the bold and selected settings never carry into the next
			// row.
			paint.reset();
		}

		// The normal background is applied only on the first draw; after that only touch events
		// change it.
		if (drawTimes < 1) {
			setBackgroundDrawable(mNoramlBg);
			drawTimes++;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();// 点击y坐标
		int oldChoose = mSelectedIndex;// 上次点击的位置
		OnTouchIndexListener listener = mTouchListener;
		// Scales y to the table length: y=95 on a 560 px bar with 28 entries gives 4.75, truncated
		// to 4, which is "D". Results outside the table are dropped below.
		int index = (int) (y / getHeight() * mIndexs.length);// 按下的标题在索引栏中的位置

		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(mNoramlBg);
			mSelectedIndex = -1;
			invalidate();
			if (listener != null) {
				listener.onReleaseTouch();
			}
			break;
		default:
			setBackgroundDrawable(mFoucusedBg);
			// The listener fires only when the row changes, so dragging inside one row reports it
			// once.
			if (oldChoose != index) {
				if (index >= 0 && index < mIndexs.length) {
					if (listener != null) {
						listener.onTouchIndex(index, mIndexs[index]);
					}
					mSelectedIndex = index;
					invalidate();
				}
			}
			break;
		}
		// Consumes every event without calling super, so the bar receives the whole gesture and
		// the normal View touch handling is never reached.
		return true;
	}

	public void setOnTouchIndexListener(OnTouchIndexListener listener) {
		this.mTouchListener = listener;
	}

}
