/*
 * The ordered list `selected` is the one piece of state that touch handling and drawing share.
 * onTouchEvent adds a point each time the finger comes within its radius, and onDraw reads the
 * same list to fill circles, join them with lines and, while `drawing`, trail a line to the
 * finger. When the finger lifts, the listener receives the indices. The listener can call
 * setResult during that callback, and the choice to keep or clear the pattern is made after it
 * returns.
 */
package com.dg11185.lifeservice.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势密码：3x3个点，手指依次经过的点连成手势，抬起时以点的序号（0-8）组成的字符串回调；
 * setResult(false)以红色显示错误，稍后清除。
 */
public class GestureLockView extends View {

	public interface OnGestureFinishListener {
		void OnGestureFinish(String result);
	}

	private static final int COLOR_NORMAL = Color.WHITE;
	private static final int COLOR_SELECTED = Color.rgb(0x33, 0x99, 0xff);
	private static final int COLOR_ERROR = Color.rgb(0xff, 0x44, 0x44);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Integer> selected = new ArrayList<Integer>();
	private OnGestureFinishListener listener;
	/**
	 * The last touch position: select() hit-tests against it, and onDraw ends the trailing line at
	 * it.
	 */
	private float touchX, touchY;
	private boolean drawing;
	/**
	 * Set only by setResult(false) and cleared by clear(); while it is set, touches are dropped
	 * and the pattern stays drawn in the error colour.
	 */
	private boolean error;

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(6);
	}

	public void setOnGestureFinishListener(OnGestureFinishListener listener) {
		this.listener = listener;
	}

	/** 手势是否正确：错误时以红色显示，一秒后清除；正确时立即清除。 */
	public void setResult(boolean right) {
		if (right) {
			clear();
			return;
		}
		error = true;
		invalidate();
		// The clear is posted to the view's message queue, so error stays set and input stays
		// blocked for about one second.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				clear();
			}
		}, 1000);
	}

	private void clear() {
		error = false;
		selected.clear();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to equal the width so the three-by-three grid has square cells;
		// heightMeasureSpec is ignored.
		int size = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(size, size);
	}

	private float cell() {
		return getWidth() / 3f;
	}

	private float centerX(int point) {
		// Point p is in column p%3 and row p/3 at the cell centre: with a width of 300 the cell is
		// 100, so point 5 has x = 100*(2+0.5) = 250 and y = 100*(1+0.5) = 150.
		return cell() * (point % 3 + 0.5f);
	}

	private float centerY(int point) {
		return cell() * (point / 3 + 0.5f);
	}

	private float radius() {
		// A radius of a quarter cell gives circles half a cell wide, so neighbouring hit areas
		// never overlap.
		return cell() / 4f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch during the error display is consumed and ignored, so a new gesture can only
		// start after clear() runs.
		if (error) {
			return true;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch-down discards the previous pattern and checks the first point right away.
			selected.clear();
			drawing = true;
			select();
			break;
		case MotionEvent.ACTION_MOVE:
			select();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			// Indices are appended in the order they were hit, one digit each, so a swipe along
			// the top row gives "012" and the string length equals the number of points.
			if (!selected.isEmpty() && listener != null) {
				StringBuilder result = new StringBuilder();
				for (int point : selected) {
					result.append(point);
				}
				listener.OnGestureFinish(result.toString());
			}
			// The listener may have called setResult(false) synchronously; in that case the
			// selection is kept so the red pattern shows until the delayed clear, otherwise it is
			// dropped at once.
			if (!error) {
				selected.clear();
			}
			break;
		}
		invalidate();
		return true;
	}

	private void select() {
		for (int point = 0; point < 9; point++) {
			float dx = touchX - centerX(point), dy = touchY - centerY(point);
			// A point is added at most once and never removed during a gesture.
			if (!selected.contains(point) && dx * dx + dy * dy <= radius() * radius()) {
				selected.add(point);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Selected circles and lines share one colour, which is red while error is set.
		int lineColor = error ? COLOR_ERROR : COLOR_SELECTED;
		for (int point = 0; point < 9; point++) {
			paint.setColor(selected.contains(point) ? lineColor : COLOR_NORMAL);
			paint.setStyle(selected.contains(point) ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(centerX(point), centerY(point), radius(), paint);
		}
		paint.setColor(lineColor);
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), paint);
		}
		// The line to the finger is drawn only while it is down; drawing is reset on up or cancel.
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
		}
	}
}
